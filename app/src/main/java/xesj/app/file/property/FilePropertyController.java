/*
 * Changes the base name and password of the session's opened file. Both handlers first call check,
 * which runs checkUtil.isOpenedActual. GET then shows an empty form with TEXT preselected. POST
 * validates the form, calls oldInfo, property and save on the opened file, and adds the file's
 * resulting password to the session before redirecting to the note list.
 */
package xesj.app.file.property;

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
import xesj.app.util.main.CheckUtil;
import xesj.app.util.main.MainUtil;
import xesj.app.util.password.Password;
import xesj.app.util.password.PasswordSyntaxValidate;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.CharacterContentValidate;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;
import xesj.tool.StringTool;

@Controller
public class FilePropertyController {

    public static final String PATH = "/file/property";

    private static final String VIEW = "/file/file-property.html";

    @Autowired
    MainSession session;

    @Autowired
    MainUtil mainUtil;

    @Autowired
    CheckUtil checkUtil;

    @ModelAttribute
    public void configure(final Model aModel) {
        aModel.addAttribute("pageTitle", "Fájlnév, jelszó módosítása");
        aModel.addAttribute("typeOptions", Password.getTypeOptions());
    }

    @GetMapping(PATH)
    public String get(final Model aModel) throws Exception {

        check();
        FilePropertyForm form = new FilePropertyForm();
        form.setJelszoTipus(Password.Type.TEXT.name());
        aModel.addAttribute("form", form);
        return VIEW;
    }

    @PostMapping(PATH)
    public String post(final @ModelAttribute("form") FilePropertyForm aForm
            , final BindingResult aResult
            , final Model aModel) throws Exception {

        check();
        validate(aForm, aResult);
        if (aResult.hasErrors()) {
            return VIEW;
        }

        HiddenFile hiddenFile = session.getOpenedFile();
        // The order is oldInfo, then property, then save. getPassword below is read only after
        // property has run.
        hiddenFile.oldInfo();
        hiddenFile.property(aForm.getFajlnevKezdet()
                , aForm.getJelszo()
                , Password.Type.valueOf(aForm.getJelszoTipus()));
        hiddenFile.save();
        session.add(hiddenFile.getPassword(), false);
        return "redirect:/note/list";
    }

    private void validate(final FilePropertyForm aForm, final BindingResult aResult) {

        FormValidationContext context = mainUtil.createFormValidationContext(aResult, 1, null);

        String field = "fajlnevKezdet";
        // For example, "my-notes2" passes the character check, while "My_Notes" fails because
        // upper-case letters and '_' are outside the allowed set.
        context.add(field
                , () -> new LengthValidate(aForm.getFajlnevKezdet(), 1L, 64L)
                , () -> new CharacterContentValidate(aForm.getFajlnevKezdet(), "abcdefghijklmnopqrstuvwxyz-0123456789")
        );
        // The duplicate check runs only when a name is given and the context's enableAddMessage
        // returns true for the field. It compares against the base names of actual files, and each
        // match adds the message.
        if (aForm.getFajlnevKezdet() != null && context.enableAddMessage(field)) {
            List<HiddenFile> hiddenFiles = HiddenFile.getFiles(true, null);
            for (HiddenFile hiddenFile : hiddenFiles) {
                if (aForm.getFajlnevKezdet().equals(hiddenFile.getBaseName())) {
                    context.add(field, "Ilyen nevű fájl már létezik!");
                }
            }
        }

        field = "jelszoTipus";
        context.add(field, () -> new RequiredValidate(aForm.getJelszoTipus()));

        field = "jelszo";
        context.add(field
                , () -> new LengthValidate(aForm.getJelszo(), 1L, 64L)
                , () -> new PasswordSyntaxValidate(aForm.getJelszo(), Password.Type.valueOf(aForm.getJelszoTipus()))
        );

        field = "jelszo2";
        context.add(field
                , () -> new LengthValidate(aForm.getJelszo2(), 1L, 64L)
                , () -> new PasswordSyntaxValidate(aForm.getJelszo2(), Password.Type.valueOf(aForm.getJelszoTipus()))
        );

        // The equality check runs only when neither password field has errors, so a mismatch
        // message is never stacked on a length or syntax error. It is added as a form-level
        // message with no field.
        if (!aResult.hasFieldErrors("jelszo") && !aResult.hasFieldErrors("jelszo2")
                && !StringTool.equals(aForm.getJelszo(), aForm.getJelszo2()))
        {
            context.add(null, "Nem egyezik a két jelszó!");
        }

        // With all three values null there is nothing to change, so a form-level message is added.
        if (aForm.getFajlnevKezdet() == null && aForm.getJelszo() == null && aForm.getJelszo2() == null) {
            context.add(null, "Legalább egy helyen szükséges adatot megadni!");
        }
    }

    private void check() {

        // This is called at the start of both handlers, before any form is built or validated.
        checkUtil.isOpenedActual();
    }
}
