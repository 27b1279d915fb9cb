/*
 * Runs SQL through a JDBC Connection and maps the results either to ShellMap rows keyed by
 * lower-case column labels or to objects of classes annotated with @Table or @View, @Id and
 * @Column. Every query and update goes through prepare(), which binds the parameters and applies
 * the Database null strategy. columnClass() picks a Java class for each result column once per
 * query, and value() reads every value. For annotated classes, annotatedProperty() builds the
 * column list, the key order and the SELECT, INSERT, UPDATE and DELETE texts once per class, and
 * keeps them in a static cache shared by all instances.
 */
package xesj.shell;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import xesj.shell.annotation.Column;
import xesj.shell.annotation.Id;
import xesj.shell.annotation.Table;
import xesj.shell.annotation.View;

/**
 * SQL-parancsok futtatása egy JDBC kapcsolaton: a sorokat ShellMap-ként adja vissza,
 * az annotált osztályokat (Table, View, Id, Column) beolvassa, beszúrja, módosítja és törli.
 */
public class Shell {
  
  /**
   * The connection is neither opened nor closed here; each call closes its own statement and
   * result set.
   */
  private Connection connection;
  private Database database;
  
  /**
   * Az annotált osztályok leírása, osztályonként egyszer készül el.
   */
  private static final Map<Class, AnnotatedProperty> annotatedPropertyMap = new ConcurrentHashMap<>();
  
  public Shell(Connection connection, Database database) {
    this.connection = connection;
    this.database = database;
  }
  
  /**
   * SQL-select futtatása, soronként egy ShellMap, a kulcsok a kisbetűs oszlopnevek.
   */
  public List<ShellMap> selectMaps(String sql, Object... params) throws SQLException {
    List<ShellMap> list = new ArrayList<>();
    try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
      ResultSetMetaData md = rs.getMetaData();
      // Metadata is read once, and the same column list is handed to every row's ShellMap.
      List<ColumnProperty> columnPropertyList = new ArrayList<>();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        // Keys use the lower-cased column label, so an alias such as AS Total becomes "total".
        columnPropertyList.add(new ColumnProperty(md.getColumnLabel(i).toLowerCase(), columnClass(md, i), null));
      }
      while (rs.next()) {
        ShellMap map = new ShellMap(columnPropertyList);
        for (int i = 1; i <= columnPropertyList.size(); i++) {
          map.put(columnPropertyList.get(i - 1).name, value(rs, i, columnPropertyList.get(i - 1).cls));
        }
        list.add(map);
      }
    }
    return list;
  }
  
  /**
   * SQL-select futtatása, amelynek pontosan egy sort kell visszaadnia.
   */
  public ShellMap selectMap(String sql, Object... params) throws SQLException {
    // All rows are read before the count is checked; both zero rows and more than one row throw.
    List<ShellMap> list = selectMaps(sql, params);
    if (list.isEmpty()) {
      throw new NoRowException("Az SQL-select nem adott vissza sort.");
    }
    if (list.size() > 1) {
      throw new MoreRowsException("Az SQL-select " + list.size() + " sort adott vissza, egy helyett.");
    }
    return list.get(0);
  }
  
  /**
   * SQL-select futtatása, soronként az első oszlopra alkalmazza a konvertert.
   */
  public <T> List<T> selectList(String sql, ResultSetConverter<T> converter, Object... params) throws SQLException {
    List<T> list = new ArrayList<>();
    try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
      while (rs.next()) {
        // The converter always gets column 1; any other columns are ignored.
        list.add(converter.convert(rs, 1));
      }
    }
    return list;
  }
  
  /**
   * SQL-parancs futtatása, az érintett sorok számával tér vissza.
   */
  public int execute(String sql, Object... params) throws SQLException {
    try (PreparedStatement ps = prepare(sql, params)) {
      return ps.executeUpdate();
    }
  }
  
  /**
   * Annotált osztály egy példányának beolvasása a kulcs alapján.
   */
  public <T> T select(Class<T> cls, Object... ids) throws SQLException {
    AnnotatedProperty ap = annotatedProperty(cls);
    if (!ap.isId()) {
      throw new ShellException("A(z) '" + cls.getName() + "' osztálynak nincs @Id mezője, nem olvasható be.");
    }
    // The ids fill the WHERE placeholders in @Id value order; e.g. @Id(1) a and @Id(2) b give
    // WHERE a = ? AND b = ?, so the ids go as (a, b).
    ShellMap map = selectMap(ap.select, ids);
    try {
      Constructor<T> constructor = cls.getDeclaredConstructor();
      // A private no-argument constructor works too, because accessibility is forced.
      constructor.setAccessible(true);
      T object = constructor.newInstance();
      for (ColumnProperty cp : ap.columnPropertyList) {
        // Lower-casing matches the map keys, since the SELECT uses field names and selectMaps
        // lower-cases the labels.
        String name = cp.name.toLowerCase();
        // The three numeric classes use the matching typed getter; any other field takes the
        // stored value as it is.
        Object value = cp.cls == Long.class ? map.getLong(name)
                : cp.cls == BigInteger.class ? map.getBigInteger(name)
                : cp.cls == BigDecimal.class ? map.getBigDecimal(name)
                : map.getAny(name);
        cp.field.set(object, value);
      }
      return object;
    } catch (ReflectiveOperationException | IllegalArgumentException e) {
      throw new ShellException("A(z) '" + cls.getName() + "' osztály nem tölthető fel: " + e.getMessage());
    }
  }
  
  /**
   * Annotált osztály egy példányának beszúrása (@View osztály esetén nem lehetséges).
   */
  public int insert(Object object) throws SQLException {
    AnnotatedProperty ap = annotatedProperty(object.getClass());
    // A @View class has no table name and cannot be inserted; the values follow the column order
    // of the INSERT text.
    if (ap.tableName == null) {
      throw new ShellException("A(z) '" + ap.cls.getName() + "' osztály nem tábla, nem szúrható be.");
    }
    return execute(ap.insert, values(object, ap.columnPropertyList));
  }
  
  /**
   * Annotált osztály egy példányának módosítása a kulcs alapján.
   */
  public int update(Object object) throws SQLException {
    AnnotatedProperty ap = annotatedTable(object.getClass(), "módosítható");
    // Parameters must match the UPDATE text: first the non-key SET columns, then the key columns
    // for WHERE in @Id order.
    List<ColumnProperty> columns = nonIdColumns(ap);
    columns.addAll(idColumns(ap));
    return execute(ap.update, values(object, columns));
  }
  
  /**
   * Annotált osztály egy példányának törlése a kulcs alapján.
   */
  public int delete(Object object) throws SQLException {
    AnnotatedProperty ap = annotatedTable(object.getClass(), "törölhető");
    // Only the key values are bound, in @Id order.
    return execute(ap.delete, values(object, idColumns(ap)));
  }
  
  private AnnotatedProperty annotatedTable(Class cls, String operation) {
    AnnotatedProperty ap = annotatedProperty(cls);
    // Both update and delete need a table and a key; the operation word only fills the message.
    if (ap.tableName == null || !ap.isId()) {
      throw new ShellException("A(z) '" + cls.getName() + "' osztály nem @Id mezős tábla, nem " + operation + ".");
    }
    return ap;
  }
  
  private static List<ColumnProperty> idColumns(AnnotatedProperty ap) {
    // ids holds positions in columnPropertyList, already sorted by @Id value.
    return Arrays.stream(ap.ids).mapToObj(ap.columnPropertyList::get).collect(Collectors.toList());
  }
  
  private static List<ColumnProperty> nonIdColumns(AnnotatedProperty ap) {
    // Key columns are recognised by their field's @Id annotation, and the rest keep their list
    // order.
    return ap.columnPropertyList.stream().filter(cp -> cp.field.getAnnotation(Id.class) == null).collect(Collectors.toList());
  }
  
  /**
   * A megadott oszlopokhoz tartozó mezők értékei.
   */
  private static Object[] values(Object object, List<ColumnProperty> columns) {
    Object[] values = new Object[columns.size()];
    try {
      for (int i = 0; i < values.length; i++) {
        // The fields were made accessible when the class description was built.
        values[i] = columns.get(i).field.get(object);
      }
    } catch (IllegalAccessException e) {
      throw new ShellException(e.getMessage());
    }
    return values;
  }
  
  /**
   * Az annotált osztály leírása és SQL-parancsai, osztályonként egyszer készül el.
   */
  private static AnnotatedProperty annotatedProperty(Class cls) {
    // computeIfAbsent builds each class's description once; if the builder throws, nothing is
    // stored and the next call tries again.
    return annotatedPropertyMap.computeIfAbsent(cls, c -> {
      AnnotatedProperty ap = new AnnotatedProperty(c);
      Table table = (Table) c.getAnnotation(Table.class);
      View view = (View) c.getAnnotation(View.class);
      // This is true when both annotations are present or neither is.
      if ((table == null) == (view == null)) {
        throw new ShellException("A(z) '" + c.getName() + "' osztálynak pontosan egy @Table vagy @View annotációja kell legyen.");
      }
      ap.tableName = table == null ? null : table.value();
      ap.viewName = view == null ? null : view.value();
      List<Integer> idList = new ArrayList<>();
      for (Field field : c.getDeclaredFields()) {
        if (field.getAnnotation(Column.class) != null) {
          field.setAccessible(true);
          if (field.getAnnotation(Id.class) != null) {
            // The index is taken before the add, so it is this column's position in the list.
            idList.add(ap.columnPropertyList.size());
          }
          ap.columnPropertyList.add(new ColumnProperty(field.getName(), field.getType(), field));
        }
      }
      // Sorting by @Id value fixes the key order for WHERE and for the select() arguments,
      // whatever the field order.
      idList.sort(Comparator.comparingInt(i -> ap.columnPropertyList.get(i).field.getAnnotation(Id.class).value()));
      ap.ids = idList.stream().mapToInt(Integer::intValue).toArray();
      String columns = ap.columnPropertyList.stream().map(cp -> cp.name).collect(Collectors.joining(", "));
      String where = " WHERE " + idColumns(ap).stream().map(cp -> cp.name + " = ?").collect(Collectors.joining(" AND "));
      // For fields id (@Id) and name on table t, this gives SELECT id, name FROM t WHERE id = ?,
      // INSERT INTO t (id, name) VALUES (?, ?), UPDATE t SET name = ? WHERE id = ? and DELETE FROM
      // t WHERE id = ?.
      ap.select = "SELECT " + columns + " FROM " + ap.getTableViewName() + where;
      ap.insert = "INSERT INTO " + ap.getTableViewName() + " (" + columns + ") VALUES ("
              + ap.columnPropertyList.stream().map(cp -> "?").collect(Collectors.joining(", ")) + ")";
      ap.update = "UPDATE " + ap.getTableViewName() + " SET "
              + nonIdColumns(ap).stream().map(cp -> cp.name + " = ?").collect(Collectors.joining(", ")) + where;
      ap.delete = "DELETE FROM " + ap.getTableViewName() + where;
      return ap;
    });
  }
  
  /**
   * PreparedStatement a paraméterekkel, a null paraméter a Database null-kezelési stratégiája szerint.
   */
  private PreparedStatement prepare(String sql, Object... params) throws SQLException {
    PreparedStatement ps = connection.prepareStatement(sql);
    try {
      // JDBC numbers parameters from 1; a null gets either setNull with Types.NULL or
      // setObject(null), as the Database strategy says.
      for (int i = 0; i < params.length; i++) {
        if (params[i] != null) {
          ps.setObject(i + 1, params[i]);
        } else if (database.getNullStrategy() == NullStrategy.SET_NULL_WITH_NULL_TYPE) {
          ps.setNull(i + 1, Types.NULL);
        } else {
          ps.setObject(i + 1, null);
        }
      }
    } catch (SQLException | RuntimeException e) { //a hívó try-with-resources blokkja még nem zárná le
      ps.close();
      throw e;
    }
    return ps;
  }
  
  /**
   * Az oszlop típusa alapján az az osztály, amire az értékét konvertáljuk.
   */
  private static Class columnClass(ResultSetMetaData md, int i) throws SQLException {
    switch (md.getColumnType(i)) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        return Long.class;
      case Types.NUMERIC: case Types.DECIMAL:
        if (md.getScale(i) == 0 && md.getPrecision(i) > 0) { //a 0 pontosság ismeretlen (pl. PostgreSQL numeric): BigDecimal
          // Values of up to 18 digits always fit a Long; e.g. NUMERIC(10,0) gives Long,
          // NUMERIC(20,0) gives BigInteger and NUMERIC(10,2) gives BigDecimal.
          return md.getPrecision(i) > 18 ? BigInteger.class : Long.class;
        }
        return BigDecimal.class;
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
        // Floating-point columns are read as BigDecimal too.
        return BigDecimal.class;
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return String.class;
      case Types.DATE:
        return java.sql.Date.class;
      case Types.TIME:
        return java.sql.Time.class;
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class;
      case Types.BOOLEAN: case Types.BIT:
        return Boolean.class;
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
        // Binary columns become temporary files written from their bytes.
        return File.class;
      default:
        // Any other type, e.g. an array column, fails the whole query.
        throw new ShellException("A(z) '" + md.getColumnLabel(i) + "' oszlop típusa nem támogatott: " + md.getColumnTypeName(i));
    }
  }
  
  /**
   * Az oszlop értéke a megadott osztályként (null érték esetén null).
   */
  private static Object value(ResultSet rs, int i, Class cls) throws SQLException {
    Object value;
    if (cls == Long.class) {
      // getLong and getBoolean return 0 and false for SQL NULL; the wasNull check at the end turns
      // these into null, so it must come after the read.
      value = rs.getLong(i);
    } else if (cls == BigInteger.class || cls == BigDecimal.class) {
      BigDecimal bigDecimal = rs.getBigDecimal(i);
      // Integer-scale values are read as BigDecimal and cut to BigInteger, and a null stays null.
      value = bigDecimal == null || cls == BigDecimal.class ? bigDecimal : bigDecimal.toBigInteger();
    } else if (cls == String.class) {
      value = rs.getString(i);
    } else if (cls == java.sql.Date.class) {
      value = rs.getDate(i);
    } else if (cls == java.sql.Time.class) {
      value = rs.getTime(i);
    } else if (cls == java.sql.Timestamp.class) {
      value = rs.getTimestamp(i);
    } else if (cls == Boolean.class) {
      value = rs.getBoolean(i);
    } else {
      byte[] bytes = rs.getBytes(i);
      value = bytes == null ? null : tempFile(bytes);
    }
    return rs.wasNull() ? null : value;
  }
  
  /**
   * Ideiglenes fájl, ami a bináris oszlop bájtjait tartalmazza.
   */
  private static File tempFile(byte[] bytes) {
    try {
      // Each binary value gets its own file, which is removed only when the JVM exits.
      File file = File.createTempFile("shell", ".bin");
      file.deleteOnExit();
      Files.write(file.toPath(), bytes);
      return file;
    } catch (IOException e) {
      throw new ShellException("Az ideiglenes fájl nem írható: " + e.getMessage());
    }
  }
  
}
