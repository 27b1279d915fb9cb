/*
 * Extends the syntax check by trying the password on real files: the named file, or else each
 * current and then each old file of the ticket in turn.
 */
package xesj.app.util.password;

import java.util.ArrayList;
import java.util.List;

import xesj.app.util.exception.DecodeException;
import xesj.app.util.file.HiddenFile;
import xesj.spring.validation.Message;

/**
 * A jelszó ellenőrzése: formailag jó, és megnyitja a megadott fájlt
 * (file == null esetén a meghívó legalább egy fájlját).
 */
public class PasswordValidate extends PasswordSyntaxValidate {

    public PasswordValidate(String text, Password.Type type, String file, boolean actual) {
        super(text, type);
        // Files are tried only for a non-null text that passed the syntax check, so a form error
        // is never replaced by this one.
        if (text == null || !isValid()) {
            return;
        }

        Password password = new Password(text, type);
        List<HiddenFile> hiddenFiles = new ArrayList<>();
        if (file != null) {
            hiddenFiles.add(new HiddenFile(file, actual));
        } else {
            hiddenFiles.addAll(HiddenFile.getFiles(true, null));
            hiddenFiles.addAll(HiddenFile.getFiles(false, null));
        }
        for (HiddenFile hiddenFile : hiddenFiles) {
            try {
                hiddenFile.open(password);
                // The first file that opens ends the check with no message.
                return;
            } catch (DecodeException de) {
                // a következő fájl
            }
        }
        message = new Message(null, null, "Hibás jelszó!");
    }

}
