/*
 * Handles the entry points reachable without login. The root URL forwards a ticket either to the
 * file list or to ticket login, ping answers session liveness checks, and logout ends the HTTP
 * session and shows the session length. MainConfiguration also uses the path constants to exclude
 * these URLs from the login check, and MainApplication uses them to build the logout and ping
 * paths.
 */
package xesj.app.system;

import jakarta.servlet.http.HttpSession;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class MainController {
    
    
    
    public static final String PATH_ROOT = "/";
    public static final String PATH_PING = "/ping";
    public static final String PATH_LOGOUT = "/logout";
    
    private static final String VIEW_LOGOUT = "/main/logout.html";
    
    
    
    @Autowired
    MainApplication application;
    
    @Autowired
    MainSession session;
    
    @Autowired
    HttpSession httpSession;
    
    
    
    /**
     * Gyökér oldal: ha a ticket egyezik a bejelentkezett tickettel, akkor a file listára,
     * egyébként a ticket bejelentkezésre irányít.
     */
    @GetMapping(PATH_ROOT)
    public String get(@RequestParam(required=false) String ticket , RedirectAttributes redirectAttributes) {
        
        // Example: if ticket is 'abc' and the session is logged in with ticket id 'abc', the user
        // goes to /file/list. A missing parameter, no ticket login or a different id goes to
        // ticket login instead.
        if ( ticket != null && session.isTicketLogged() && session.getTicket().getId().equals(ticket) )
            return "redirect:/file/list";
        else {
            redirectAttributes.addAttribute("ticket" , ticket);
            return "redirect:/login/ticket";
        }
        
    }
    
    
    
    /**
     * Session lekérdezés (hogy él-e még) pingeléshez
     */
    @GetMapping(PATH_PING)
    @ResponseBody
    public Map ping() {
        
        // LinkedHashMap keeps data before error in the JSON reply, and both are always null.
        Map<String , Object> map = new LinkedHashMap<>();
        map.put("data" , null);
        map.put("error" , null);
        return map;
        
    }
    
    
    
    /**
     * Logout futtatása
     * 
     * @param model
     */
    @GetMapping(PATH_LOGOUT)
    public String logout(Model model) {
        
        httpSession.invalidate();
        // Seconds become whole minutes by integer division, e.g. 1800 gives 30 and 1799 gives 29.
        model.addAttribute("timeout" , application.getSessionTimeout(0) / 60);
        model.addAttribute("pageTitle" , "Kilépés");
        
        return VIEW_LOGOUT;
        
    }
    
}
