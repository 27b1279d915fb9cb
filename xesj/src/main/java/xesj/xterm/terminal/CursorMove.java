package xesj.xterm.terminal;

/**
 * Enumerátor, ami a kurzor mozgatási irányát határozza meg.
 */
public enum CursorMove {
	// Mozgatás a megadott mennyiséggel felfelé, oszlop nem változik.
	UP,
	// Mozgatás a megadott mennyiséggel lefelé, oszlop nem változik.
	DOWN,
	// Mozgatás a megadott mennyiséggel balra, sor nem változik.
	LEFT,
	// Mozgatás a megadott mennyiséggel jobbra, sor nem változik.
	RIGHT,
	// Mozgatás a sor elejére, a sor nem változik.
	// A 'unit' paraméter értékét figyelmen kívül hagyja.
	ROWSTART,
	// Mozgatás a megadott mennyiséggel felfelé, a sor elejére.
	UP_ROWSTART,
	// Mozgatás a megadott mennyiséggel lefelé, a sor elejére.
	DOWN_ROWSTART
}
