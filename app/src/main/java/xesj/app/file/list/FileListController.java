/*
 * Shows the actual hidden files and, on request, the old ones, and remembers the filter between
 * visits. POST stores the posted form in the session, so a later GET reuses it. A GET with nothing
 * stored uses a new empty form. Both handlers build the listing through getHiddenFiles.
 */
package xesj.app.file.list;

import java.util.Optional;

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
public class FileListController {

    public static final String PATH = "/file/list";

    private static final String VIEW = "/file/file-list.html";

    @Autowired
    MainSession session;

    @ModelAttribute
    public void configure(final Model aModel) {
        aModel.addAttribute("pageTitle", "Fájlok");
    }

    @GetMapping(PATH)
    public String get(final Model aModel) {
        // The stored form is the object the last POST saved, so its fragment and old flag carry
        // over.
        FileListForm form = Optional.ofNullable(session.getFileListForm()).orElse(new FileListForm());
        aModel.addAttribute("form", form);
        getHiddenFiles(form, aModel);
        return VIEW;
    }

    @PostMapping(PATH)
    public String post(final @ModelAttribute("form") FileListForm aForm
            , final BindingResult aResult
            , final Model aModel) {

        if (StringTool.equals(aForm.getSubmit(), "TORLES")) {
            // The form is reset before it is stored, so later GETs see the cleared filter.
            aForm.setFragment(null);
            aForm.setOld(false);
        }
        session.setFileListForm(aForm);
        getHiddenFiles(aForm, aModel);
        return VIEW;
    }

    private void getHiddenFiles(final FileListForm aForm, final Model aModel) {
        // Unlike the delete page, actual files are always listed here and old files only when the
        // old flag is set.
        aModel.addAttribute("actualFiles", HiddenFile.getFiles(true, aForm.getFragment()));
        if (aForm.isOld()) {
            aModel.addAttribute("oldFiles", HiddenFile.getFiles(false, aForm.getFragment()));
        }
    }
}
