/*
 * Tests the validation helpers against Spring's DataBinder and a StaticMessageSource. It covers
 * FormValidationContext writing into a BindingResult, ValidationContext collecting messages until
 * its limit and then throwing, and the rules of the individual validators. Only the
 * RequiredValidate and LengthValidate keys have texts, so other keys resolve to a text beginning
 * with Message.NOT_EXIST.
 */
package xesj.spring.validation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.validation.BindingResult;
import org.springframework.validation.DataBinder;

import xesj.spring.validation.convert.StringConvert;
import xesj.spring.validation.validate.CharacterContentValidate;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;
import xesj.spring.validation.validate.SetValidate;
import xesj.spring.validation.validate.Validate;

class ValidationTest {

  /**
   * The DataBinder fills this bean from the posted values; age is an Integer, so a non-numeric
   * value gives a binding failure.
   */
  public static class Form {
    private String name;
    private String nick;
    private Integer age;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
  }

  private static final Locale HU = new Locale("hu");

  private final MessageSourceLocale msl;

  ValidationTest() {
    // Only two keys get a text; the LengthValidate text shows its min and max arguments, e.g.
    // "Hossz: 3 - 5".
    StaticMessageSource messageSource = new StaticMessageSource();
    messageSource.addMessage("xesj.spring.validation.RequiredValidate", HU, "Kötelező!");
    messageSource.addMessage("xesj.spring.validation.LengthValidate", HU, "Hossz: {0} - {1}");
    msl = new MessageSourceLocale(messageSource, HU);
  }

  @Test
  void formValidationContextPutsMessagesIntoTheBindingResult() {
    Form form = new Form();
    DataBinder binder = new DataBinder(form, "form");
    // Binding "sok" into the Integer age records a type-mismatch error before any validator runs.
    binder.bind(new MutablePropertyValues(Map.of("name", "  ", "nick", "ab", "age", "sok")));
    BindingResult result = binder.getBindingResult();
    FormValidationContext context = new FormValidationContext(result, msl, 1, 1);

    // Name is blank, so RequiredValidate fails; only its message is recorded, and the length check
    // adds none.
    context.add("name", () -> new RequiredValidate(form.getName()), () -> new LengthValidate(form.getName(), 3, 5));
    context.add("nick", () -> new LengthValidate(form.getNick(), 3, 5));
    // Age already has the binding error, so no further message is added for it.
    context.add("age", () -> new RequiredValidate(null));
    // Of the two global messages, only the first is kept.
    context.add(null, "Első globális");
    context.add(null, new Message("nincs.ilyen", null, null));

    assertEquals(List.of("Kötelező!"), result.getFieldErrors("name").stream().map(e -> e.getDefaultMessage()).toList());
    assertEquals("Hossz: 3 - 5", result.getFieldError("nick").getDefaultMessage());
    assertEquals(1, result.getFieldErrorCount("age"));
    assertTrue(result.getFieldError("age").isBindingFailure());
    assertFalse(context.enableAddMessage("age"));
    assertEquals(List.of("Első globális"), result.getGlobalErrors().stream().map(e -> e.getDefaultMessage()).toList());
    assertTrue(new Message("nincs.ilyen", null, null).getMessageText(msl).startsWith(Message.NOT_EXIST));
    // A 0 as the third constructor argument is rejected as wrong usage.
    assertThrows(ValidationUsageException.class, () -> new FormValidationContext(result, msl, 0, null));
  }

  @Test
  void validationContextCollectsAndThrows() {
    // The last argument, 3, is the message count at which the context throws.
    ValidationContext context = new ValidationContext(msl, null, null, 3);
    // StringConvert turns the empty string into null, which RequiredValidate then refuses.
    context.add("name", new StringConvert(""), v -> new RequiredValidate(v));
    // The length check fails for "ab" while the character check passes, so nick gets one message.
    context.add("nick", new StringConvert("ab"), v -> new LengthValidate((String) v, 3, 5), v -> new CharacterContentValidate((String) v, "ab"));
    assertNull(context.getConvertValue("name"));
    assertEquals("name: Kötelező!\nnick: Hossz: 3 - 5", context.toString());
    assertEquals(List.of("name=Kötelező!", "nick=Hossz: 3 - 5"), context.toList("="));
    // A second add for the same field name is a usage error.
    assertThrows(ValidationUsageException.class, () -> context.add("nick", () -> new RequiredValidate(null)));
    // The third message reaches the limit, so the exception carries all three messages and the
    // context itself.
    ValidationContextException e = assertThrows(ValidationContextException.class, () -> context.add(null, "Globális"));
    assertEquals("name: Kötelező!\nnick: Hossz: 3 - 5\nGlobális", e.getMessage());
    assertEquals(3, e.getValidationContext().toList(null).size());
  }

  @Test
  void validatorRules() {
    assertFalse(new RequiredValidate(null).isValid());
    assertFalse(new RequiredValidate("").isValid());
    // The one-argument constructor trims, so a single space fails; with trim off a space passes,
    // the empty string fails either way, and a non-null non-string passes.
    assertFalse(new RequiredValidate(" ").isValid());
    assertTrue(new RequiredValidate(" ", false).isValid());
    assertFalse(new RequiredValidate("", false).isValid());
    assertTrue(new RequiredValidate(5).isValid());

    // Null passes and both bounds are inclusive: lengths 3 and 5 pass, while 2 and 6 fail.
    assertTrue(new LengthValidate(null, 3, 5).isValid());
    assertFalse(new LengthValidate("ab", 3, 5).isValid());
    assertTrue(new LengthValidate("abc", 3, 5).isValid());
    assertTrue(new LengthValidate("abcde", 3, 5).isValid());
    assertFalse(new LengthValidate("abcdef", 3, 5).isValid());

    assertTrue(new CharacterContentValidate(null, "ab").isValid());
    assertTrue(new CharacterContentValidate("abba", "ab").isValid());
    Validate bad = new CharacterContentValidate("abc", "ab");
    // The failing character check's key has no text here, so its message starts with
    // Message.NOT_EXIST.
    assertTrue(bad.getMessage(msl).startsWith(Message.NOT_EXIST));

    assertTrue(new SetValidate("b", "a", "b").isValid());
    // The empty string passes as well as a listed value, and a non-string value is a usage error.
    assertTrue(new SetValidate("", "a", "b").isValid());
    assertFalse(new SetValidate("c", "a", "b").isValid());
    assertThrows(ValidationUsageException.class, () -> new SetValidate(1, "a"));
  }

}
