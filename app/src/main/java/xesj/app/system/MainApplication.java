/*
 * At startup this application-wide service publishes the Spring context through a static field and
 * validates the configured hex salt, turning it into bytes. It also builds the context-prefixed
 * logout and ping paths and computes session timeouts. The byte salt is available only after init
 * has run.
 */
package xesj.app.system;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

import xesj.app.util.exception.BadSaltException;
import xesj.tool.ByteTool;

@Service
public class MainApplication {
    
    
    
    @Autowired
    HttpSession httpSession;
    
    @Autowired
    Property property;
    
    @Autowired
    ApplicationContext applicationContext;
    
    public static ApplicationContext context;
    
    private byte[] saltHidden;
    
    
    
    /**
     * Induláskor a context és a saltHidden beállítása (az 'app.salt' legalább 32 hexadecimális számjegy)
     */
    @PostConstruct
    public void init() {
        
        // Copies the injected context into the static field so code without injection can reach
        // beans; the field stays null until this bean is initialized.
        context = applicationContext;
        String salt = property.getSalt();
        // Example: a 30-digit salt fails the length test and a 33-digit one fails the even-length
        // test. Both throw BadSaltException, which aborts this bean's initialization.
        if ( salt.length() < 32 || salt.length() % 2 != 0 || !ByteTool.HEX_PATTERN.matcher(salt).matches() )
            throw new BadSaltException("Az 'app.salt' beállítás legalább 32 jegyű, páros hosszú hexadecimális szám legyen!");
        saltHidden = ByteTool.hexToByteArray(salt);
        
    }
    
    
    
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
        // Adds diff to the current HTTP session's max inactive interval, e.g. 1800 seconds with
        // diff -60 gives 1740.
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
