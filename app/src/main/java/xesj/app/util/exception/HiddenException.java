/*
 * Unchecked exception carrying only a message; its subclasses add fields.
 */
package xesj.app.util.exception;

/**
 * Non-technical user errors
 */
public class HiddenException extends RuntimeException {

    public HiddenException(String message) {
        super(message);
    }
}
