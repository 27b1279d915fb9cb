/*
 * Lists the note names of the session's opened file, filtered by a text fragment that is kept in
 * the session across requests. GET reuses the last stored filter, or a blank one. POST stores the
 * submitted filter, and first clears its fragment when the TORLES button was pressed. Only an
 * opened file is required here. The editable attribute tells the view whether the opened file is
 * the actual one.
 */
package xesj.app.note.list;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

import xesj.app.system.MainSession;
import xesj.app.util.main.CheckUtil;
import xesj.tool.StringTool;

/**
 * A bejegyzések listája.
 */
@Controller
public class NoteListController {

	public static final String PATH = "/note/list";// útvonal

	private static final String VIEW = "/note/note-list.html";// nézet
	// Autowired
	@Autowired MainSession session;
	@Autowired CheckUtil checkUtil;
	// Model
	@ModelAttribute
	public void configure(Model model) {
		model.addAttribute("pageTitle","Bejegyzések");
		model.addAttribute("editable",session.isOpenedActual());
	}
	// GET
	@GetMapping(PATH)
	public String get(Model model) {

		// Ellenőrzés
		check();
		// Szűrő és a szűrt bejegyzések:
		NoteListForm form = Optional.ofNullable(session.getNoteListForm()).orElse(new NoteListForm());
		List<String> notes = session.getOpenedFile().getNoteNames(form.getFragment());
		// Form + note:
		model.addAttribute("form",form);
		model.addAttribute("notes",notes);
		return VIEW;
	}
	/**
	 * POST, szűrés
	 */
	@PostMapping(PATH)
	public String post(@ModelAttribute("form") NoteListForm form, BindingResult result, Model model) {

		// Ellenőrzés
		check();
		// Ha a TORLES nyomógomb volt benyomva, töröljük a szűrőt:
		if (StringTool.equals(form.getSubmit(),"TORLES")) {
			// A cleared fragment behaves the same as the blank form on GET. The cleared form is
			// also what gets stored, so later GETs show the list unfiltered.
			form.setFragment(null);
		}
		// Szűrt lista:
		session.setNoteListForm(form);
		model.addAttribute("notes",session.getOpenedFile().getNoteNames(form.getFragment()));
		return VIEW;
	}

	private void check() {
		checkUtil.hasOpenedFile();
	}
}
