/*
 * Null-handling choices; Database's Oracle and PostgreSQL instances each use one.
 */
package xesj.shell;

import java.io.Serializable;

public enum NullStrategy implements Serializable {

  /**
   *Lásd "Database.nullStrategy" kommentet.
   */
  SET_NULL_WITH_NULL_TYPE, SET_OBJECT_WITH_NULL;
  
}
