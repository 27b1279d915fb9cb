/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class BadSaltException extends HiddenException {

    public BadSaltException(String message) {
        super(message);
    }
}
