/*
 * Unchecked exception that JsonNodeReader throws when a node's JSON type does not match the getter
 * called.
 */
package xesj.json;

public class JsonConversionException extends RuntimeException {
  
  public JsonConversionException(String exceptionText) {
    super(exceptionText);
  }
    
}
