/*
 * Runs before each request the interceptor is registered for. It first applies the optional
 * configured auto-login and auto-open, then redirects to the ticket login page or the password
 * login page until both logins are in the session. Both steps read and write the session-scoped
 * MainSession, and the auto settings come from Property.
 */
package xesj.app.system;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.HandlerInterceptor;

import xesj.app.util.file.HiddenFile;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;

@Service
public class LoginInterceptor implements HandlerInterceptor {
    
    
    
    @Autowired
    MainSession session;
    
    @Autowired
    Property property;
    
    
    
    @Override
    public boolean preHandle(HttpServletRequest request , HttpServletResponse response , Object object) throws Exception {
        
        // Runs before the login checks, so a configured auto-login ticket already counts as logged
        // in for this same request.
        autoLoginOpen();
        
        // The ticket login is tested first, so a session with neither login goes to the ticket
        // page; returning false keeps the handler from running.
        if ( !session.isTicketLogged() ) {
            response.sendRedirect(request.getContextPath() + "/login/ticket");
            return false;
        }
        else if ( !session.isPasswordLogged() ) {
            response.sendRedirect(request.getContextPath() + "/login/password");
            return false;
        }
        
        return true;
        
    }
    
    
    
    /**
     * With an auto-login ticket set, a fresh session gets that ticket and an empty password list,
     * which already makes isPasswordLogged true. If all four auto-open values are present too, it
     * also gets the opened file, so neither login page is shown.
     */
    private void autoLoginOpen() throws Exception {
        
        // Kikapcsolt auto login funkció esetén
        if ( property.getAutoLoginTicket() == null )
            return;
        
        // Ha még nincs bejelentkezés, akkor automatikus ticket login, üres password listával
        if ( !session.isTicketLogged() && !session.isPasswordLogged() ) {
            Ticket ticket  = new Ticket(property.getAutoLoginTicket());
            session.setTicket(ticket);
            session.setPasswords(new ArrayList<Password>());
        }
        
        // Ha nincs teljesen megadva az auto megnyitandó file, akkor nincs automatikus megnyitás
        if ( property.getAutoOpenFile() == null || property.getAutoOpenActual() == null || property.getAutoOpenPassword() == null || property.getAutoOpenPasswordType() == null )
            return;
        
        // Ha még nincs megnyitott file, akkor a megadott file megnyitása
        if ( !session.hasOpenedFile() ) {
            HiddenFile hiddenFile = new HiddenFile(property.getAutoOpenFile() , property.getAutoOpenActual());
            Password password = new Password(property.getAutoOpenPassword() , property.getAutoOpenPasswordType());
            // The file is opened before the session is touched, so if open throws, no password or
            // file from this attempt is stored.
            hiddenFile.open(password);
            session.add(password , true);
            session.setOpenedFile(hiddenFile);
        }
        
    }
    
    
    
}
