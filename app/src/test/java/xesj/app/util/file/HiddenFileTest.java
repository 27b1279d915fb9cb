/*
 * Tests HiddenFile directly inside an inherited request context: saving and reopening with a
 * password, and the file name rules. It also covers moving the previous version to old on save,
 * refusing saves after a concurrent change or a deletion, and the file count and size limits set
 * with ticket().
 */
package xesj.app.util.file;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import xesj.app.AppTest;
import xesj.app.util.exception.BadFileNameException;
import xesj.app.util.exception.ConcurrentException;
import xesj.app.util.exception.DecodeException;
import xesj.app.util.exception.FileSizeException;
import xesj.app.util.exception.UnitException;
import xesj.app.util.password.Password;

class HiddenFileTest extends AppTest {

  /**
   * Creates an actual file with the test password and one note under "első", then saves it.
   */
  private static HiddenFile newFile(String baseName, String noteText) {
    HiddenFile hiddenFile = new HiddenFile(baseName + ".hidden", true);
    hiddenFile.property(null, PASSWORD, Password.Type.TEXT);
    hiddenFile.getNotes().put("első", noteText);
    hiddenFile.save();
    return hiddenFile;
  }

  @Test
  void savedFileOpensAgainOnlyWithItsPassword() throws Exception {
    inRequest(() -> {
      newFile("jegyzet", "szöveg");
      HiddenFile opened = new HiddenFile("jegyzet.hidden", true);
      opened.open(new Password(PASSWORD, Password.Type.TEXT));
      assertEquals(Map.of("első", "szöveg"), opened.getNotes());
      // A wrong password fails while decoding. The four names after it are refused in the
      // constructor: upper case, a plain name for a non-actual file, a timestamped name for an
      // actual one, and a path prefix.
      assertThrows(DecodeException.class, () -> new HiddenFile("jegyzet.hidden", true).open(new Password("egy-masik-hosszu-jelszo", Password.Type.TEXT)));
      assertThrows(BadFileNameException.class, () -> new HiddenFile("Jegyzet.hidden", true));
      assertThrows(BadFileNameException.class, () -> new HiddenFile("jegyzet.hidden", false));
      assertThrows(BadFileNameException.class, () -> new HiddenFile("jegyzet.20261210-101112123.hidden", true));
      assertThrows(BadFileNameException.class, () -> new HiddenFile("../jegyzet.hidden", true));
    });
  }

  @Test
  void saveMovesThePreviousVersionToOldAndRefusesAConcurrentChange() throws Exception {
    inRequest(() -> {
      newFile("jegyzet", "első változat");
      HiddenFile first = new HiddenFile("jegyzet.hidden", true);
      HiddenFile second = new HiddenFile("jegyzet.hidden", true);
      first.open(new Password(PASSWORD, Password.Type.TEXT));
      // Both objects read the same saved version before either of them saves.
      second.open(new Password(PASSWORD, Password.Type.TEXT));
      first.oldInfo();
      first.property("atnevezett", null, null);
      first.getNotes().put("első", "második változat");
      // Saving the renamed file leaves it as the only actual file and puts one timestamped copy of
      // the previous content into old.
      first.save();
      assertEquals(List.of(first), HiddenFile.getFiles(true, null));
      List<HiddenFile> old = HiddenFile.getFiles(false, null);
      assertEquals(1, old.size());
      assertTrue(old.get(0).getName().matches("jegyzet\\.\\d{8}-\\d{9}\\.hidden"), old.get(0).getName());
      old.get(0).open(new Password(PASSWORD, Password.Type.TEXT));
      assertEquals("első változat", old.get(0).getNotes().get("első"));
      second.oldInfo();
      // second read the file before first saved, so its save is refused.
      assertThrows(ConcurrentException.class, second::save);
      first.oldInfo();
      first.deleteFile();
      // Saving after the file was deleted is refused too.
      assertThrows(ConcurrentException.class, first::save);
    });
  }

  @Test
  void unitAndSizeLimits() throws Exception {
    // With two files allowed, the third save throws with counts of 2 actual and 0 old files, and
    // leaves the list unchanged.
    ticket("1K", 2);
    inRequest(() -> {
      newFile("egy", "x");
      newFile("ketto", "x");
      UnitException e = assertThrows(UnitException.class, () -> newFile("harom", "x"));
      assertEquals(2, e.actualUnit);
      assertEquals(0, e.oldUnit);
      assertEquals(List.of("egy.hidden", "ketto.hidden"), HiddenFile.getFiles(true, null).stream().map(HiddenFile::getName).toList());
    });
    // With the same "1K" setting and room for 20 files, a 1000-character note exceeds the size
    // limit.
    ticket("1K", 20);
    inRequest(() -> assertThrows(FileSizeException.class, () -> newFile("nagy", "x".repeat(1000))));
  }

}
