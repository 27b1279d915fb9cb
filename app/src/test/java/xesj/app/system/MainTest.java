/*
 * Tests the login flow and general pages through MockMvc: invitation links, ticket and password
 * login with their validation, and the guard that sends requests back to a login step. It also
 * covers logout and ping, the /test page that raises exceptions, and automatic login and file
 * opening driven by Property. Sessions come from the inherited login() or are built step by step,
 * with a ticket post followed by a password post.
 */
package xesj.app.system;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.matchesRegex;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import jakarta.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import xesj.app.AppTest;
import xesj.app.util.password.Password;

class MainTest extends AppTest {

  /**
   * The Property bean belongs to the shared application context, so autoLoginAndAutoOpen sets its
   * auto values back to null in a finally block.
   */
  @Autowired
  Property property;

  @Test
  void invitationLinkLeadsToTicketLoginOrFileList() throws Exception {
    // Without a session, the ticket from the link is passed on to the ticket login page, which
    // prefills it.
    mvc.perform(get("/").param("ticket", TICKET)).andExpect(redirectedUrl("/login/ticket?ticket=" + TICKET));
    mvc.perform(get("/login/ticket").param("ticket", TICKET)).andExpect(content().string(containsString("value=\"" + TICKET + "\"")));
    MockHttpSession session = login();
    // A logged-in session with the same ticket goes straight to the file list; a different ticket
    // sends it back to ticket login.
    mvc.perform(get("/").session(session).param("ticket", TICKET)).andExpect(redirectedUrl("/file/list"));
    mvc.perform(get("/").session(session).param("ticket", "masik-meghivo")).andExpect(redirectedUrl("/login/ticket?ticket=masik-meghivo"));
  }

  @Test
  void ticketLoginValidates() throws Exception {
    // The cases are an empty value, a malformed one, one with a path prefix, and a well-formed but
    // unknown one.
    String[][] cases = {{"", "Kötelező kitölteni!"}, {"rossz", "A meghívó formátuma nem megfelelő!"}, {"../proba-meghivo-01", "A meghívó formátuma nem megfelelő!"},
        {"nincs-ilyen-meghivo", "Érvénytelen meghívó!"}};
    for (String[] c : cases) {
      // Each failure renders the ticket page again with its message.
      mvc.perform(post("/login/ticket").param("ticket", c[0])).andExpect(view().name("/main/login-ticket.html"))
          .andExpect(content().string(containsString(c[1])));
    }
    // A valid ticket moves on to the password step.
    mvc.perform(post("/login/ticket").param("ticket", TICKET)).andExpect(redirectedUrl("/login/password"));
  }

  @Test
  void passwordLogin() throws Exception {
    MockHttpSession first = login();
    // Right after login the password list is empty rather than null.
    assertTrue(mainSession(first).getPasswords().isEmpty());
    // After this file exists, a second session logs in on the same ticket and a different long
    // password is refused.
    createFile(first, "jegyzet").andExpect(redirectedUrl("/note/list"));

    MockHttpSession session = new MockHttpSession();
    mvc.perform(post("/login/ticket").session(session).param("ticket", TICKET));
    mvc.perform(get("/login/password").session(session)).andExpect(view().name("/main/login-password.html"));
    mvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", "egy-masik-hosszu-jelszo"))
        .andExpect(content().string(containsString("Hibás jelszó!")));
    // TEXT passwords need at least 16 characters and HEXA ones at least 32, so PASSWORD is too
    // short as HEXA.
    mvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", "rovid"))
        .andExpect(content().string(containsString("legalább 16 karakter")));
    mvc.perform(post("/login/password").session(session).param("tipus", "HEXA").param("jelszo", PASSWORD))
        .andExpect(content().string(containsString("legalább 32 karakter")));
    // Refused attempts leave the password list null.
    assertNull(mainSession(session).getPasswords());
    // Success stores one password and goes to the warning page with visible=false, which itself
    // redirects on to the file list.
    mvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", PASSWORD))
        .andExpect(redirectedUrl("/file/warning?visible=false"));
    assertEquals(1, mainSession(session).getPasswords().size());
    mvc.perform(get("/file/warning").session(session).param("visible", "false")).andExpect(redirectedUrl("/file/list"));
  }

  @Test
  void loginGuardRedirects() throws Exception {
    // With no session each guarded page falls back to ticket login; after only the ticket step,
    // the note list sends the user to the password step.
    mvc.perform(get("/file/list")).andExpect(redirectedUrl("/login/ticket"));
    mvc.perform(get("/login/password")).andExpect(redirectedUrl("/login/ticket"));
    MockHttpSession session = new MockHttpSession();
    mvc.perform(post("/login/ticket").session(session).param("ticket", TICKET));
    mvc.perform(get("/note/list").session(session)).andExpect(redirectedUrl("/login/password"));
  }

  @Test
  void logoutAndPing() throws Exception {
    MockHttpSession session = login();
    // Ping answers with JSON carrying null data and a null error.
    mvc.perform(get("/ping").session(session)).andExpect(content().json("{\"data\": null, \"error\": null}"));
    // Logout renders a page with a minute count and invalidates the session.
    mvc.perform(get("/logout").session(session)).andExpect(content().string(matchesRegex("(?s).*<span>\\d+</span> perc után.*")));
    assertTrue(session.isInvalid());
  }

  @Test
  void testPageShowsUserErrors() throws Exception {
    mvc.perform(get("/test")).andExpect(view().name("/test/test.html"));
    // Each exception kind is rendered on the error view with its message, including the numbers
    // that the unit and file-size errors carry.
    String[][] cases = {{"hidden", "HiddenException szövege!"}, {"unit", "Aktuális fájlok: <span>120</span>, régi fájlok: <span>345</span>"},
        {"filesize", "A fájl mérete: <span>48000000</span> bájt"}, {"concurrent", "ConcurrentException szövege!"}};
    for (String[] c : cases) {
      mvc.perform(get("/test").param("exception", c[0])).andExpect(view().name("/main/error.html"))
          .andExpect(content().string(containsString(c[1])));
    }
    // An ArithmeticException is not turned into an error page; MockMvc rethrows it wrapped in a
    // ServletException.
    ServletException e = assertThrows(ServletException.class, () -> mvc.perform(get("/test").param("exception", "arithmetic")));
    assertInstanceOf(ArithmeticException.class, e.getCause());
  }

  @Test
  void autoLoginAndAutoOpen() throws Exception {
    // Creates auto.hidden with a normal login before any auto property is set.
    createFile(login(), "auto");
    try {
      // With only the auto-login ticket set, a fresh session reaches the file list without logging
      // in, but no file is opened.
      property.setAutoLoginTicket(TICKET);
      MockHttpSession session = new MockHttpSession();
      mvc.perform(get("/file/list").session(session)).andExpect(view().name("/file/file-list.html"));
      assertFalse(mainSession(session).hasOpenedFile());
      // Once the auto-open file, kind and password are set, the same session lands on the note
      // list with auto.hidden open.
      property.setAutoOpenFile("auto.hidden");
      property.setAutoOpenActual(true);
      property.setAutoOpenPassword(PASSWORD);
      property.setAutoOpenPasswordType(Password.Type.TEXT);
      mvc.perform(get("/note/list").session(session)).andExpect(view().name("/note/note-list.html"));
      assertEquals("auto.hidden", mainSession(session).getOpenedFile().getName());
    } finally {
      property.setAutoLoginTicket(null);
      property.setAutoOpenFile(null);
      property.setAutoOpenActual(null);
      property.setAutoOpenPassword(null);
      property.setAutoOpenPasswordType(null);
    }
  }

}
