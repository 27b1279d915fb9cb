package xesj.xterm.terminal;

/**
 * Osztály, amiben a kurzor pozíciója található meg.
 * A terminál bal felső sarka a (1, 1) koordináta.
 * Használat: a getCursorPosition() metódus egy CursorPosition példánnyal tér vissza,
 * amelynek 'row' és 'column' mezőiből olvasható ki a kurzor pozíciója.
 */
public class CursorPosition {
	public int row;
	public int column;
	
	/**
	 * Fields start at 0, outside the 1-based range, until the caller sets them.
	 */
	public CursorPosition() {}
}
