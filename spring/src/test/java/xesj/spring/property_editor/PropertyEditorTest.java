/*
 * Checks the string and date property editors: empty text maps to null and back to empty text,
 * non-empty strings are kept untrimmed, and dates are parsed strictly.
 */
package xesj.spring.property_editor;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import xesj.tool.DateTool;

class PropertyEditorTest {

  @Test
  void emptyTextIsNullAndBack() {
    StringPropertyEditor string = new StringPropertyEditor();
    string.setAsText("");
    assertNull(string.getValue());
    assertEquals("", string.getAsText());
    string.setAsText(" x ");
    assertEquals(" x ", string.getValue());
  }

  @Test
  void datesAreParsedStrictly() throws Exception {
    // The leap day of a leap year parses and prints back unchanged, while the same day in a common
    // year is rejected.
    DatePropertyEditor date = new DatePropertyEditor("yyyy.MM.dd");
    date.setAsText("2024.02.29");
    assertEquals(DateTool.parseDay("2024.02.29"), date.getValue());
    assertEquals("2024.02.29", date.getAsText());
    assertThrows(IllegalArgumentException.class, () -> date.setAsText("2023.02.29"));
    date.setAsText("");
    assertNull(date.getValue());
    assertEquals("", date.getAsText());

    LocalDatePropertyEditor localDate = new LocalDatePropertyEditor("uuuu.MM.dd");
    localDate.setAsText("2024.02.29");
    assertEquals(LocalDate.of(2024, 2, 29), localDate.getValue());
    assertEquals("2024.02.29", localDate.getAsText());
    assertThrows(IllegalArgumentException.class, () -> localDate.setAsText("2023.02.29"));
    // The strict pattern also refuses a one-digit month or day, and null text clears the value.
    assertThrows(IllegalArgumentException.class, () -> localDate.setAsText("2024.2.1"));
    localDate.setAsText(null);
    assertNull(localDate.getValue());
    assertEquals("", localDate.getAsText());
  }

}
