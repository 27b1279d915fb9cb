package xesj.app.system;

import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class MainApplication {
    
    
    
    @Autowired
    HttpSession httpSession;
    
    @Autowired
    Property property;
    
    public static ApplicationContext context;
    
    private byte[] saltHidden;
    
    
    
    public String getLogoutPath() {
        return property.getContextPath() + MainController.PATH_LOGOUT;
    }
    
    
    public String getPingPath() {
        return property.getContextPath() + MainController.PATH_PING;
    }
    
    
    /**
     * Session timeout kiszámolása másodpercben
     * 
     * @param diff A session inaktivitási idejéhez hozzáadott eltérés (másodperc)
     */
    public int getSessionTimeout(int diff) {
        return httpSession.getMaxInactiveInterval() + diff;
    }

    
    
    //=== Getters ===
    
    
    public HttpSession getHttpSession() {
        return httpSession;
    }


    public Property getProperty() {
        return property;
    }


    public byte[] getSaltHidden() {
        return saltHidden;
    }


    //=== Setters ===
    
    
    public void setHttpSession(final HttpSession httpSession) {
        this.httpSession = httpSession;
    }


    public void setProperty(final Property property) {
        this.property = property;
    }


    public void setSaltHidden(final byte[] saltHidden) {
        this.saltHidden = saltHidden;
    }

}
