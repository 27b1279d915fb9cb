package xesj.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigInteger;

import lombok.NonNull;

/**
 * Reads typed values from a Jackson tree by a path of property names and array indexes. A missing
 * node or a JSON null returns null, and a value of the wrong type throws.
 */
public class JsonNodeReader {
   
  private JsonNode jsonNode;

  /**
   * Konstruktor, ahol egy 'com.fasterxml.jackson.databind.JsonNode' példányt kell átadni.
   *
   * @param jsonNode 
   */
  public JsonNodeReader(@NonNull JsonNode jsonNode) {
    this.jsonNode = jsonNode;
  }
  
  /**
   * Ezzel a fügvénnyel elérhető a JSON-ból a megadott elem (property).
   * 
   * @param path
   * @return 
   */
  private JsonNode nodeFromPath(Object ... path) {
    JsonNode n = jsonNode;
    // path() yields a missing node rather than null, so a missing step anywhere keeps the result
    // missing to the end.
    for (Object p : path) {
      if (p instanceof String s) {
        n = n.path(s);
      } else if (p instanceof Integer i) {
        n = n.path(i);
      } else {
        // Long, Short and other boxed numbers are rejected here, so an array index must be an
        // Integer.
        throw new RuntimeException("A path elemei csak String vagy int típusúak lehetnek!");
      }
    }
    return n;
  }
  
  /**
   * Ezzel a fügvénnyel kérdezhető le, hogy az path létezik-e.
   * 
   * @param path
   * @return 
   */
  public boolean exist(@NonNull Object ... path) {
    boolean ret = true;
    // A property that is present but holds JSON null still counts as existing.
    if (nodeFromPath(path).isMissingNode()) {
      ret = false;
    } 
    return ret;
  }  
  
  /**
   * Ezzel a metódussal int típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public Integer getInteger(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isInt()) {
      return node.asInt();
    } else {
      throw new JsonConversionException("Az adat típusa nem Integer!");
    }
  }

  /**
   * Ezzel a metódussal long típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public Long getLong(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isInt() || node.isLong()) {
      return node.asLong();
    } else {
      throw new JsonConversionException("Az adat típusa nem Long!");
    }
  }

  /**
   * Ezzel a metódussal Double típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public Double getDouble(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isInt() || node.isLong() || node.isDouble()) {
      return node.asDouble();
    } else {
      throw new JsonConversionException("Az adat típusa nem Double!");
    }
  }

  /**
   * Ezzel a metódussal BigInteger típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public BigInteger getBigInteger(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isInt() || node.isLong() || node.isBigInteger()) {
      // Int and long nodes are widened too, so small integers read here as well.
      return node.bigIntegerValue();
    } else {
      throw new JsonConversionException("Az adat típusa nem BigInteger!");
    }
  }
  
  /**
   * Ezzel a metódussal String típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public String getString(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isTextual()) {
      return node.asText();
    } else {
      throw new JsonConversionException("Az adat típusa nem String!");
    }
  }

  /**
   * Ezzel a metódussal Boolean típus olvasható ki.
   *
   * @param path
   * @return 
   */
  public Boolean getBoolean(@NonNull Object ... path) throws JsonConversionException {
    JsonNode node = nodeFromPath(path);
    if (node.isMissingNode() || node.isNull()) {
      return null;
    } else if (node.isBoolean()) {
      return node.asBoolean();
    } else {
      throw new JsonConversionException("Az adat típusa nem Boolean!");
    }
  }
  
  /**
   * Ezzel a metódussal a konstruktorban átadott 'com.fasterxml.jackson.databind.JsonNode' példány érhető el.  
   *
   * @return 
   */
  public JsonNode getJsonNode() {
    return jsonNode;
  }

}
