package xesj.spring.validation.convert;

import xesj.tool.StringTool;

/**
 * String esetén üreset null-ra konvertál!
 */
public class StringConvert extends Convert {

	public StringConvert(String text) {
		// Empty text leaves value at its default null, so getValue returns null for it.
		if (!StringTool.equals(text, "")) value = text;
	}

}
