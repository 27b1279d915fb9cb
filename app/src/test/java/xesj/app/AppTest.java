/*
 * Base for integration tests that run the whole application against a throwaway ticket folder
 * under target/test-data. Before each test it recreates the folder with a ticket.json. Its helpers
 * drive the login, file creation and note editing pages through MockMvc on a shared
 * MockHttpSession, read the session bean, or run code inside a simulated request.
 */
package xesj.app;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import xesj.app.system.MainSession;
import xesj.app.system.MainStart;
import xesj.app.util.main.SpBean;
import xesj.app.util.ticket.Ticket;

/**
 * The application context over a ticket folder that each test makes anew in target/test-data.
 */
@SpringBootTest(classes = MainStart.class, properties = "app.base-dir=target/test-data")
@AutoConfigureMockMvc
public abstract class AppTest {

  /**
   * Matches TICKET_PATTERN: 16 letters, digits and hyphens.
   */
  public static final String TICKET = "proba-meghivo-01";
  public static final String PASSWORD = "nagyon-titkos-jelszo";
  /**
   * The base dir from the properties joined with the ticket id, which is the folder HiddenFile
   * works in.
   */
  public static final Path DIR = Paths.get("target/test-data", TICKET);

  @Autowired
  protected MockMvc mvc;

  @BeforeEach
  void ticketFolder() throws Exception {
    ticket("10M", 20);
  }

  protected void ticket(String size, int unit) throws Exception {
    // Deleting first means no file left by an earlier test affects the counts or the limits.
    FileSystemUtils.deleteRecursively(DIR);
    // The old subfolder is created up front because save() moves previous versions into it.
    Files.createDirectories(DIR.resolve("old"));
    Files.writeString(DIR.resolve("ticket.json"),
        "{\"id\": \"" + TICKET + "\", \"name\": \"Próba\", \"size\": \"" + size + "\", \"unit\": " + unit + "}");
  }

  /** Ticket login, then the password login (straight on when there is no file yet). */
  protected MockHttpSession login() throws Exception {
    MockHttpSession session = new MockHttpSession();
    mvc.perform(post("/login/ticket").session(session).param("ticket", TICKET));
    // On later logins in the same folder, the posted PASSWORD has to open one of the ticket's
    // files.
    if (mvc.perform(get("/login/password").session(session)).andReturn().getResponse().getRedirectedUrl() == null) {
      mvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", PASSWORD));
    }
    return session;
  }

  /** A new file through the create page; it stays opened in the session. */
  protected ResultActions createFile(MockHttpSession session, String baseName) throws Exception {
    return mvc.perform(post("/file/create").session(session).param("fajlnevKezdet", baseName)
        .param("jelszoTipus", "TEXT").param("jelszo", PASSWORD).param("jelszo2", PASSWORD));
  }

  /** A new note in the opened file: its previous version goes to old/. */
  protected ResultActions addNote(MockHttpSession session, String name, String text) throws Exception {
    return mvc.perform(post("/note/update").session(session).param("noteName", name).param("noteText", text));
  }

  protected static MainSession mainSession(MockHttpSession session) {
    // The session-scoped MainSession is stored under its scoped-proxy target name, so the test
    // reads the same object the controllers changed.
    return (MainSession) session.getAttribute("scopedTarget.mainSession");
  }

  /** Runs the code as inside a request whose session is logged in with the ticket. */
  protected static void inRequest(ThrowingRunnable runnable) throws Exception {
    // SpBean.session() needs a bound request, which this mock request provides. The ticket must be
    // set before HiddenFile can build any path.
    RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
    try {
      SpBean.session().setTicket(new Ticket(TICKET));
      runnable.run();
    } finally {
      // Unbinding in finally keeps a failed run from leaving the request bound for later tests.
      RequestContextHolder.resetRequestAttributes();
    }
  }

  protected interface ThrowingRunnable {
    void run() throws Exception;
  }

}
