/*
 * Starts the Spring Boot application, scanning the xesj.app package tree for controllers, services
 * and other components.
 */
package xesj.app.system;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A program indítása
 */
@SpringBootApplication(scanBasePackages = "xesj.app")
public class MainStart {
    
    
    
    public static void main(String[] args) {
        
        SpringApplication.run(MainStart.class , args);
        
    }
    
    
    
}
