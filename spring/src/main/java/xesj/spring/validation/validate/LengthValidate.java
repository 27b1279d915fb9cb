package xesj.spring.validation.validate;

import xesj.spring.validation.Message;

/**
 * A string hossza a [min, max] tartományban lehet. A null valid.
 */
public class LengthValidate extends Validate {

	public LengthValidate(String data, long min, long max) {

		if (data == null) return;
		// Both bounds are inclusive: with 3 and 5, "abc" and "abcde" pass, "ab" fails.
		if (data.length() < min || data.length() > max) {
			message = new Message("xesj.spring.validation.LengthValidate", new Object[]{min, max}, null);
		}

	}

}
