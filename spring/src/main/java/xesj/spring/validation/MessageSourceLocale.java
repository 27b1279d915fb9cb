/*
 * Holds a MessageSource together with the Locale to resolve messages in, so validation code can
 * pass both as one value; the tests build it from a StaticMessageSource and a Hungarian locale.
 */
package xesj.spring.validation;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * A hibaüzenetek feloldásához szükséges MessageSource és Locale együtt.
 */
public class MessageSourceLocale {

    private MessageSource messageSource;
    private Locale locale;

    public MessageSourceLocale(MessageSource messageSource, Locale locale) {
        this.messageSource = messageSource;
        this.locale = locale;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public Locale getLocale() {
        return locale;
    }
}
