package xesj.spring.validation.convert;

import lombok.NonNull;

import xesj.spring.validation.Message;
import xesj.spring.validation.MessageSourceLocale;
import xesj.spring.validation.ValidationUsageException;

/**
 * Adat konverziót leíró osztály.
 * <p/>
 * Az ős szolgáltatja a konverzió validitásának a vizsgálatát, valamint a konverzió eredményének lekérdezését.
 */
public class Convert {

	protected Object value;
	/**
	 * A null message means success, and only a failed conversion sets it. Both isValid and
	 * getValue depend on this field alone.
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
	 * Adja a konverzió eredményét, ha a konverzió sikeres volt.
	 */
	public Object getValue() {
		// A successful conversion can still hold a null value, for example when StringConvert
		// receives an empty string.
		if (message != null) throw new ValidationUsageException("Sikertelen konverzió esetén nem kérdezhető le a konverzió eredménye!");
		return value;
	}

	/**
	 * Leírja, hogy az osztály állapota valid-e.
	 */
	public boolean isValid() {
		return message==null;
	}

}
