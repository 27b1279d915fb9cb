/*
 * Serves a GET page showing one note of the file opened in this session. The request parameter
 * names the note, and check() runs CheckUtil's open-file and note tests first. The note text is
 * then looked up, formatted into rows by NoteUtil and put into the model with the note name for
 * the view template.
 */
package xesj.app.note.view;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.system.MainSession;
import xesj.app.util.main.CheckUtil;
import xesj.app.util.note.NoteUtil;

/**
 * Bejegyzés megtekintése
 * 
 */
@Controller
public class NoteViewController {

    public static final String PATH = "/note/view";
    private static final String VIEW = "/note/note-view.html";

    @Autowired
    MainSession session;

    @Autowired
    NoteUtil noteUtil;

    @Autowired
    CheckUtil checkUtil;



    @ModelAttribute
    public void configure(Model model) {

        model.addAttribute("pageTitle", "Bejegyzés megtekintése");
    }



    @GetMapping(PATH)
    public String get(@RequestParam String note, Model model) {

        // The check has to come first because the next line dereferences the opened file, which is
        // null when no file is open.
        check(note);

        String noteText = session.getOpenedFile().getNotes().get(note);
        model.addAttribute("noteName", note);
        model.addAttribute("noteRows", noteUtil.viewFormat(noteText));

        return VIEW;
    }



    private void check(String note) {

        checkUtil.hasOpenedFile();
        checkUtil.hasOpenedNote(note);
    }

}
