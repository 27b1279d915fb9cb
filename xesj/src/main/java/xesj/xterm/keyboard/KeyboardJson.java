package xesj.xterm.keyboard;

import java.io.File;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A billentyűzet fájl (JSON tömb, elemei Button alakúak) beolvasása:
 * a KeyboardStart által regisztrált billentyűk megkapják a kódjukat.
 */
public class KeyboardJson {

	static String file; //a billentyűzet fájl útvonala

	/**
	 * Every ID in the file must already be registered, or it throws. Only the id and code of each
	 * JSON entry are used, and a duplicate code throws in putButton.
	 */
	static void readFromFile() throws Exception {
		Button[] buttons = new ObjectMapper().readValue(new File(file), Button[].class);
		for (Button jsonButton : buttons) {
			Button button = Keyboard.getButton(jsonButton.getId());
			if (button == null) throw new RuntimeException("Ismeretlen billentyű ID: " + jsonButton.getId());
			button.setCode(jsonButton.getCode());
			if (button.getCodeUnit() != null) Keyboard.putButton(button.getCode(), button); //null vagy NA kód nem kerül a kód map-be
		}
	}

}
