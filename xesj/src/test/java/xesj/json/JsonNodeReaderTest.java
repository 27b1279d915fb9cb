/*
 * Tests JsonNodeReader, which reads typed values from a Jackson tree by a path of field names and
 * array indexes. Missing and JSON-null nodes read as null, and a value of the wrong type throws
 * JsonConversionException.
 */
package xesj.json;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class JsonNodeReaderTest {

  private final JsonNodeReader reader;

  /**
   * JUnit makes a new instance for each test method, so every test gets a freshly parsed tree.
   */
  JsonNodeReaderTest() throws Exception {
    reader = new JsonNodeReader(new ObjectMapper().readTree(
        "{\"a\": {\"n\": 5, \"big\": 12345678901234567890, \"d\": 1.5, \"s\": \"x\", \"b\": true, \"nul\": null, \"arr\": [1, 2]}}"));
  }

  @Test
  void readsTypedValuesByPath() {
    assertEquals(5, reader.getInteger("a", "n"));
    assertEquals(5L, reader.getLong("a", "n"));
    assertEquals(5.0, reader.getDouble("a", "n"));
    assertEquals(1.5, reader.getDouble("a", "d"));
    // This value is larger than a long can hold, so only getBigInteger reads it, and getLong on it
    // throws.
    assertEquals(new BigInteger("12345678901234567890"), reader.getBigInteger("a", "big"));
    assertEquals("x", reader.getString("a", "s"));
    assertTrue(reader.getBoolean("a", "b"));
    // Field names and an int index can be mixed in one path, and index 1 selects the second array
    // element.
    assertEquals(2, reader.getInteger("a", "arr", 1));
  }

  @Test
  void missingAndNullGiveNull() {
    assertNull(reader.getString("a", "none"));
    assertNull(reader.getInteger("a", "nul"));
    assertFalse(reader.exist("a", "none"));
    // A JSON null counts as existing even though its getters return null.
    assertTrue(reader.exist("a", "nul"));
    // The array has two elements, so index 2 does not exist.
    assertFalse(reader.exist("a", "arr", 2));
  }

  @Test
  void wrongTypeThrows() {
    assertThrows(JsonConversionException.class, () -> reader.getInteger("a", "s"));
    assertThrows(JsonConversionException.class, () -> reader.getLong("a", "big"));
    assertThrows(JsonConversionException.class, () -> reader.getDouble("a", "b"));
    assertThrows(JsonConversionException.class, () -> reader.getBigInteger("a", "d"));
    assertThrows(JsonConversionException.class, () -> reader.getString("a", "n"));
    assertThrows(JsonConversionException.class, () -> reader.getBoolean("a", "s"));
    // A Long path element is refused, unlike the int index used above.
    assertThrows(RuntimeException.class, () -> reader.getString("a", 1L));
  }

}
