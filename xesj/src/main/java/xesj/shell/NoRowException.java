package xesj.shell;

import java.io.Serializable;

/**
 * Ez a kivétel akkor keletkezik, ha nem ad vissza sort az SQL-select.
 */
public class NoRowException extends ShellException implements Serializable {

  /**
   * Package-private constructor, so only code in this package raises it.
   */
  NoRowException (String s) {
    super(s);
  }
  
}
