/*
 * Validates an invitation id by constructing a Ticket; a BadTicketException becomes the validation
 * message, a null id passes, and other exceptions propagate.
 */
package xesj.app.util.ticket;

import xesj.app.util.exception.BadTicketException;
import xesj.spring.validation.Message;
import xesj.spring.validation.validate.Validate;

/**
 * Meghívó azonosító ellenőrzése.
 */
public class TicketValidate extends Validate {

    public TicketValidate(String id) {
        if (id == null) {
            return;
        }

        try {
            new Ticket(id);
        } catch (BadTicketException bte) {
            message = new Message(null, null, bte.getMessage());
        }
    }

}
