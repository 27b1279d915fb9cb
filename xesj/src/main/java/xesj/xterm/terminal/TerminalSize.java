/*
 * Holds the terminal's row and column counts, copied from the cursor position reported at the
 * bottom-right corner.
 */
package xesj.xterm.terminal;

/**
 * Ez tartalmazza a terminál méretét.
 */
public class TerminalSize {
    public int row;
    public int column;

    public TerminalSize(CursorPosition cursorPosition) {
        row = cursorPosition.row;
        column = cursorPosition.column;
    }
}
