/*
 * Keeps static registries of buttons, keyed by id and by comma-separated byte code, and turns raw
 * standard-input bytes into such codes or into found buttons. start must run first: it sets the
 * keyboard file, runs KeyboardStart, then drops pending input. All reads share one 16 KiB buffer.
 */
package xesj.xterm.keyboard;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import xesj.tool.ByteTool;

public class Keyboard {

	private static List<Button> buttonList = new ArrayList<>();

	private static Map<ButtonId, Button> idMap = new HashMap<>();
	private static Map<String, Button> codeMap = new HashMap<>(); //kulcs: a billentyű vesszővel elválasztott bájtkódja

	private static byte[] buffer = new byte[1024 * 16]; //közös beolvasási puffer a standard bemenethez

	public static void start(@NonNull String keyboardFile) throws Exception {
		KeyboardJson.file = keyboardFile;
		KeyboardStart.start();
		clear();
	}

	public static void clear() throws IOException { //a bemeneten várakozó bájtok eldobása
		if (System.in.available() > 0) System.in.read(buffer);
	}

	public static Button getButton(ButtonId buttonId) {
		return idMap.get(buttonId);
	}

	public static Button getButton(String code) {
		return codeMap.get(code);
	}

	public static void putButton(ButtonId buttonId, Button button) {
		// A repeated id throws instead of replacing the earlier button.
		if (idMap.containsKey(buttonId)) throw new RuntimeException("Ez a billentyű ID már létezik: " + buttonId);
		idMap.put(buttonId, button);
	}

	public static void putButton(String code, Button button) {
		if (codeMap.containsKey(code)) throw new RuntimeException("Ez a billentyű kód már létezik: " + code);
		codeMap.put(code, button);
	}

	public static String readCode() throws IOException {
		do {
			int count = System.in.read(buffer);
			// End of stream becomes an EOFException, while a zero-byte read loops and reads again.
			if (count < 0) throw new EOFException("A standard bemenet véget ért.");
			if (count > 0) {
				StringBuilder code = new StringBuilder();
				for (int i = 0; i < count; i++) {
					// Three read bytes give three comma-separated numbers, the same form as the
					// codeMap keys.
					if (i > 0) code.append(',');
					code.append(ByteTool.byteToInt(buffer[i]));
				}
				return code.toString();
			}
		} while (true);
	}

	public static List<Button> readButtons(boolean wait) throws IOException {
		// Without wait, nothing pending means an empty list and no blocking read.
		if (wait || System.in.available() > 0) {
			int count = System.in.read(buffer);
			return ButtonFind.find(buffer, count); //ilyenkor wait, vagy van beolvasni való
		}
		return new ArrayList<>();
	}

	public static List<Button> getButtonList() {
		// The live list is returned, so callers share it.
		return buttonList;
	}

}
