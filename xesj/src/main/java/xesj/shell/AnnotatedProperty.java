/*
 * Package-level record describing one class: its table or view name, column properties, key-part
 * array and SQL statement strings, with fields that same-package code reads and sets directly.
 */
package xesj.shell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnotatedProperty implements Serializable {
  
  Class cls;
  String tableName;
  String viewName;
  List<ColumnProperty> columnPropertyList = new ArrayList<>();
  int[] ids; // ids.length == 0 -> ha nincs ilyen kulcs, ids.length = 1 -> ha egyrészes kulcs, ids.length = 2 -> ha kétrészes kulcs, ...
  String select;
  String insert;
  String update;
  String delete;
  
  AnnotatedProperty(Class cls) {
    this.cls = cls;
  }
  
  /**
   * The table name wins when both names are set; null is returned when neither is set.
   */
  String getTableViewName() {
    if (tableName != null) {
      return tableName;
    } else if (viewName != null) {
      return viewName;
    } else {
      return null;
    }
  }

  /**
   * False for a null or an empty ids array.
   */
  boolean isId() {
    return ids != null && ids.length > 0;
  }
  
}
