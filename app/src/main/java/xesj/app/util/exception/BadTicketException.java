/*
 * HiddenException subtype with only a message, so handlers can single it out.
 */
package xesj.app.util.exception;

public class BadTicketException extends HiddenException {

    public BadTicketException(String message) {
        super(message);
    }
}
