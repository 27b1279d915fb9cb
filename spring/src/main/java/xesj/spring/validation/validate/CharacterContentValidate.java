/*
 * Checks each character of the string against the allowed set and, on the first one not in it,
 * sets a message carrying the allowed characters as its argument.
 */
package xesj.spring.validation.validate;

import xesj.spring.validation.Message;

/**
 * A string csak az engedélyezett karaktereket tartalmazhatja. A null valid.
 */
public class CharacterContentValidate extends Validate {

	public CharacterContentValidate(String data, String enabledCharacters) {

		if (data == null) return;
		for (char c : data.toCharArray()) {
			// Stops at the first disallowed character, e.g. 'c' in "abc" with "ab" allowed.
			if (enabledCharacters.indexOf(c) == -1) {
				message = new Message("xesj.spring.validation.CharacterContentValidate", new Object[]{enabledCharacters}, null);
				return;
			}
		}

	}

}
