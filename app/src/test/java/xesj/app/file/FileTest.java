/*
 * Exercises the file pages end to end: listing with a filter kept in the session, creation and its
 * validation messages, and opening with remembered or entered passwords. It also covers renaming
 * and password change, deletion of chosen files, and the size and count warnings. Each test logs
 * in on a fresh ticket folder, drives the controllers through MockMvc, and checks the model, the
 * rendered text, the session or the files on disk.
 */
package xesj.app.file;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

import xesj.app.AppTest;
import xesj.app.file.warning.SizeDetail;
import xesj.app.util.file.HiddenFile;

class FileTest extends AppTest {

  /**
   * A second valid password, different from PASSWORD, for files that the main password must not
   * open.
   */
  private static final String OTHER = "egy-masik-hosszu-jelszo";

  @SuppressWarnings("unchecked")
  private static List<String> baseNames(ResultActions result, String attribute) {
    // Returns null when the model lacks the attribute, which the tests use to tell that a list was
    // not shown at all.
    List<HiddenFile> files = (List<HiddenFile>) result.andReturn().getModelAndView().getModel().get(attribute);
    return files == null ? null : files.stream().map(HiddenFile::getBaseName).toList();
  }

  private static List<String> onDisk(String folder) throws Exception {
    try (Stream<Path> files = Files.list(DIR.resolve(folder))) {
      // Only .hidden names are kept, so ticket.json in the root folder is left out, and sorting
      // makes the comparison independent of listing order.
      return files.map(path -> path.getFileName().toString()).filter(name -> name.endsWith(".hidden")).sorted().toList();
    }
  }

  @Test
  void fileListFiltersAndKeepsTheFilter() throws Exception {
    MockHttpSession session = login();
    createFile(session, "alma");
    // Saving a note moves alma's previous version into old, which gives the old list something to
    // filter.
    addNote(session, "n", "x");
    createFile(session, "korte");
    assertEquals(List.of("alma", "korte"), baseNames(mvc.perform(get("/file/list").session(session)), "actualFiles"));
    // Old files are not listed until a filter asks for them.
    assertNull(baseNames(mvc.perform(get("/file/list").session(session)), "oldFiles"));
    // The SZURES submit stores the fragment and the old flag, and the following plain GET still
    // applies them.
    mvc.perform(post("/file/list").session(session).param("fragment", "alm").param("old", "true").param("submit", "SZURES"));
    ResultActions kept = mvc.perform(get("/file/list").session(session));
    assertEquals(List.of("alma"), baseNames(kept, "actualFiles"));
    assertEquals(List.of("alma"), baseNames(kept, "oldFiles"));
    // TORLES resets the filter, so both current files return and the old list disappears again.
    ResultActions cleared = mvc.perform(post("/file/list").session(session).param("fragment", "alm").param("old", "true").param("submit", "TORLES"));
    assertEquals(List.of("alma", "korte"), baseNames(cleared, "actualFiles"));
    assertNull(baseNames(cleared, "oldFiles"));
  }

  @Test
  void createValidatesAndOpensTheNewFile() throws Exception {
    MockHttpSession session = login();
    // Each row holds a base name, a password, the repeated password and a text the re-rendered
    // page must contain. The rows are an empty name, forbidden characters, a too short password,
    // an empty repeat and two different passwords.
    String[][] cases = {
        {"", PASSWORD, PASSWORD, "Kötelező kitölteni!"},
        {"Rossz_Nev", PASSWORD, PASSWORD, "Csak ezek a karakterek engedélyezettek"},
        {"jo-nev", "rovid", "rovid", "legalább 16 karakter"},
        {"jo-nev", PASSWORD, "", "Kötelező kitölteni!"},
        {"jo-nev", PASSWORD, OTHER, "Nem egyezik a két jelszó!"}};
    for (String[] c : cases) {
      mvc.perform(post("/file/create").session(session).param("fajlnevKezdet", c[0]).param("jelszoTipus", "TEXT")
          .param("jelszo", c[1]).param("jelszo2", c[2])).andExpect(view().name("/file/file-create.html"))
          .andExpect(content().string(containsString(c[3])));
    }
    createFile(session, "jo-nev").andExpect(redirectedUrl("/note/list"));
    assertEquals("jo-nev.hidden", mainSession(session).getOpenedFile().getName());
    // The file holds ciphertext, not the plain JSON of an empty note map.
    assertNotEquals("{}", new String(Files.readAllBytes(DIR.resolve("jo-nev.hidden"))));
    // A second creation under the same name is stopped by the duplicate check.
    createFile(session, "jo-nev").andExpect(content().string(containsString("Ilyen nevű fájl már létezik!")));
  }

  @Test
  void openUsesTheSessionPasswordsElseAsks() throws Exception {
    MockHttpSession first = login();
    createFile(first, "sajat");
    // The second file gets OTHER, so the two files of this ticket need different passwords.
    mvc.perform(post("/file/create").session(first).param("fajlnevKezdet", "idegen").param("jelszoTipus", "TEXT")
        .param("jelszo", OTHER).param("jelszo2", OTHER));
    // Both passwords were added to the first session on creation, so the second file opens without
    // asking.
    mvc.perform(get("/file/open").session(first).param("file", "idegen.hidden").param("actual", "true")).andExpect(redirectedUrl("/note/list"));

    // A fresh session knows only the password posted at login.
    MockHttpSession session = login();
    mvc.perform(get("/file/open").session(session).param("file", "sajat.hidden").param("actual", "true")).andExpect(redirectedUrl("/note/list"));
    assertEquals("sajat.hidden", mainSession(session).getOpenedFile().getName());
    // The session does not know OTHER, so the open page is shown instead of a redirect.
    mvc.perform(get("/file/open").session(session).param("file", "idegen.hidden").param("actual", "true"))
        .andExpect(view().name("/file/file-open.html"));
    mvc.perform(post("/file/open").session(session).param("file", "idegen.hidden").param("actual", "true").param("tipus", "TEXT")
        .param("jelszo", PASSWORD)).andExpect(content().string(containsString("Hibás jelszó!")));
    mvc.perform(post("/file/open").session(session).param("file", "idegen.hidden").param("actual", "true").param("tipus", "TEXT")
        .param("jelszo", OTHER)).andExpect(redirectedUrl("/note/list"));
    assertEquals("idegen.hidden", mainSession(session).getOpenedFile().getName());
    // After the successful open the session holds both passwords.
    assertEquals(2, mainSession(session).getPasswords().size());
  }

  @Test
  void propertyRenamesAndChangesThePassword() throws Exception {
    MockHttpSession session = login();
    createFile(session, "regi");
    // Posting neither a new name nor a password is refused with a message.
    mvc.perform(post("/file/property").session(session).param("jelszoTipus", "TEXT"))
        .andExpect(content().string(containsString("Legalább egy helyen szükséges adatot megadni!")));
    mvc.perform(post("/file/property").session(session).param("fajlnevKezdet", "uj").param("jelszoTipus", "TEXT"))
        .andExpect(redirectedUrl("/note/list"));
    mvc.perform(post("/file/property").session(session).param("jelszoTipus", "TEXT").param("jelszo", OTHER).param("jelszo2", OTHER))
        .andExpect(redirectedUrl("/note/list"));
    // The rename and the password change each saved once, so two previous versions wait in old and
    // only uj.hidden stays current.
    assertEquals(List.of("uj.hidden"), onDisk(""));
    assertEquals(2, onDisk("old").size());

    MockHttpSession other = login();
    // The old copies still carry PASSWORD while uj.hidden now needs OTHER. Clearing the session's
    // passwords leaves the open step only the entered one.
    mainSession(other).getPasswords().clear();
    mvc.perform(post("/file/open").session(other).param("file", "uj.hidden").param("actual", "true").param("tipus", "TEXT")
        .param("jelszo", PASSWORD)).andExpect(content().string(containsString("Hibás jelszó!")));
    mvc.perform(post("/file/open").session(other).param("file", "uj.hidden").param("actual", "true").param("tipus", "TEXT")
        .param("jelszo", OTHER)).andExpect(redirectedUrl("/note/list"));
  }

  @Test
  void deleteRemovesTheCheckedListedFiles() throws Exception {
    MockHttpSession session = login();
    createFile(session, "marad");
    createFile(session, "torol");
    addNote(session, "n", "x");
    // The note saved in torol left exactly one old copy, and its timestamped name is read back for
    // the delete request.
    String old = onDisk("old").get(0);
    ResultActions page = mvc.perform(get("/file/delete").session(session));
    // The delete page starts on the old files and lists no current ones.
    assertEquals(List.of("torol"), baseNames(page, "oldFiles"));
    assertNull(baseNames(page, "actualFiles"));
    // Posting actual=true without a submit switches the list to the current files.
    assertEquals(List.of("marad", "torol"), baseNames(mvc.perform(post("/file/delete").session(session).param("actual", "true")), "actualFiles"));
    // Each entry is a name, a bar and the actual flag; a name that is not on disk is sent
    // alongside the real ones.
    mvc.perform(post("/file/delete").session(session).param("actual", "true").param("submit", "FAJLTORLES")
        .param("tobedeleted", "torol.hidden|true", old + "|false", "nincs.hidden|true"));
    assertEquals(List.of("marad.hidden"), onDisk(""));
    assertTrue(onDisk("old").isEmpty());
    // Deleting the opened file also clears it from the session.
    assertFalse(mainSession(session).hasOpenedFile());
  }

  @Test
  void warningsForSizeAndFileCount() throws Exception {
    MockHttpSession session = login();
    // With no files there is nothing to warn about, so visible=false passes straight to the file
    // list.
    mvc.perform(get("/file/warning").session(session).param("visible", "false")).andExpect(redirectedUrl("/file/list"));
    mvc.perform(get("/file/warning").session(session)).andExpect(content().string(containsString("Nincs figyelmeztetés.")));

    // A new folder with a 1K byte limit and two units replaces the default, and a new login is
    // done for it.
    ticket("1K", 2);
    session = login();
    createFile(session, "nagy");
    // Saving the note moves the first version into old, so two files reach 100 percent of the two
    // units.
    addNote(session, "n", "x".repeat(800));
    ResultActions warning = mvc.perform(get("/file/warning").session(session).param("visible", "false"))
        .andExpect(view().name("/file/file-warning.html")).andExpect(model().attribute("unitWarning", true));
    @SuppressWarnings("unchecked")
    List<SizeDetail> sizeDetails = (List<SizeDetail>) warning.andReturn().getModelAndView().getModel().get("sizeDetails");
    assertEquals(1, sizeDetails.size());
    assertEquals("nagy", sizeDetails.get(0).baseName);
    // The 800-character note makes the encrypted file land between 80 and 100 percent of the byte
    // limit.
    assertTrue(sizeDetails.get(0).percent >= 80 && sizeDetails.get(0).percent <= 100, "" + sizeDetails.get(0).percent);
  }

}
