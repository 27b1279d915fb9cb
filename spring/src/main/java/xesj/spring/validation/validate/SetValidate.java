/*
 * Checks a value against a set of allowed values. The constructor throws on bad enabled items, and
 * otherwise sets message only when data is non-empty and unlisted, which makes isValid() false.
 */
package xesj.spring.validation.validate;

import xesj.spring.validation.Message;
import xesj.spring.validation.ValidationUsageException;

/**
 * Null, üres string, vagy megadott értékek egyikét veheti fel a paraméter.
 */
public class SetValidate extends Validate {

	public SetValidate(Object data, Object ... enabled) {

		if (enabled != null) {
			for(Object e : enabled) {
				if (e == null || (e instanceof String && ((String)e).isEmpty())) throw new ValidationUsageException("Az 'enabled' paraméter eleme nem lehet null vagy üres string!");
				// Classes must match exactly, so an Integer value checked against Long items
				// throws instead of failing validation.
				if (data != null && data.getClass() != e.getClass()) throw new ValidationUsageException("Az 'enabled' paraméter elemének típusa nem egyezik a vizsgálandó adat típusával!");
			}
		}

		if (data==null || enabled==null || (data instanceof String && ((String)data).isEmpty())) return;

		for(Object e : enabled) {
			if (data.equals(e)) return;
		}
		message = new Message("xesj.spring.validation.SetValidate", null, null);

	}

}
