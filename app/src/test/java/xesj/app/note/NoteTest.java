/*
 * Drives the note pages through MockMvc: listing with a filter kept in the session, creating and
 * renaming with validation and text cleanup, indented viewing, deleting, and read-only access to
 * an old copy. Each test logs in, creates the "jegyzet" file and adds notes with the inherited
 * helpers. It then checks model attributes, rendered HTML or redirects. Saved content is checked
 * through notesAfterLogin, which reopens the file in a separate session.
 */
package xesj.app.note;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import xesj.app.AppTest;
import xesj.app.util.note.NoteRow;

class NoteTest extends AppTest {

  /** The notes as a new login finds them in the file. */
  private Map<String, String> notesAfterLogin() throws Exception {
    // A separate session reads the file as it was saved, so the checks see what was written rather
    // than the first session's open copy.
    MockHttpSession session = login();
    mvc.perform(get("/file/open").session(session).param("file", "jegyzet.hidden").param("actual", "true"));
    return mainSession(session).getOpenedFile().getNotes();
  }

  @Test
  void listFiltersAndOffersChangesForAnActualFile() throws Exception {
    MockHttpSession session = login();
    createFile(session, "jegyzet");
    addNote(session, "alma", "x");
    addNote(session, "korte", "y");
    // The model gets the note names as a list, editable is true for an actual file, and the page
    // carries a delete link per note.
    mvc.perform(get("/note/list").session(session)).andExpect(model().attribute("notes", List.of("alma", "korte")))
        .andExpect(model().attribute("editable", true)).andExpect(content().string(containsString("/note/delete?note=alma")));
    // The SZURES submit stores the fragment in the session, so the next plain GET lists only
    // korte.
    mvc.perform(post("/note/list").session(session).param("fragment", "kor").param("submit", "SZURES"));
    mvc.perform(get("/note/list").session(session)).andExpect(model().attribute("notes", List.of("korte")));
    // TORLES drops the filter even though a fragment is still posted, and answers with the full
    // list at once.
    mvc.perform(post("/note/list").session(session).param("fragment", "kor").param("submit", "TORLES"))
        .andExpect(model().attribute("notes", List.of("alma", "korte")));
  }

  @Test
  void newAndEditValidateTrimAndSave() throws Exception {
    MockHttpSession session = login();
    createFile(session, "jegyzet");
    // A blank name and a 129-character name, one past the 128 limit, each fail with their own
    // message.
    String[][] cases = {{" ", "Kötelező kitölteni!"}, {"x".repeat(129), "A hossz 1 és 128 karakter között lehet!"}};
    for (String[] c : cases) {
      // A rejected form is rendered again on the update view instead of redirecting.
      addNote(session, c[0], "x").andExpect(view().name("/note/note-update.html")).andExpect(content().string(containsString(c[1])));
    }
    // As the redirect shows, surrounding spaces are removed from the name. The text loses its
    // blank first and last lines, spaces at line ends and CR characters, but keeps leading
    // indentation, giving "Tej\n  kenyér" below.
    addNote(session, "  bevasarlas  ", "\r\n\r\nTej   \r\n  kenyér\r\n\r\n").andExpect(redirectedUrl("/note/view?note=bevasarlas"));
    addNote(session, "masik", "x");
    // Renaming masik onto the existing bevasarlas is refused.
    mvc.perform(post("/note/update").session(session).param("noteNameOriginal", "masik").param("noteName", "bevasarlas")
        .param("noteText", "x")).andExpect(content().string(containsString("Ez a bejegyzés név már létezik!")));
    // Renaming to a free name with a blank text succeeds; the checks below show the saved value is
    // null and the old key is gone.
    mvc.perform(post("/note/update").session(session).param("noteNameOriginal", "masik").param("noteName", "harmadik")
        .param("noteText", " ")).andExpect(redirectedUrl("/note/view?note=harmadik"));
    Map<String, String> notes = notesAfterLogin();
    assertEquals("Tej\n  kenyér", notes.get("bevasarlas"));
    assertTrue(notes.containsKey("harmadik"));
    assertNull(notes.get("harmadik"));
    assertFalse(notes.containsKey("masik"));
  }

  @Test
  void viewShowsTheIndentedRows() throws Exception {
    MockHttpSession session = login();
    createFile(session, "jegyzet");
    // The tab in the last row counts as four levels and the two spaces as two.
    addNote(session, "lista", "Tej\n  kenyér\n\n\tvaj");
    // Rows are taken from the model to check text, level and css per row; the level-2 row renders
    // with padding-left: 2ch.
    @SuppressWarnings("unchecked")
    List<NoteRow> rows = (List<NoteRow>) mvc.perform(get("/note/view").session(session).param("note", "lista"))
        .andExpect(content().string(containsString("style=\"padding-left: 2ch\">kenyér</div>")))
        .andReturn().getModelAndView().getModel().get("noteRows");
    assertEquals(List.of("Tej", "kenyér", "", "vaj"), rows.stream().map(row -> row.text).toList());
    assertEquals(List.of(0, 2, 0, 4), rows.stream().map(row -> row.level).toList());
    // A level-0 row with text is top, the empty row is empty and each indented row is indent.
    assertEquals(List.of("top", "indent", "empty", "indent"), rows.stream().map(row -> row.css).toList());
  }

  @Test
  void deleteRemovesTheNote() throws Exception {
    MockHttpSession session = login();
    createFile(session, "jegyzet");
    addNote(session, "marad", "x");
    addNote(session, "torol", "y");
    // Delete answers with a redirect to the list, and the reopened file holds exactly the
    // remaining note.
    mvc.perform(get("/note/delete").session(session).param("note", "torol")).andExpect(redirectedUrl("/note/list"));
    assertEquals(Map.of("marad", "x"), notesAfterLogin());
  }

  @Test
  void oldFileIsReadOnly() throws Exception {
    MockHttpSession session = login();
    createFile(session, "jegyzet");
    addNote(session, "regi", "x");
    addNote(session, "uj", "y");
    // Names sort by their timestamp part, so index 1 is the copy written before uj was added,
    // which holds only regi as the list check shows.
    String old = java.nio.file.Files.list(DIR.resolve("old")).map(p -> p.getFileName().toString()).sorted().toList().get(1);
    // Opening with actual=false loads the old copy for reading.
    mvc.perform(get("/file/open").session(session).param("file", old).param("actual", "false")).andExpect(redirectedUrl("/note/list"));
    // The list is marked not editable and renders no update links.
    mvc.perform(get("/note/list").session(session)).andExpect(model().attribute("editable", false))
        .andExpect(model().attribute("notes", List.of("regi"))).andExpect(content().string(not(containsString("/note/update"))));
    mvc.perform(get("/note/view").session(session).param("note", "regi")).andExpect(content().string(containsString(">x</div>")));
    // For an old copy, update, delete and new each answer with this message.
    String readOnly = "Nincs nyitott fájl, vagy nem aktuális!";
    mvc.perform(get("/note/update").session(session).param("note", "regi")).andExpect(content().string(containsString(readOnly)));
    mvc.perform(get("/note/delete").session(session).param("note", "regi")).andExpect(content().string(containsString(readOnly)));
    addNote(session, "uj2", "z").andExpect(content().string(containsString(readOnly)));
  }

}
