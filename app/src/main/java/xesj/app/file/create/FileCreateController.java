/*
 * Serves the page that creates a new encrypted note file for the current ticket. GET shows an
 * empty form with the TEXT password type preselected. POST validates the form, then builds a
 * HiddenFile named after the chosen base name, sets its password and saves it. It then registers
 * the password and the file in the session and redirects to the note list. validate() writes every
 * error into the BindingResult, and post() touches the disk only when no error was recorded.
 */
package xesj.app.file.create;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.MainUtil;
import xesj.app.util.password.Password;
import xesj.app.util.password.PasswordSyntaxValidate;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.CharacterContentValidate;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;
import xesj.spring.validation.validate.SetValidate;
import xesj.tool.StringTool;

@Controller
public class FileCreateController {

    public static final String PATH = "/file/create";

    private static final String VIEW = "/file/file-create.html";

    @Autowired
    MainSession session;

    @Autowired
    MainUtil mainUtil;

    /**
     * Runs before every handler of this controller, so the title and the type options are also
     * present on the page re-rendered after a failed validation.
     */
    @ModelAttribute
    public void configure(final Model aModel) {
        aModel.addAttribute("pageTitle", "Új fájl");
        aModel.addAttribute("typeOptions", Password.getTypeOptions());
    }

    @GetMapping(PATH)
    public String get(final Model aModel) {
        FileCreateForm form = new FileCreateForm();
        form.setJelszoTipus(Password.Type.TEXT.name());
        aModel.addAttribute("form", form);
        return VIEW;
    }

    @PostMapping(PATH)
    public String post(final @ModelAttribute("form") FileCreateForm aForm
            , final BindingResult aResult
            , final Model aModel) {

        validate(aForm, aResult);
        if (aResult.hasErrors()) {
            return VIEW;
        }

        // The validated base name uses the same characters and length that ACTUAL_FILE_PATTERN
        // allows, so for "alma" the name "alma.hidden" passes the constructor's check.
        HiddenFile hiddenFile = new HiddenFile(aForm.getFajlnevKezdet() + ".hidden", true);
        hiddenFile.property(null, aForm.getJelszo(), Password.Type.valueOf(aForm.getJelszoTipus()));
        // A new file has no remembered content, and nothing exists yet under its name, so save()
        // finds both sides null and goes on. A file created under the same name after validation
        // makes it throw ConcurrentException instead.
        hiddenFile.save();
        // The password joins the session's passwords, so later opening of files that share it can
        // use it without asking again.
        session.add(hiddenFile.getPassword(), false);
        session.setOpenedFile(hiddenFile);
        return "redirect:/note/list";
    }

    private void validate(final FileCreateForm aForm, final BindingResult aResult) {

        // Passes 1 as the per-field message maximum and null for the global one.
        FormValidationContext context = mainUtil.createFormValidationContext(aResult, 1, null);

        String field = "fajlnevKezdet";
        context.add(field
                , () -> new RequiredValidate(aForm.getFajlnevKezdet())
                , () -> new LengthValidate(aForm.getFajlnevKezdet(), 1L, 64L)
                , () -> new CharacterContentValidate(aForm.getFajlnevKezdet(), "abcdefghijklmnopqrstuvwxyz-0123456789")
        );
        // The directory scan for an existing current file with the same base name is gated by
        // enableAddMessage(field), so it depends on the context still accepting a message for this
        // field.
        if (context.enableAddMessage(field) && HiddenFile.getFiles(true, null).stream()
                .anyMatch(hiddenFile -> hiddenFile.getBaseName().equals(aForm.getFajlnevKezdet()))) {
            context.add(field, "Ilyen nevű fájl már létezik!");
        }

        field = "jelszoTipus";
        context.add(field
                , () -> new RequiredValidate(aForm.getJelszoTipus())
                , () -> new SetValidate(aForm.getJelszoTipus(), Password.Type.TEXT.name(), Password.Type.HEXA.name())
        );
        // Stops here when the type is missing or not allowed, because Password.Type.valueOf below
        // would throw IllegalArgumentException for any name other than a declared constant.
        if (aResult.hasFieldErrors(field)) {
            return;
        }

        for (String passwordField : new String[]{"jelszo", "jelszo2"}) {
            String text = passwordField.equals("jelszo") ? aForm.getJelszo() : aForm.getJelszo2();
            context.add(passwordField
                    , () -> new RequiredValidate(text, false)
                    , () -> new LengthValidate(text, 1L, 64L)
                    , () -> new PasswordSyntaxValidate(text, Password.Type.valueOf(aForm.getJelszoTipus()))
            );
        }

        // The match check runs only when both fields passed their own checks. Its message is
        // global (null field), as it belongs to neither field alone.
        if (!aResult.hasFieldErrors("jelszo") && !aResult.hasFieldErrors("jelszo2")
                && !StringTool.equals(aForm.getJelszo(), aForm.getJelszo2()))
        {
            context.add(null, "Nem egyezik a két jelszó!");
        }
    }
}
