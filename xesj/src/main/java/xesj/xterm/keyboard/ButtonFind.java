package xesj.xterm.keyboard;

import java.util.ArrayList;
import java.util.List;

import xesj.tool.ByteTool;

/**
 * A beolvasott bájtok billentyűkre bontása.
 */
public class ButtonFind {

	/**
	 * A negative count, such as the end-of-stream result of read, gives an empty list. The codes
	 * are decimal strings in the same format as the codeMap keys.
	 */
	static List<Button> find(byte[] buffer, int count) {
		List<Button> buttons = new ArrayList<>();
		String[] codes = new String[Math.max(count, 0)];
		for (int i = 0; i < codes.length; i++) codes[i] = String.valueOf(ByteTool.byteToInt(buffer[i]));
		int maxUnit = 0; //a leghosszabb kód egységeinek száma
		for (Button button : Keyboard.getButtonList()) {
			if (button.getCodeUnit() != null) maxUnit = Math.max(maxUnit, button.getCodeUnit());
		}
		int pos = 0;
		while (pos < codes.length) {
			Button found = null;
			// Tries the longest possible code first and then shrinks it. With the codes "a" and
			// "a,b,c", the input a,b,c yields one button.
			int unit = Math.min(maxUnit, codes.length - pos);
			while (unit > 0 && (found = Keyboard.getButton(String.join(",", List.of(codes).subList(pos, pos + unit)))) == null) {
				unit--; //az adott pozíción a leghosszabb illeszkedő kód nyer
			}
			if (found != null) {
				buttons.add(found);
				pos += unit;
			} else {
				pos++; //egyetlen kódot sem kezdő bájt átugrása
			}
		}
		return buttons;
	}

}
