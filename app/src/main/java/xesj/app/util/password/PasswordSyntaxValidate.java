/*
 * Checks a password's form by trying to build a Password from it. A BadPasswordException becomes
 * the validation message, carrying the exception's own text.
 */
package xesj.app.util.password;

import xesj.app.util.exception.BadPasswordException;
import xesj.spring.validation.Message;
import xesj.spring.validation.validate.Validate;

/**
 * A jelszó formai ellenőrzése: készülhet-e belőle Password. A null valid.
 */
public class PasswordSyntaxValidate extends Validate {

    public PasswordSyntaxValidate(String text, Password.Type type) {
        if (text == null) {
            return;
        }

        try {
            new Password(text, type);
        } catch (BadPasswordException bpe) {
            message = new Message(null, null, bpe.getMessage());
        }
    }

}
