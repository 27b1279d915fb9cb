package xesj.xterm.terminal;

/**
 * Enumerátor, ami a karakter- és háttérszín 16 alapszínét határozza meg.
 */
public enum BaseColor {
	// Fekete.
	BLACK,
	// Vörös.
	RED,
	// Zöld.
	GREEN,
	// Sárga.
	YELLOW,
	// Kék.
	BLUE,
	// Bíbor.
	MAGENTA,
	// Cián.
	CYAN,
	// Fehér.
	WHITE,
	// Világos fekete.
	LIGHT_BLACK,
	// Világos vörös.
	LIGHT_RED,
	// Világos zöld.
	LIGHT_GREEN,
	// Világos sárga.
	LIGHT_YELLOW,
	// Világos kék.
	LIGHT_BLUE,
	// Világos bíbor.
	LIGHT_MAGENTA,
	// Világos cián.
	LIGHT_CYAN,
	// Világos fehér.
	LIGHT_WHITE
}
