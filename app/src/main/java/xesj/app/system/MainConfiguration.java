/*
 * Central Spring MVC setup. It registers a no-store caching interceptor and then the login
 * interceptor, each skipping certain paths, and installs property editors for request binding. It
 * maps HiddenException to the shared error page, fixes the locale to Hungarian, and serves
 * classpath public resources with short public caching.
 */
package xesj.app.system;

import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.CacheControl;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.FixedLocaleResolver;
import org.springframework.web.servlet.mvc.WebContentInterceptor;

import xesj.app.util.exception.HiddenException;
import xesj.spring.property_editor.DatePropertyEditor;
import xesj.spring.property_editor.LocalDatePropertyEditor;
import xesj.spring.property_editor.StringPropertyEditor;
import xesj.tool.LocaleTool;

@Configuration
@ControllerAdvice
public class MainConfiguration implements WebMvcConfigurer {
    
    
    
    private static final String VIEW_ERROR = "/main/error.html";
    
    
    
    @Autowired
    LoginInterceptor loginInterceptor;
    
    
    
    /**
     * The login interceptor must skip the login pages themselves, /error, root, ping and logout;
     * otherwise a user without a login would be redirected back to /login/ticket in a loop.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        
        // Minden kérésre no-store cache control, a /static/** kivételével
        WebContentInterceptor wci = new WebContentInterceptor();
        wci.addCacheMapping(CacheControl.noStore() , "/**");
        registry.addInterceptor(wci).excludePathPatterns("/static/**").order(1);

        // Bejelentkezés ellenőrzése, a bejelentkezés nélkül is elérhető útvonalak kivételével
        registry.addInterceptor(loginInterceptor).excludePathPatterns(
            "/error" ,
            "/static/**" ,
            MainController.PATH_ROOT ,
            MainController.PATH_PING ,
            MainController.PATH_LOGOUT ,
            "/login/ticket" ,
            "/login/password" ,
            "/test"
        ).order(2);
        
    }
    
    
    
    /**
     * Property editorok regisztrálása a String, Date és LocalDate típusokra
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) throws Exception {
        
        binder.registerCustomEditor(String.class , new StringPropertyEditor());
        // Date and LocalDate fields both bind from the same dotted year.month.day layout, each
        // written in its own pattern syntax.
        binder.registerCustomEditor(Date.class , new DatePropertyEditor("yyyy.MM.dd"));
        binder.registerCustomEditor(LocalDate.class , new LocalDatePropertyEditor("uuuu.MM.dd"));
        
    }
    
    
    
    /**
     * A felhasználói hibák (HiddenException és leszármazottai) a hibaoldalon jelennek meg
     */
    @ExceptionHandler(HiddenException.class)
    public String hiddenException(HiddenException exception , Model model) {
        
        // Only HiddenException and its subclasses reach this handler; the exception object itself
        // goes to the view so the page can show its details.
        model.addAttribute("pageTitle" , "Hiba");
        model.addAttribute("exception" , exception);
        return VIEW_ERROR;
        
    }
    
    
    
    @Bean
    public LocaleResolver localeResolver() {
        
        // Every request resolves to the same Hungarian locale, whatever the browser sends.
        return new FixedLocaleResolver(LocaleTool.LOCALE_HU);
        
    }
    
    
    
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        
        // Files under classpath:/public/ are served at matching URL paths and may be cached
        // publicly for 1024 seconds before revalidation.
        registry.addResourceHandler("/**").addResourceLocations("classpath:/public/").setCacheControl(
            CacheControl.maxAge(1024 , TimeUnit.SECONDS).mustRevalidate().cachePublic()
        );
        
    }
    
    
    
}
