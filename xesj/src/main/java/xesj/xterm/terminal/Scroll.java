package xesj.xterm.terminal;

/**
 * Enumerátor, ami a görgetés irányát határozza meg.
 */
public enum Scroll {
	// A tartalom felfelé mozog.
	UP,
	// A tartalom lefelé mozog.
	DOWN
}
