/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class DecodeException extends HiddenException {

    public DecodeException(String message) {
        super(message);
    }
}
