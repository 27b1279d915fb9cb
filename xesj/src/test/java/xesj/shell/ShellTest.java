/*
 * Tests Shell against an in-memory H2 database. It covers running statements with parameters,
 * converting columns read through ShellMap, selecting exactly one row or a list, and
 * insert/select/update/delete of classes mapped with Table, View, Id and Column annotations. Every
 * test starts from newly created tables t and pair and the view pair_view.
 */
package xesj.shell;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xesj.shell.annotation.Column;
import xesj.shell.annotation.Id;
import xesj.shell.annotation.Table;
import xesj.shell.annotation.View;

class ShellTest {

  /**
   * Id(2) on b and Id(1) on a mean select's key arguments follow the Id numbers, not the field
   * order. So select(Pair.class, 1L, 2L) binds a=1 and b=2, and the swapped call finds no row.
   */
  @Table("pair")
  static class Pair {
    @Id(2) @Column Long b;
    @Id(1) @Column Long a;
    @Column String v;
  }

  /**
   * The class is mapped to a view. The test expects select to work on it but insert, update and
   * delete to be refused.
   */
  @View("pair_view")
  static class PairView {
    @Id @Column Long a;
  }

  /**
   * Maps the same table with no Id field, so only insert is expected to succeed.
   */
  @Table("pair")
  static class PairNoId {
    @Column Long a;
    @Column Long b;
  }

  private Connection connection;
  private Shell shell;

  /**
   * An unnamed H2 mem URL gives a database private to this connection, which is dropped when
   * close() runs. Each test therefore starts empty.
   */
  @BeforeEach
  void open() throws SQLException {
    connection = DriverManager.getConnection("jdbc:h2:mem:");
    shell = new Shell(connection, Database.PostgreSQL);
    shell.execute("CREATE TABLE t (id INTEGER, amount NUMERIC(10, 0), big NUMERIC(30, 0), price NUMERIC(10, 2), name VARCHAR(20),"
        + " d DATE, tm TIME, ts TIMESTAMP, ok BOOLEAN, bin VARBINARY(10))");
    shell.execute("CREATE TABLE pair (a BIGINT, b BIGINT, v VARCHAR(10), PRIMARY KEY (a, b))");
    shell.execute("CREATE VIEW pair_view AS SELECT a FROM pair");
  }

  @AfterEach
  void close() throws SQLException {
    connection.close();
  }

  @Test
  void selectMapsConvertsEachColumnType() throws Exception {
    shell.execute("INSERT INTO t VALUES (?, ?, ?, ?, ?, DATE '2026-12-10', TIME '10:11:12', TIMESTAMP '2026-12-10 10:11:12', ?, ?)",
        1, 42, new BigDecimal("123456789012345678901234"), new BigDecimal("9.50"), "anna", true, new byte[]{1, 2});
    // The alias "ID" and the unquoted columns come back upper case, yet they are read below by
    // lower-case names.
    ShellMap map = shell.selectMaps("SELECT id AS \"ID\", amount, big, price, name, d, tm, ts, ok, bin FROM t").get(0);
    assertEquals(1L, map.getLong("id"));
    assertEquals(42L, map.getLong("amount"));
    assertEquals(BigInteger.valueOf(42), map.getBigInteger("amount"));
    assertEquals(new BigDecimal("42"), map.getBigDecimal("amount"));
    assertEquals(new BigInteger("123456789012345678901234"), map.getBigInteger("big"));
    // The stored value does not fit in a long, and price has a nonzero fraction, so both
    // conversions to long throw ArithmeticException instead of losing digits.
    assertThrows(ArithmeticException.class, () -> map.getLong("big"));
    assertEquals(new BigDecimal("9.50"), map.getBigDecimal("price"));
    assertThrows(ArithmeticException.class, () -> map.getLong("price"));
    assertEquals("anna", map.getString("name"));
    assertEquals(java.sql.Date.valueOf("2026-12-10"), map.getDate("d"));
    assertEquals(java.sql.Time.valueOf("10:11:12"), map.getTime("tm"));
    assertEquals(java.sql.Timestamp.valueOf("2026-12-10 10:11:12"), map.getTimestamp("ts"));
    assertTrue(map.getBoolean("ok"));
    // getFile returns a file that holds the column's bytes.
    assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(map.getFile("bin").toPath()));
    // A numeric column read as a String throws, and so does an unknown column name.
    assertThrows(ShellException.class, () -> map.getString("id"));
    assertThrows(ShellException.class, () -> map.getLong("none"));
  }

  @Test
  void nullParameterUnderEachNullStrategy() throws Exception {
    shell.execute("INSERT INTO t (id, name) VALUES (?, ?)", 1, null);
    // The second Shell shares the connection but uses the Oracle setting. This lets both
    // null-parameter strategies write rows that the query below finds.
    new Shell(connection, Database.Oracle).execute("INSERT INTO t (id, name, amount) VALUES (?, ?, ?)", 2, null, null);
    List<ShellMap> maps = shell.selectMaps("SELECT id, name, amount, ok, bin FROM t WHERE name IS NULL ORDER BY id");
    assertEquals(2, maps.size());
    assertNull(maps.get(1).getString("name"));
    // Columns never set in the insert read as null for every getter type.
    assertNull(maps.get(1).getLong("amount"));
    assertNull(maps.get(1).getBoolean("ok"));
    assertNull(maps.get(1).getFile("bin"));
  }

  @Test
  void selectMapWantsExactlyOneRow() throws Exception {
    shell.execute("INSERT INTO t (id, name) VALUES (1, 'a'), (2, 'b')");
    assertEquals("b", shell.selectMap("SELECT name FROM t WHERE id = ?", 2).getString("name"));
    assertThrows(NoRowException.class, () -> shell.selectMap("SELECT name FROM t WHERE id = ?", 3));
    assertThrows(MoreRowsException.class, () -> shell.selectMap("SELECT name FROM t"));
  }

  @Test
  void selectListConvertsTheFirstColumn() throws Exception {
    shell.execute("INSERT INTO t (id, name) VALUES (1, 'a'), (2, 'b')");
    // The converter gets the result set and a column index. Its checked SQLException is rethrown
    // as a RuntimeException.
    ResultSetConverter<String> upper = (rs, i) -> {
      try {
        return rs.getString(i).toUpperCase();
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
    };
    // Only the first column, name, reaches the converter, and id is ignored.
    assertEquals(List.of("A", "B"), shell.selectList("SELECT name, id FROM t ORDER BY id", upper));
  }

  @Test
  void annotatedClassInsertSelectUpdateDelete() throws Exception {
    Pair pair = new Pair();
    pair.a = 1L;
    pair.b = 2L;
    pair.v = "x";
    // insert, update and delete each return the number of affected rows, here 1.
    assertEquals(1, shell.insert(pair));
    assertEquals("x", shell.select(Pair.class, 1L, 2L).v);
    assertThrows(NoRowException.class, () -> shell.select(Pair.class, 2L, 1L));
    pair.v = "y";
    assertEquals(1, shell.update(pair));
    assertEquals("y", shell.select(Pair.class, 1L, 2L).v);
    // The view reads the same row through its single key column a.
    assertEquals(1L, shell.select(PairView.class, 1L).a);
    assertEquals(1, shell.delete(pair));
    assertThrows(NoRowException.class, () -> shell.select(Pair.class, 1L, 2L));
  }

  @Test
  void viewAndClassWithoutIdAreRefused() throws Exception {
    PairNoId noId = new PairNoId();
    noId.a = 3L;
    noId.b = 4L;
    assertEquals(1, shell.insert(noId));
    assertThrows(ShellException.class, () -> shell.select(PairNoId.class, 3L));
    assertThrows(ShellException.class, () -> shell.update(noId));
    assertThrows(ShellException.class, () -> shell.delete(noId));
    PairView view = shell.select(PairView.class, 3L);
    assertThrows(ShellException.class, () -> shell.update(view));
    assertThrows(ShellException.class, () -> shell.insert(view));
    assertThrows(ShellException.class, () -> shell.delete(view));
  }

}
