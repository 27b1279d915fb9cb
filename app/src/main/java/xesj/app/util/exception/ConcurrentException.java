/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class ConcurrentException extends HiddenException {

    public ConcurrentException(String message) {
        super(message);
    }
}
