/*
 * Tests SQLStore, SQLLoader and SQLBuilder together. The loader puts the statements of an .sql
 * resource into the singleton store under ids prefixed with the file name. The builder copies a
 * stored statement and edits its named blocks by replacing text, deleting, or adding text at a
 * chosen position.
 */
package xesj.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SQLBuilderTest {

  /**
   * The store is a single instance shared by all tests, so its state carries over from one test to
   * the next.
   */
  private final SQLStore store = SQLStore.getInstance();

  @BeforeEach
  void load() throws Exception {
    // Clearing comes first because loading person.sql again without it raises FILE_NOT_UNIQUE, as
    // loaderErrors shows.
    store.clear();
    new SQLLoader("/xesj/sql/").loadResource("person.sql");
  }

  @Test
  void loadsIdsWithPrefixAndBuilds() {
    assertTrue(store.contains("person.select"));
    assertTrue(store.contains("person.count"));
    assertEquals("SELECT count(*) FROM person", new SQLBuilder().mem("person.count").toString());
    // A false second argument makes del skip: the expected text still holds the order block with
    // its markers. "AND p.id > 0" lands just before that block because of pos BEFORE, and "LIMIT
    // 10" goes at the end.
    String sql = new SQLBuilder()
        .mem("person.select")
        .rep("name", "= :name", "= 'anna'")
        .pos("order", SQLBuilder.Position.BEFORE).add("  AND p.id > 0")
        .del("order", false)
        .pos(SQLBuilder.Position.AFTER).add("LIMIT 10")
        .toString();
    assertEquals("SELECT p.id, p.name\nFROM person p\nWHERE 1 = 1\n  AND p.name = 'anna' --block:name\n  AND p.id > 0\n"
        + "--block-begin:order\nORDER BY\n  p.name\n--block-end:order\nLIMIT 10", sql);
  }

  @Test
  void deleteKeepsThePosition() {
    // Deleting a block keeps the insertion point where the block was, so "ORDER BY 1" replaces the
    // order block. The add with false is skipped.
    String sql = new SQLBuilder().mem("person.select").del("name").add("-- vége", false).del("order").add("ORDER BY 1").toString();
    assertEquals("SELECT p.id, p.name\nFROM person p\nWHERE 1 = 1\nORDER BY 1", sql);
    assertEquals("", new SQLBuilder().mem("person.select").del(null).toString());
  }

  @Test
  void builderErrors() {
    SQLBuilderException e = assertThrows(SQLBuilderException.class, () -> new SQLBuilder().mem("person.none"));
    assertEquals(SQLBuilderException.Type.SQL_STORE_ID_NOT_FOUND, e.getType());
    e = assertThrows(SQLBuilderException.class, () -> new SQLBuilder().mem("person.count").del("name"));
    assertEquals(SQLBuilderException.Type.BLOCK_NOT_FOUND, e.getType());
    // Loading the same statement twice into one builder repeats its blocks, and this raises
    // BLOCK_REPEAT.
    e = assertThrows(SQLBuilderException.class, () -> new SQLBuilder().mem("person.select").mem("person.select"));
    assertEquals(SQLBuilderException.Type.BLOCK_REPEAT, e.getType());
  }

  @Test
  void loaderErrors() {
    // Pairs with types by index. person.sql is already loaded by load(), which is why it maps to
    // FILE_NOT_UNIQUE.
    String[] files = {"no-encoding.sql", "block-end.sql", "id-twice.sql", "person.sql", "none.sql", "person.txt"};
    SQLLoaderException.Type[] types = {
        SQLLoaderException.Type.MISSING_ENCODING, SQLLoaderException.Type.BLOCK_END_WITHOUT_BLOCK_BEGIN,
        SQLLoaderException.Type.ID_NOT_UNIQUE, SQLLoaderException.Type.FILE_NOT_UNIQUE,
        SQLLoaderException.Type.FILE_NOT_FOUND, SQLLoaderException.Type.FILE_EXTENSION
    };
    for (int i = 0; i < files.length; i++) {
      String file = files[i];
      SQLLoaderException e = assertThrows(SQLLoaderException.class, () -> new SQLLoader("/xesj/sql/").loadResource(file));
      assertEquals(types[i], e.getType(), e.getMessage());
    }
  }

}
