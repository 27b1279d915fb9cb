package xesj.shell;

import java.io.Serializable;

public class MyException extends RuntimeException implements Serializable {
  
  /**
   * Alapértelmezett konstruktor.
   * 
   * @param message kiírt üzenet
   */
  public MyException(String message) {
    super(message);
  }
  
}
