/*
 * Deletes one note, given by name, from the session's opened hidden file on a GET request, then
 * redirects to the note list. The checks must pass before anything changes: a file is open, it is
 * the actual one, and the named note exists in it. As in the update controller, oldInfo is called
 * before the note map is changed, and save is called after it.
 */
package xesj.app.note.delete;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.CheckUtil;

@Controller
public class NoteDeleteController {

	public static final String PATH = "/note/delete";// útvonal

	@Autowired MainSession session;
	@Autowired CheckUtil checkUtil;

	@GetMapping(PATH)
	public String get(@RequestParam String note, Model model) throws Exception {

		// Ellenőrzések:
		check(note);
		// A bejegyzés törlése:
		HiddenFile hiddenFile = session.getOpenedFile();
		hiddenFile.oldInfo();
		hiddenFile.getNotes().remove(note);
		hiddenFile.save();
		// Nézet:
		return "redirect:/note/list";
	}

	private void check(String note) {
		checkUtil.hasOpenedFile();
		checkUtil.isOpenedActual();
		checkUtil.hasOpenedNote(note);
	}
}
