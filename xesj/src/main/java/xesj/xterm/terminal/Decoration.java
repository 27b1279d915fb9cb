package xesj.xterm.terminal;

/**
 * Enumerátor, ami a megjelenítés karakterenkénti dekorációját határozza meg.
 */
public enum Decoration {
	// Kövér betű.
	BOLD,
	// Dőlt betű.
	ITALIC,
	// Aláhúzott betű.
	UNDERLINE,
	// Inverz dekoráció, azaz betű- és háttérszín felcserélés.
	OPPOSITE
}
