/*
 * Creates form validation contexts that take their message texts from the application's
 * MessageSource in Hungarian. The per-field and global message limits pass through from the
 * caller; the controllers here call it with 1 and null.
 */
package xesj.app.util.main;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.validation.BindingResult;

import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.MessageSourceLocale;
import xesj.tool.LocaleTool;

/**
 * Közös módszerek.
 */
@Service
public class MainUtil {

    @Autowired
    MessageSource messageSource;

    /**
     * Form validációs környezet a messages.properties üzeneteivel, magyar nyelven.
     */
    public FormValidationContext createFormValidationContext(BindingResult result, Integer fieldMessageMaximum, Integer globalMessageMaximum) {
        return new FormValidationContext(result, new MessageSourceLocale(messageSource, LocaleTool.LOCALE_HU), fieldMessageMaximum, globalMessageMaximum);
    }

}
