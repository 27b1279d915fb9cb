/*
 * Turns the value at one column index of a ResultSet into T.
 */
package xesj.shell;

import java.sql.ResultSet;

public interface ResultSetConverter<T> {
  
  T convert(ResultSet resultSet, int columnIndex);
  
}
