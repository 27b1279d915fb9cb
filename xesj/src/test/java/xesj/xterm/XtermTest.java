package xesj.xterm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xesj.xterm.keyboard.Button;
import xesj.xterm.keyboard.ButtonId;
import xesj.xterm.keyboard.Keyboard;
import xesj.xterm.terminal.CursorPosition;
import xesj.xterm.terminal.Terminal;

class XtermTest {

  private static final InputStream IN = System.in;
  private static final PrintStream OUT = System.out;

  @BeforeAll
  static void start() throws Exception {
    Keyboard.start("xterm-keyboard.json");
  }

  @AfterEach
  void restore() {
    System.setIn(IN);
    System.setOut(OUT);
  }

  private List<ButtonId> typed(String text) throws Exception {
    System.setIn(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    return Keyboard.readButtons(true).stream().map(Button::getId).collect(Collectors.toList());
  }

  @Test
  void readButtonsSplitsTheBytesIntoButtons() throws Exception {
    assertEquals(List.of(ButtonId.CHR_A), typed("a"));
    assertEquals(List.of(ButtonId.CHR_BIG_X, ButtonId.CHR_1, ButtonId.CHR_SPACE), typed("X1 "));
    assertEquals(List.of(ButtonId.FUN_UP, ButtonId.FUN_F5, ButtonId.FUN_F1), typed("\u001b[A\u001b[15~\u001bOP"));
    assertEquals(List.of(ButtonId.CHR_O4, ButtonId.CHR_BIG_U4), typed("őŰ"));
    assertEquals(List.of(ButtonId.FUN_ESC, ButtonId.CHR_LEFT_SQUARE_BRACKET), typed("\u001b["));
    assertEquals(List.of(ButtonId.CHR_A, ButtonId.FUN_ENTER), typed("\u0000a\r"));
    System.setIn(new ByteArrayInputStream(new byte[0]));
    assertTrue(Keyboard.readButtons(false).isEmpty());
    assertEquals('ő', Keyboard.getButton(ButtonId.CHR_O4).getChr());
    assertEquals(5, Keyboard.getButton(ButtonId.FUN_F5).getCodeUnit());
  }

  @Test
  void getCursorPositionReadsTheTerminalAnswer() throws Exception {
    // the first answer is cut, the second one is whole; nothing is waiting before the question
    byte[][] answers = {"\u001b[12;".getBytes(), "\u001b[12;345R".getBytes()};
    System.setIn(new InputStream() {
      int n;
      @Override public int available() { return 0; }
      @Override public int read() { return -1; }
      @Override public int read(byte[] b) {
        byte[] answer = answers[n++];
        System.arraycopy(answer, 0, b, 0, answer.length);
        return answer.length;
      }
    });
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    CursorPosition position = Terminal.getCursorPosition();
    assertEquals(12, position.row);
    assertEquals(345, position.column);
    assertEquals("\u001b[6n\u001b[6n", out.toString());
  }

}
