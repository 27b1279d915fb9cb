/*
 * Lists stored hidden files and deletes the ones the user selects. GET shows a fresh form. POST
 * deletes the selected entries when submit is FAJLTORLES and resets the filter when submit is
 * TORLES, and both requests then rebuild the listing through getHiddenFiles. A selected entry is
 * deleted only if it appears in the current listing of its kind, and the session's opened file is
 * cleared first when it matches.
 */
package xesj.app.file.delete;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.tool.StringTool;

@Controller
public class FileDeleteController {

    public static final String PATH = "/file/delete";

    private static final String VIEW = "/file/file-delete.html";

    @Autowired
    MainSession session;

    @ModelAttribute
    public void configure(final Model aModel) {
        aModel.addAttribute("pageTitle", "Fájlok törlése");
    }

    @GetMapping(PATH)
    public String get(final Model aModel) {
        FileDeleteForm form = new FileDeleteForm();
        aModel.addAttribute("form", form);
        getHiddenFiles(form, aModel);
        return VIEW;
    }

    @PostMapping(PATH)
    public String post(final @ModelAttribute("form") FileDeleteForm aForm
            , final BindingResult aResult
            , final Model aModel) {

        if (StringTool.equals(aForm.getSubmit(), "FAJLTORLES") && aForm.getTobedeleted() != null) {
            // Both listings are read once, before any deletion, and every entry in the loop is
            // checked against these same lists.
            List<HiddenFile> existingOldFiles = HiddenFile.getFiles(false, null);
            List<HiddenFile> existingActualFiles = HiddenFile.getFiles(true, null);
            for (String tobedeleted : aForm.getTobedeleted()) {
                // value format: name|actual
                int pos = tobedeleted.indexOf('|');
                // For "notes|true" pos is 5, which gives name "notes" and actual true.
                // parseBoolean turns anything but "true", ignoring case, into false. A value with
                // no '|' gives pos -1, and substring then throws.
                String name = tobedeleted.substring(0, pos);
                boolean actual = Boolean.parseBoolean(tobedeleted.substring(pos + 1));
                HiddenFile hiddenFile = new HiddenFile(name, actual);
                // only files listed in the storage folder can be deleted
                if (!(actual ? existingActualFiles : existingOldFiles).contains(hiddenFile)) {
                    continue;
                }
                if (session.hasOpenedFile() && session.getOpenedFile().equals(hiddenFile)) {
                    // The session is cleared before deleting, so it does not keep pointing at a
                    // removed file.
                    session.setOpenedFile(null);
                }
                hiddenFile.deleteFile();
            }
        }
        if (StringTool.equals(aForm.getSubmit(), "TORLES")) {
            // This drops the fragment and hides actual files in the listing built below.
            aForm.setFragment(null);
            aForm.setActual(false);
        }
        getHiddenFiles(aForm, aModel);
        return VIEW;
    }

    private void getHiddenFiles(final FileDeleteForm aForm, final Model aModel) {
        // Old files are always listed, and actual files only when the form's actual flag is set.
        // Both lookups get the same fragment.
        aModel.addAttribute("oldFiles", HiddenFile.getFiles(false, aForm.getFragment()));
        if (aForm.isActual()) {
            aModel.addAttribute("actualFiles", HiddenFile.getFiles(true, aForm.getFragment()));
        }
    }
}
