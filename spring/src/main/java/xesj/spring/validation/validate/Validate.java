package xesj.spring.validation.validate;

import lombok.NonNull;

import xesj.spring.validation.Message;
import xesj.spring.validation.MessageSourceLocale;

/**
 * Adat validációkat leíró osztály.
 * <pre>
 * Default:
 * message - null
 * </pre>
 * Az ős szolgáltatja a validáció validitásának a vizsgálatát, valamint a validáció eredményének lekérdezését.
 */
public class Validate {

	/**
	 * This stays null unless a subclass sets it on failure. isValid and getMessage depend only on
	 * it, so null means the data is valid.
	 */
	protected Message message;

	/**
	 * Lekérdezi az osztály állapotát leíró szöveget.
	 *
	 * @param msl objektum locale megadására szolgál
	 */
	public String getMessage(@NonNull MessageSourceLocale msl) {
		return message==null ? null : message.getMessageText(msl);
	}

	/**
	 * Leírja, hogy az osztály állapota valid-e.
	 */
	public boolean isValid() {
		return message==null;
	}

}
