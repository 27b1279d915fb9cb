package xesj.xterm.terminal;

/**
 * Enumerátor, ami a terminál törölendő részét határozza meg (a kurzorhoz képest).
 */
public enum TerminalPart {
	// Kurzor poziciotol a terminal vegeig.
	CURSOR_TO_END,
	// A terminal elejetol a kurzor poziciojaig.
	START_TO_CURSOR,
	// Kurzor poziciotol a sor vegeig.
	CURSOR_TO_ROWEND,
	// A sor elejetol a kurzor poziciojaig.
	ROWSTART_TO_CURSOR,
	// Kurzor sor torlese.
	CURSOR_ROW
}
