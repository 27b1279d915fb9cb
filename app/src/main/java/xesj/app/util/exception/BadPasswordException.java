/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class BadPasswordException extends HiddenException {

    public BadPasswordException(String message) {
        super(message);
    }
}
