package xesj.shell;

import java.io.Serializable;

/**
 * Ez a kivétel akkor keletkezik, ha túl sok sort ad vissza az SQL-select.
 */
public class MoreRowsException extends ShellException implements Serializable {

  /**
   * Package-private constructor, so only code in this package raises it.
   */
  MoreRowsException(String s) {
    super(s);
  }

}
