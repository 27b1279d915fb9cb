package xesj.spring.validation.validate;

import xesj.spring.validation.Message;

/**
 * Kötelező kitöltés: a null és az üres string hiba, trim esetén a csak szóközökből álló string is.
 * Az egy paraméteres konstruktor trim-mel vizsgál.
 */
public class RequiredValidate extends Validate {

	/**
	 * Non-string objects only fail when null, so 5 passes. Strings are trimmed, so " " fails.
	 */
	public RequiredValidate(Object data) {
		validate(data, true);
	}

	public RequiredValidate(String data, boolean trim) {
		validate(data, trim);
	}

	private void validate(Object data, boolean trim) {
		// With trim false, " " passes but "" still fails.
		if (data == null || (data instanceof String && (trim ? ((String)data).trim() : (String)data).isEmpty())) {
			message = new Message("xesj.spring.validation.RequiredValidate", null, null);
		}
	}

}
