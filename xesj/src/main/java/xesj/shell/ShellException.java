package xesj.shell;

import java.io.Serializable;

/**
 * Unchecked, so Shell methods can throw it alongside the declared SQLException.
 */
public class ShellException extends RuntimeException implements Serializable {
  
  /**
   * Alapértelmezett konstruktor.
   * 
   * @param message kiírt üzenet
   */
  public ShellException(String message) {
    super(message);
  }
  
}
