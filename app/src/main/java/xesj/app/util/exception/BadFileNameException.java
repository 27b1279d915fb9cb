/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class BadFileNameException extends HiddenException {

    public BadFileNameException(String message) {
        super(message);
    }
}
