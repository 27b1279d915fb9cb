/*
 * Tests ArgumentHandler, which checks name=value command-line arguments against a fixed set of
 * rules. It covers conversion to typed getters, default values, each ArgumentException type, help
 * output, and calls that are refused. Every test builds its handlers through handler(), so each
 * check call runs on a handler that has not been checked before.
 */
package xesj.args;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import xesj.tool.DateTool;

class ArgumentHandlerTest {

  /**
   * Returns a new handler on each call, because a handler refuses a second check (see
   * misuseIsRefused). The rules cover a required name limited to two values, an integer with
   * default 5, a date with a pattern, and a boolean with its own true and false words.
   */
  private ArgumentHandler handler() {
    return new ArgumentHandler()
        .addRule(new ArgumentRule("name", String.class, null, true).enabledValues("anna", "bela").description("A név."))
        .addRule(new ArgumentRule("count", Integer.class, "5", false))
        .addRule(new ArgumentRule("day", Date.class, null, false).datePattern(new SimpleDateFormat("yyyy.MM.dd")))
        .addRule(new ArgumentRule("debug", Boolean.class, "no", false).trueValues("yes").falseValues("no"));
  }

  @Test
  void checkConvertsValuesAndDefaults() throws Exception {
    // The empty value in "count=" is expected to fall back to the default "5".
    ArgumentHandler handler = handler().check(new String[]{"name=anna", "count=", "day=2026.12.10", "debug=yes"});
    assertEquals("anna", handler.getString("name"));
    assertEquals(5, handler.getInteger("count"));
    assertEquals(DateTool.parseDay("2026.12.10"), handler.getDate("day"));
    assertTrue(handler.getBoolean("debug"));
    // Here debug is omitted, so its default "no" applies, and "no" is one of the false values.
    assertFalse(handler().check(new String[]{"name=bela"}).getBoolean("debug"));
  }

  @Test
  void checkThrowsEachArgumentExceptionType() {
    // Pairs with types by index. For example, {"name"} has no equals sign, {"count=1"} leaves out
    // the required name, and "cecil" is not an enabled value.
    String[][] args = {
        {"name"}, {"name=anna", "name=bela"}, {"name=anna", "other=1"}, {"count=1"},
        {"name=cecil"}, {"name=anna", "count=x"}, {"name=anna", "debug=maybe"}, {"name=anna", "day=tegnap"}
    };
    ArgumentException.Type[] types = {
        ArgumentException.Type.EQUAL_SIGN, ArgumentException.Type.MULTIPLE, ArgumentException.Type.APPLICABLE,
        ArgumentException.Type.REQUIRED, ArgumentException.Type.VALUE_GRANT, ArgumentException.Type.VALUE_CONVERT,
        ArgumentException.Type.VALUE_CONVERT, ArgumentException.Type.VALUE_CONVERT
    };
    for (int i = 0; i < args.length; i++) {
      String[] arg = args[i];
      // The copy into arg is needed because the lambda can only capture an effectively final
      // variable.
      ArgumentException e = assertThrows(ArgumentException.class, () -> handler().check(arg));
      assertEquals(types[i], e.getExceptionType(), e.getMessage());
    }
  }

  @Test
  void questionMarkAsksForHelp() {
    assertThrows(HelpException.class, () -> handler().check(new String[]{"?"}));
    String help = handler().help().toString();
    assertTrue(help.startsWith("Argumentumnév: name\nLeírás: A név.\nTípus: String\nKötelező ? igen\n"), help);
    assertTrue(help.contains("Dátum formátum: yyyy.MM.dd"), help);
    assertTrue(help.contains("Igaz értékek: 'yes'\nHamis értékek: 'no'"), help);
  }

  @Test
  void misuseIsRefused() throws Exception {
    // A Date rule without a datePattern is refused when it is added, before any check.
    assertThrows(RuntimeException.class, () -> new ArgumentHandler().addRule(new ArgumentRule("day", Date.class, null, false)));
    assertThrows(RuntimeException.class, () -> new ArgumentRule("n", Character.class, null, false));
    assertThrows(RuntimeException.class, () -> handler().getString("name"));
    ArgumentHandler handler = handler().check(new String[]{"name=anna"});
    // count is an Integer rule, so reading it as a Long is expected to throw.
    assertThrows(RuntimeException.class, () -> handler.getLong("count"));
    assertThrows(RuntimeException.class, () -> handler.check(new String[]{"name=anna"}));
  }

}
