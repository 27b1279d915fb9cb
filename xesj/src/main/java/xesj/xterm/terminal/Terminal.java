package xesj.xterm.terminal;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import xesj.xterm.keyboard.Keyboard;

/**
 * Terminált mozgató és beállító metódusokat tartalmazó osztály.
 * Minden metódus statikus.
 * Minden metódusnak megvan a leírása, itt csak a használatot adjuk át.
 * Szöveg megjelenítése: print() és printRn() metódusok.
 * Terminál szín kezelése: setColor() metódusokkal.
 * Háttér szín kezelése: setBackgroundColor() metódusokkal.
 * Megjelenítési dekoráció kezelése: setDecoration() metódussal.
 * Szövegbeállítás reset: reset() metódussal.
 * Szöveg törlés: clear() és clearPart() metódusokkal.
 * Terminált görgetés: scroll() metódussal.
 * Kurzor pozíció lekérdezése: getCursorPosition() metódussal.
 * Kurzor pozíció beállítása: setCursorPosition() metódussal.
 * Kurzor pozíció mentése: saveCursorPosition() metódussal.
 * Kurzor pozíció mentés visszaállítás: restoreCursorPosition() metódussal.
 * Kurzor oszlop beállítása: setCursorColumn() metódussal.
 * Kurzor mozgatás: cursorMove() metódussal.
 * Kurzor láthatóságának vezérlése: cursorHide() és cursorShow() metódusokkal.
 * Terminál méretének lekérdezése: getSize() metódussal.
 */
public class Terminal {
	// VT-100 minta: Control Sequence Introducer, minden vezérlő szekvenciát ezzel kezdünk.
	public final static String CSI = "\u001b[";
	
	// Sorvége: CR+LF, a kurzor a következő sor elejére kerül.
	public final static String RN = "\r\n";

	/**
	 * Szöveg kiiratása, sor elhagyása nélkül.
	 */
	public static void print(String text) {
		System.out.print(text);
	}
	
	/**
	 * Szöveg kiiratása, majd sor elhagyás.
	 */
	public static void printRn(String text) {
		System.out.print(text);
		System.out.print(RN);
	}

	/**
	 * A terminál tartalmának törlése.
	 * A param érték határozza meg, hogy a törlés után a kurzor a bal felső sarokba kerüljön-e,
	 * vagy hagyja meg az eredeti pozíciót.
	 * VT-100 minta: ED.
	 */
	public static void clear(boolean cursorStartPositon) {
		// ED 2 erases the whole screen but leaves the cursor where it was, hence the optional move
		// to (1, 1).
		print(CSI + "2J");
		// A bal felső sarok az (1, 1) koordináta.
		if (cursorStartPositon) {
			setCursorPosition(1, 1);
		}
	}
	
	/**
	 * Kurzor mozgatás abszolút pozícióra.
	 * VT-100 minta: CUP.
	 */
	public static void setCursorPosition(final int row, final int column) {
		// Rows and columns count from 1, so 0 and negative values are refused. No upper bound is
		// checked. The terminal stops the cursor at its last row and column, and getSize relies on
		// this when it asks for (1024, 1024), so it never reports more than 1024 rows or columns.
		if (row < 1) {
			throw new RuntimeException("A sor 1-nél kisebb: " + row);
		}
		if (column < 1) {
			throw new RuntimeException("Az oszlop 1-nél kisebb: " + column);
		}
		print(CSI + row + ";" + column + "H");
	}
	
	/**
	 * Kurzor mozgatás abszolút pozícióra, ahol a pozíciót a param CursorPosition példánnyal adjuk meg.
	 * VT-100 minta: CUP.
	 */
	public static void setCursorPosition(CursorPosition cursorPosition) {
		// A null argument fails with NullPointerException on the field read, before anything is
		// printed.
		setCursorPosition(cursorPosition.row, cursorPosition.column);
	}
	
	/**
	 * Az aktuális kurzor pozíció lekérdezése.
	 * A terminál bal felső sarka a (1, 1) koordináta.
	 * Az eredmény 'row' és 'column' mezőiben található a sor és oszlop koordináta.
	 * VT-100 minta: DSR.
	 */
	public static CursorPosition getCursorPosition() throws IOException {
		CursorPosition cursorPosition = new CursorPosition();

		// Stays before the first request is printed; moving it after the print could discard part
		// of the reply.
		Keyboard.clear();
		String[] codes;
		int codeEscape;
		int codeSquare;
		int codeSep;
		int codeEnd;
		// A válasz "ESC [ sor ; oszlop R" alakú, a karakterkódok vesszővel elválasztva érkeznek.
		do {
			// The request is sent again on every pass. The loop ends only once the codes hold ESC
			// directly followed by '[', then ';' and then 'R' (ASCII 27, 91, 59, 82). Digit codes
			// are 48 to 57, so indexOf cannot mistake a digit for one of these markers.
			print(CSI + "6n");
			String code = Keyboard.readCode();
			codes = code.split(",", -1);
			List<String> parseList = Arrays.asList(codes);
			codeEscape = parseList.indexOf("27");
			codeSquare = parseList.indexOf("91");
			codeSep = parseList.indexOf("59");
			codeEnd = parseList.indexOf("82");
		} while ((codeEscape <= -1) || (codeSquare <= -1) || (codeSep <= -1) || (codeEnd <= -1) || (codeEscape + 1 != codeSquare) || (codeSquare >= codeSep) || (codeSep >= codeEnd));

		// A sor beolvasása (a számjegyek ASCII kódjaiból).
		for (int i = codeSquare + 1; i < codeSep; i++) {
			// This is a place-value sum of ASCII digit codes, where the digit just before ';' has
			// weight 1. Example: codes 27,91,49,50,59,52,48,82 give row (49-48)*10 + (50-48) = 12
			// and column (52-48)*10 + (48-48) = 40. The sums add onto the fields of the new
			// CursorPosition, so those must begin at 0.
			int index = codeSep - i;
			int order = (int)Math.pow(10, index - 1);
			int code = Integer.parseInt(codes[i]);
			int factor = order * (code - '0');
			cursorPosition.row += factor;
		}

		// Az oszlop beolvasása (a számjegyek ASCII kódjaiból).
		for (int i = codeSep + 1; i < codeEnd; i++) {
			// Same sum for the column, with the digits bounded by ';' and 'R'.
			int index = codeEnd - i;
			int order = (int)Math.pow(10, index - 1);
			int code = Integer.parseInt(codes[i]);
			int factor = order * (code - '0');
			cursorPosition.column += factor;
		}
		return (cursorPosition);
	}

	/**
	 * A kurzor mentése.
	 * VT-100 minta: DECSC.
	 */
	public static void saveCursorPosition() {
		print(CSI + "s");
	}

	/**
	 * A mentett kurzor visszaállítása.
	 * VT-100 minta: DECRC.
	 */
	public static void restoreCursorPosition() {
		print(CSI + "u");
	}

	/**
	 * A kurzor mozgatása a param értéknek megfelelő oszlopra (a sor nem változik).
	 * Az oszlopok balról számozottak, a bal oldali oszlop az 1-es oszlop.
	 * VT-100: CHA.
	 */
	public static void setCursorColumn(final int column) {
		if (column < 1) {
			throw new RuntimeException("A 'column' paraméter értéke 1-nél kisebb: " + column);
		}
		print(CSI + column + "G");
	}
	
	/**
	 * Kurzor relatív mozgatás, a param enumerátor adja meg az irányát, a param egész szám pedig a mozgatás mennyiségét.
	 * Csak a ROWSTART enumerátor választék esetében nem számít a 'unit' param értéke.
	 * VT-100: CUU, CUD, CUF, CUB, CNL, CPL és CR.
	 */
	public static void cursorMove(@NonNull final CursorMove move, final int unit) {
		// Zero is accepted and passed through. The check runs before the switch, so ROWSTART also
		// refuses a negative unit even though it never sends it.
		if (unit < 0) {
			throw new RuntimeException("A 'unit' paraméter értéke 0-nál kisebb: " + unit);
		}
		// Lombok @NonNull throws NullPointerException for a null move. A constant with no case
		// here prints nothing.
		switch (move) {
			case UP:
				print(CSI + unit + "A");
				break;
				
			case DOWN:
				print(CSI + unit + "B");
				break;
				
			case RIGHT:
				print(CSI + unit + "C");
				break;
				
			case LEFT:
				print(CSI + unit + "D");
				break;
				
			case DOWN_ROWSTART:
				print(CSI + unit + "E");
				break;
				
			case UP_ROWSTART:
				print(CSI + unit + "F");
				break;
				
			case ROWSTART:
				// A bare carriage return, not a CSI sequence: the row stays and unit is unused.
				print("\r");
				break;
		}
	}

	/**
	 * Elrejti a kurzort.
	 * VT-100: DECTCEM.
	 */
	public static void cursorHide() {
		print(CSI + "?25l");
	}
	
	/**
	 * Megmutatja a kurzort.
	 * VT-100: DECTCEM.
	 */
	public static void cursorShow() {
		print(CSI + "?25h");
	}
	
	/**
	 * A terminál megadott TerminalPart részét törli, 
	 * de a kurzor megmarad eredeti helyén.
	 * VT-100: ED, EL.
	 */
	public static void clearPart(@NonNull final TerminalPart part) {
		// J sequences act on the whole screen, K sequences only on the cursor's row; none of them
		// moves the cursor.
		switch (part) {
			case CURSOR_TO_END:
				// Kurzor poziciotol a terminal vegeig.
				print(CSI + "0J");
				break;
				
			case START_TO_CURSOR:
				// A terminal elejetol a kurzor poziciojaig.
				print(CSI + "1J");
				break;
				
			case CURSOR_TO_ROWEND:
				// A kurzortol a sor vegeig.
				print(CSI + "0K");
				break;
				
			case ROWSTART_TO_CURSOR:
				// A sor elejetol a kurzor poziciojaig.
				print(CSI + "1K");
				break;
				
			case CURSOR_ROW:
				// A teljes sor.
				print(CSI + "2K");
				break;
		}
	}
	
	/**
	 * Görgeti a terminált úgy, ahogy azt az enumerátor param megadja.
	 * A 'row' paraméter a görgetett sorok száma.
	 * VT-100: SU, SD.
	 */
	public static void scroll(@NonNull final Scroll scroll, final int row) {
	    // Zero is accepted and sent as is.
	    if (row < 0) {
	        throw new RuntimeException("A 'row' paraméter értéke 0-nál kisebb: " + row);
	    }
		switch (scroll) {
			case UP:
				// SU moves the content up, with blank lines appearing at the bottom; SD below does
				// the opposite.
				print(CSI + row + "S");
				break;

			case DOWN:
				print(CSI + row + "T");
				break;
		}
	}

	/**
	 * Beállítja a terminál karakterszínét.
	 * Az enumerátor érték tartalmazza a szöveg alapszínét.
	 * Egyes terminál programoknál van mód a szín finomhangolására,
	 * például Gnome-terminal esetén ez "Edit / Preferences / Profiles / <PROFILNEV> / Colors Tab",
	 * a PuTTY-nál pedig "Window / Colours".
	 * VT-100: SGR.
	 */
	public static void setColor(@NonNull final BaseColor baseColor) {
		// Normál fényerejű karakterszínek.
		switch (baseColor) {
			// Bright colours use codes 90 to 97 rather than bold plus 30 to 37, so choosing a
			// colour never switches bold on. Only the text colour changes; background and
			// decorations stay until reset().
			case BLACK:
				print(CSI + "30m");
				break;
				
			case RED:
				print(CSI + "31m");
				break;
				
			case GREEN:
				print(CSI + "32m");
				break;
				
			case YELLOW:
				print(CSI + "33m");
				break;
				
			case BLUE:
				print(CSI + "34m");
				break;
				
			case MAGENTA:
				print(CSI + "35m");
				break;
				
			case CYAN:
				print(CSI + "36m");
				break;
				
			case WHITE:
				print(CSI + "37m");
				break;
				
			case LIGHT_BLACK:
				// Világos fekete szín.
				print(CSI + "90m");
				break;
				
			case LIGHT_RED:
				// Világos vörös szín.
				print(CSI + "91m");
				break;
			
			case LIGHT_GREEN:
				// Világos zöld szín.
				print(CSI + "92m");
				break;
			
			case LIGHT_YELLOW:
				// Világos sárga szín.
				print(CSI + "93m");
				break;
				
			case LIGHT_BLUE:
				// Világos kék szín.
				print(CSI + "94m");
				break;

			case LIGHT_MAGENTA:
				// Világos bíbor szín.
				print(CSI + "95m");
				break;
				
			case LIGHT_CYAN:
				// Világos cián szín.
				print(CSI + "96m");
				break;
				
			case LIGHT_WHITE:
				// Világos fehér szín.
				print(CSI + "97m");
				break;
		}
	}

	/**
	 * Beállítja a terminál karakterszínét a 256 színes módban.
	 * 
	 * Color numbers
	 * 0-7: standard colors (as in ESC [ 30–37 m)
	 * 8-15: high intensity colors (as in ESC [ 90–97 m)
	 * 16-231: 216 colors: 16 + 36 × r + 6 × g + b (0 ≤ r, g, b ≤ 5)
	 * 232-255: grayscale from black to white in 24 steps
	 *  
	 * VT-100: SGR kiterjesztés.
	 */
	public static void setColor(final int color) {
		// Example for the 6x6x6 cube: r=5, g=0, b=0 gives 16 + 36*5 + 0 = 196. 231 is the last
		// cube entry and 232 the darkest grey.
		if ((color < 0) || (color > 255)) {
			throw new RuntimeException("A 'color' paraméter csak 0 - 255 közötti érték lehet!");
		}
		print(CSI + "38;5;" + color + "m");
	}
	
	/**
	 * Beállítja a terminál karakterszínét táblázat nélkül, vörös - zöld - kék mintával.
	 * VT-100: SGR kiterjesztés.
	 */
	public static void setColor(final int red, final int green, final int blue) {
		// Each channel is checked on its own so the message names the bad one. Example: (255, 128,
		// 0) prints CSI 38;2;255;128;0m.
		if ((red < 0) || (red > 255)) {
			throw new RuntimeException("A 'red' paraméter csak 0 - 255 közötti érték lehet!");
		}
		if ((green < 0) || (green > 255)) {
			throw new RuntimeException("A 'green' paraméter csak 0 - 255 közötti érték lehet!");
		}
		if ((blue < 0) || (blue > 255)) {
			throw new RuntimeException("A 'blue' paraméter csak 0 - 255 közötti érték lehet!");
		}
		print(CSI + "38;2;" + red + ";" + green + ";" + blue + "m");
	}
	
	/**
	 * Beállítja a terminál háttérszínét.
	 * Az enumerátor érték tartalmazza a háttér alapszínét.
	 * Egyes terminál programoknál van mód a szín finomhangolására,
	 * például Gnome-terminal esetén ez "Edit / Preferences / Profiles / <PROFILNEV> / Colors Tab",
	 * a PuTTY-nál pedig "Window / Colours".
	 * VT-100: SGR.
	 */
	public static void setBackgroundColor(@NonNull final BaseColor baseColor) {
		// Normál fényerejű háttérszínek.
		switch (baseColor) {
			// Background codes are the text codes plus 10: 40 to 47, and 100 to 107 for the bright
			// colours.
			case BLACK:
				print(CSI + "40m");
				break;
				
			case RED:
				print(CSI + "41m");
				break;
				
			case GREEN:
				print(CSI + "42m");
				break;
				
			case YELLOW:
				print(CSI + "43m");
				break;
				
			case BLUE:
				print(CSI + "44m");
				break;
				
			case MAGENTA:
				print(CSI + "45m");
				break;
				
			case CYAN:
				print(CSI + "46m");
				break;
				
			case WHITE:
				print(CSI + "47m");
				break;
				
			case LIGHT_BLACK:
				// Világos fekete szín.
				print(CSI + "100m");
				break;
				
			case LIGHT_RED:
				// Világos vörös szín.
				print(CSI + "101m");
				break;
				
			case LIGHT_GREEN:
				// Világos zöld szín.
				print(CSI + "102m");
				break;
				
			case LIGHT_YELLOW:
				// Világos sárga szín.
				print(CSI + "103m");
				break;
				
			case LIGHT_BLUE:
				// Világos kék szín.
				print(CSI + "104m");
				break;

			case LIGHT_MAGENTA:
				// Világos bíbor szín.
				print(CSI + "105m");
				break;
				
			case LIGHT_CYAN:
				// Világos cián szín.
				print(CSI + "106m");
				break;
				
			case LIGHT_WHITE:
				// Világos fehér szín.
				print(CSI + "107m");
				break;
		}
	}

	/**
	 * Beállítja a terminál háttérszínét a 256 színes módban.
	 * Color numbers: in setColor() documentation.
	 * VT-100: SGR kiterjesztés.
	 */
	public static void setBackgroundColor(final int color) {
		if ((color < 0) || (color > 255)) {
			throw new RuntimeException("A 'color' paraméter csak 0 - 255 közötti érték lehet!");
		}
		// 48 instead of 38 selects the background; the index table is the one described at
		// setColor(int).
		print(CSI + "48;5;" + color + "m");
	}
	
	/**
	 * Beállítja a terminál háttérszínét táblázat nélkül, vörös - zöld - kék mintával.
	 * VT-100: SGR kiterjesztés.
	 */
	public static void setBackgroundColor(final int red, final int green, final int blue) {
		if ((red < 0) || (red > 255)) {
			throw new RuntimeException("A 'red' paraméter csak 0 - 255 közötti érték lehet!");
		}
		if ((green < 0) || (green > 255)) {
			throw new RuntimeException("A 'green' paraméter csak 0 - 255 közötti érték lehet!");
		}
		if ((blue < 0) || (blue > 255)) {
			throw new RuntimeException("A 'blue' paraméter csak 0 - 255 közötti érték lehet!");
		}
		print(CSI + "48;2;" + red + ";" + green + ";" + blue + "m");
	}

	/**
	 * Szövegdekoráció beállítása (az enumerátor érték adja meg).
	 * VT-100: SGR kiterjesztés.
	 */
	public static void setDecoration(@NonNull final Decoration decoration) {
		switch(decoration) {
			// Kövér betű.
			case BOLD:
				// No call here turns off a single decoration. Only reset() removes them, and it
				// clears the colours too.
				print(CSI + "1m");
				break;
			
			// Dőlt betű.
			case ITALIC:
				print(CSI + "3m");
				break;
			
			// Aláhúzott betű.
			case UNDERLINE:
				print(CSI + "4m");
				break;
			
			// Inverz dekoráció, azaz betű- és háttérszín felcserélés.
			case OPPOSITE:
				print(CSI + "7m");
				break;
		}
	}

	/**
	 * Minden beállítás reset-je.
	 * VT-100: SGR.
	 */
	public static void reset() {
		// SGR 0 drops text colour, background and every decoration in one step.
		print(CSI + "0m");
	}

	/**
	 * A terminál sor - oszlop méretének meghatározása.
	 * A kurzort a lehető legtávolabbi pozícióra mozgatja, és az ott lekérdezett pozíció adja a méretet.
	 * Az eredeti kurzor pozíció visszaáll.
	 */
	public static TerminalSize getSize() throws IOException {

	    // Elmentem az eredeti pozíciót.
	    CursorPosition original = getCursorPosition();

        // A kurzor a jobb alsó sarokra ugrik.
        setCursorPosition(1024, 1024);

        // A lekérdezett pozíciót a terminál méretként interpretálom.
        CursorPosition terminal = getCursorPosition();

        // Az eredeti pozíció visszaállítása.
        setCursorPosition(original);

        // Visszaadom a terminál méretet.
        return new TerminalSize(terminal);
    }

}
