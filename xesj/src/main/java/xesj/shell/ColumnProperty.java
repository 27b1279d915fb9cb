package xesj.shell;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Egy oszlop leírása: név és a Java osztály, amire az értékét konvertáljuk
 * (annotált osztály esetén a hozzá tartozó mező is).
 */
class ColumnProperty implements Serializable {
  
  String name;
  Class cls;
  /**
   * Transient because Field is not serializable, so it is null after deserialization. It is only
   * set for annotated classes; select columns pass null.
   */
  transient Field field;
  
  ColumnProperty(String name, Class cls, Field field) {
    this.name = name;
    this.cls = cls;
    this.field = field;
  }
  
}
