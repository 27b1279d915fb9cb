/*
 * Creates a new note, or edits an existing one, in the session's opened hidden file. A null note
 * parameter on GET, or a null noteNameOriginal on POST, means creation. Otherwise the form carries
 * the original name, so a renamed note can replace its old entry. POST trims the name and text,
 * validates them, removes the original key, puts the new name and text, saves the file, and
 * redirects to the note view for that name.
 */
package xesj.app.note.update;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.CheckUtil;
import xesj.app.util.main.MainUtil;
import xesj.app.util.note.NoteUtil;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;

/**
 * A bejegyzés szerkesztése.
 */
@Controller
public class NoteUpdateController {

	public static final String PATH = "/note/update";// útvonal

	private static final String VIEW = "/note/note-update.html";// nézet neve
	// Autowired
	@Autowired MainSession session;
	@Autowired CheckUtil checkUtil;
	@Autowired MainUtil mainUtil;
	@Autowired NoteUtil noteUtil;
	// GET
	@GetMapping(PATH)
	public String get(@RequestParam(required = false) String note, Model model) {
		// Ellenőrzés, jogosultság:
		check(note);
		// Model:
		model.addAttribute("pageTitle",pageTitle(note));
		// Form:
		NoteUpdateForm form = new NoteUpdateForm();
		if (note != null) {// módosítás
			form.setNoteNameOriginal(note);// a név módosulhat, a POST-ban ezzel töröljük az eredetit
			form.setNoteName(note);
			form.setNoteText(session.getOpenedFile().getNotes().get(note));
		}
		model.addAttribute("form",form);
		return VIEW;
	}
	// POST
	@PostMapping(PATH)
	public String post(
		@ModelAttribute("form") NoteUpdateForm form,
		BindingResult result,
		RedirectAttributes redirectAttributes,
		Model model) throws Exception {
		// Ellenőrzés, jogosultság:
		check(form.getNoteNameOriginal());
		// Validálás:
		validate(form,result);
		if (result.hasErrors()) {
			// No ModelAttribute method sets the title here, so the error view needs it added
			// again.
			model.addAttribute("pageTitle",pageTitle(form.getNoteNameOriginal()));
			return VIEW;// maradunk
		}
		// Módosítás, mentés:
		HiddenFile hiddenFile = session.getOpenedFile();
		hiddenFile.oldInfo();
		Map<String,String> notes = hiddenFile.getNotes();
		// Removing before put matters. On a rename, the old key would otherwise stay beside the
		// new one. When the name is unchanged, put simply overwrites the same key.
		if (form.getNoteNameOriginal() != null) {// módosítás
			notes.remove(form.getNoteNameOriginal());// az eredeti törlése
		}
		notes.put(form.getNoteName(),form.getNoteText());
		hiddenFile.save();
		// Nézet:
		redirectAttributes.addAttribute("note",form.getNoteName());// a bejegyzés neve paraméterként
		return "redirect:/note/view";
	}

	/**
	 * Validálás és az adatok kezelése
	 */
	private void validate(NoteUpdateForm form, BindingResult result) {

		FormValidationContext context = mainUtil.createFormValidationContext(result,1,null);
		// 1. noteName:
		if (form.getNoteName() != null) {
			// The name is trimmed before validation, so a name of only spaces is checked as an
			// empty string, and the stored key has no edge spaces.
			form.setNoteName(form.getNoteName().trim());
		}
		form.setNoteText(noteUtil.trim(form.getNoteText()));
		String field = "noteName";
		context.add(field,//
			() -> new RequiredValidate(form.getNoteName()),//
			() -> new LengthValidate(form.getNoteName(),1,128));
		// Runs only if the name passed its own checks. For an edit, it is skipped when the name is
		// unchanged, since the note would match itself. Example: renaming A to B fails if B
		// exists, while keeping A passes.
		if (!result.hasFieldErrors(field)) {/* Nem lehet ugyanolyan nevű bejegyzés */
			if (form.getNoteNameOriginal() == null) {
				if (session.hasOpenedNote(form.getNoteName())) {// létezik már névvel
					context.add(field,"Ez a bejegyzés név már létezik!");
				}
			} else if (!form.getNoteNameOriginal().equals(form.getNoteName())) {
				if (session.hasOpenedNote(form.getNoteName())) {// létezik már névvel
					context.add(field,"Ez a bejegyzés név már létezik!");
				}
			}
		}
		// 2. text:
		field = "noteText";
		context.add(field,//
			() -> new LengthValidate(form.getNoteText(),0,65536));
	}

	private static String pageTitle(String noteNameOriginal) {
		return noteNameOriginal == null ? "Új bejegyzés" : "Bejegyzés módosítása";
	}

	private void check(String note) {
		// Ellenőrzés, jogosultság:
		checkUtil.hasOpenedFile();
		checkUtil.isOpenedActual();
		// A null note means creation, so there is no existing note to check.
		if (note != null) {
			checkUtil.hasOpenedNote(note);
		}
	}
}
