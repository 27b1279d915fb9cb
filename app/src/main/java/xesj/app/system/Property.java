/*
 * Holds the application settings bound from the 'app' prefix of the Spring configuration, plus the
 * servlet context path injected separately. The @NotNull fields are validated at binding, so
 * startup fails if any of them is missing. The auto fields are optional: LoginInterceptor uses
 * autoLoginTicket to switch on automatic ticket login, and the four autoOpen values together to
 * open a file when the session has none.
 */
package xesj.app.system;

import jakarta.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

import xesj.app.util.password.Password;

/**
 * Konfigurációs paraméterek
 *
 */
@Service
@ConfigurationProperties("app")
@Validated
public class Property {

    
    
    @Value("${server.servlet.context-path}")
    private String contextPath;
    
    @NotNull
    private String programName; // Program neve
    
    @NotNull // Program verziószám
    private String programVersion;
    
    @NotNull
    private String programBuild;
    
    @NotNull // Alkalmazás alapkönyvtár
    private String baseDir;
    
    @NotNull
    private String salt;
    
    // Automatikus belépéshez használt ticket azonosító
    private String autoLoginTicket;
    
    /**
     * autoOpenFile, autoOpenActual, autoOpenPassword and autoOpenPasswordType are used only as a
     * set. If any of them is null, or autoLoginTicket is null, LoginInterceptor skips the
     * automatic open.
     */
    private String autoOpenFile;
    
    private Boolean autoOpenActual;
    
    private String autoOpenPassword;
    
    /**
     * Spring's conversion binds this from configuration text to a Password.Type enum constant.
     */
    private Password.Type autoOpenPasswordType;

    
    
    //=== Getters ===


    public String getContextPath() {
        return contextPath;
    }


    public String getProgramName() {
        return programName;
    }


    public String getProgramVersion() {
        return programVersion;
    }


    public String getProgramBuild() {
        return programBuild;
    }


    public String getBaseDir() {
        return baseDir;
    }


    public String getSalt() {
        return salt;
    }


    public String getAutoLoginTicket() {
        return autoLoginTicket;
    }


    public String getAutoOpenFile() {
        return autoOpenFile;
    }


    public Boolean getAutoOpenActual() {
        return autoOpenActual;
    }


    public String getAutoOpenPassword() {
        return autoOpenPassword;
    }


    public Password.Type getAutoOpenPasswordType() {
        return autoOpenPasswordType;
    }
    
    
    //=== Setters ===


    public void setContextPath(final String contextPath) {
        this.contextPath = contextPath;
    }


    public void setProgramName(final String programName) {
        this.programName = programName;
    }


    public void setProgramVersion(final String programVersion) {
        this.programVersion = programVersion;
    }


    public void setProgramBuild(final String programBuild) {
        this.programBuild = programBuild;
    }


    public void setBaseDir(final String baseDir) {
        this.baseDir = baseDir;
    }


    public void setSalt(final String salt) {
        this.salt = salt;
    }


    public void setAutoLoginTicket(final String autoLoginTicket) {
        this.autoLoginTicket = autoLoginTicket;
    }


    public void setAutoOpenFile(final String autoOpenFile) {
        this.autoOpenFile = autoOpenFile;
    }


    public void setAutoOpenActual(final Boolean autoOpenActual) {
        this.autoOpenActual = autoOpenActual;
    }


    public void setAutoOpenPassword(final String autoOpenPassword) {
        this.autoOpenPassword = autoOpenPassword;
    }


    public void setAutoOpenPasswordType(final Password.Type autoOpenPasswordType) {
        this.autoOpenPasswordType = autoOpenPasswordType;
    }

}
