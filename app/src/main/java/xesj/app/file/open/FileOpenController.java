/*
 * Opens a hidden file identified by name and actual flag, then sends the user to the note list.
 * GET tries every password already kept in the session and uses the first one whose open raises no
 * DecodeException. Only when none works does it show a password form. POST validates the typed
 * password, stores it in the session, opens the file and records it as the session's opened file,
 * so later GETs can reuse that password.
 */
package xesj.app.file.open;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.system.MainSession;
import xesj.app.util.exception.DecodeException;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.MainUtil;
import xesj.app.util.password.Password;
import xesj.app.util.password.PasswordValidate;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;
import xesj.spring.validation.validate.SetValidate;

@Controller
public class FileOpenController {

    public static final String PATH = "/file/open";

    private static final String VIEW = "/file/file-open.html";

    @Autowired
    MainSession session;

    @Autowired
    MainUtil mainUtil;

    @ModelAttribute
    public void configure(final Model aModel) {
        aModel.addAttribute("pageTitle", "Fájl megnyitása");
        aModel.addAttribute("typeOptions", Password.getTypeOptions());

    }

    @GetMapping(PATH)
    public String get(final @RequestParam("file") String aFile
            , final @RequestParam("actual") boolean aActual
            , final Model aModel) throws Exception {

        HiddenFile hiddenFile = new HiddenFile(aFile, aActual);
        // A file that reports itself as already opened skips password handling entirely.
        if (hiddenFile.isOpened()) {
            return "redirect:/note/list";
        }
        for (Password password : session.getPasswords()) {
            try {
                hiddenFile.open(password);
                session.setOpenedFile(hiddenFile);
                return "redirect:/note/list";
            } catch (DecodeException e) {
                // ignore
            }
        }

        // This is reached only when no session password opened the file. The form keeps file and
        // actual so the POST can rebuild the same HiddenFile, and TEXT is the preselected type.
        FileOpenForm form = new FileOpenForm();
        form.setFile(aFile);
        form.setActual(aActual);
        form.setTipus(Password.Type.TEXT.name());
        aModel.addAttribute("form", form);
        aModel.addAttribute("hiddenFile", hiddenFile);
        return VIEW;
    }

    @PostMapping(PATH)
    public String post(final @ModelAttribute("form") FileOpenForm aForm
            , final BindingResult aResult
            , final Model aModel) throws Exception {

        validate(aForm, aResult);
        // This is built before the error check because the error view needs it too.
        HiddenFile hiddenFile = new HiddenFile(aForm.getFile(), aForm.isActual());
        if (aResult.hasErrors()) {
            aModel.addAttribute("hiddenFile", hiddenFile);
            return VIEW;
        }
        // tipus has already passed the set check against TEXT and HEXA, so valueOf receives a
        // known constant name.
        Password password = new Password(aForm.getJelszo(), Password.Type.valueOf(aForm.getTipus()));
        session.add(password, false);
        hiddenFile.open(password);
        session.setOpenedFile(hiddenFile);
        return "redirect:/note/list";
    }

    private void validate(final FileOpenForm aForm, final BindingResult aResult) {

        FormValidationContext context = mainUtil.createFormValidationContext(aResult, 1, null);

        String field = "tipus";
        context.add(field
                , () -> new RequiredValidate(aForm.getTipus())
                , () -> new SetValidate(aForm.getTipus(), Password.Type.TEXT.name(), Password.Type.HEXA.name())
        );

        field = "jelszo";
        context.add(field
                , () -> new RequiredValidate(aForm.getJelszo(), false)
                , () -> new LengthValidate(aForm.getJelszo(), 1L, 64L)
        );

        // PasswordValidate needs a parsed type, and valueOf throws IllegalArgumentException for a
        // name that is no constant. It is therefore added only after the type and length checks
        // left no error. It also receives the file name and actual flag.
        if (!aResult.hasErrors()) {
            context.add(field
                    , () -> new PasswordValidate(aForm.getJelszo()
                            , Password.Type.valueOf(aForm.getTipus())
                            , aForm.getFile()
                            , aForm.isActual())
            );
        }
    }
}
