/*
 * Turns a password, given as text or hexadecimal, into two AES SecretKeys, one derived with the
 * application's hidden salt and one with Constant.SALT0. The constructor checks the length,
 * converts the input to bytes and runs the same derivation twice. Both keys are set once at
 * construction and read through getters, and getTypeOptions supplies the Type choices for a form.
 */
package xesj.app.util.password;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.NonNull;

import xesj.app.util.exception.BadPasswordException;
import xesj.app.util.main.Constant;
import xesj.app.util.main.SpBean;
import xesj.spring.html.Option;
import xesj.tool.ByteTool;

/**
 * Fájl titkosítására.
 *
 * <p>A jelszóból a 'salt' segítségével, ismételt SHA-256 számítást
 * követően eljutunk egy {@link SecretKey}-hez.
 */
public class Password {

    public enum Type {
        TEXT,
        HEXA,
    }

    private SecretKey secretKey;
    private SecretKey secretKeySalt0;

    public Password(@NonNull String text, @NonNull Type type) throws BadPasswordException {
        byte[] bytes = null;
        if (type == Type.TEXT) {
            // The length is counted in UTF-16 chars, not in the UTF-8 bytes that are hashed.
            if (text.length() < 16) {
                throw new BadPasswordException("A szöveges jelszónak legalább 16 karakternek kell lennie!");
            }
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        if (type == Type.HEXA) {
            // 32 hex digits give at least 16 bytes; a parse failure is rethrown so callers only
            // see BadPasswordException.
            if (text.length() < 32) {
                throw new BadPasswordException("A hexadecimális jelszónak legalább 32 karakteresnek kell lennie!");
            }
            try {
                bytes = ByteTool.hexToByteArray(text);
            } catch (NumberFormatException nfe) {
                throw new BadPasswordException("Hexadecimális jelszó hiba. " + nfe.getMessage());
            }
        }
        this.secretKey = createSecretKey(bytes, SpBean.application().getSaltHidden());
        this.secretKeySalt0 = createSecretKey(bytes, Constant.SALT0);
    }

    /**
     * Hashes the password, then for each salt byte i overwrites digest position (i*13)%32 and
     * rehashes. A SHA-256 digest is 32 bytes, so the index stays in range and the result is a
     * 256-bit AES key; salt bytes 0, 1, 2, 3 land at positions 0, 13, 26, 7.
     */
    private SecretKey createSecretKey(byte[] p, byte[] salt) {
        byte[] s = sha256(p);
        for (int i = 0; i < salt.length; i++) {
            s[(i * 13) % 32] = salt[i];
            s = sha256(s);
        }
        return new SecretKeySpec(s, "AES");
    }

    private byte[] sha256(byte[] p) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(p);
        } catch (NoSuchAlgorithmException nsae) {
            // Every Java platform must support SHA-256, so this wrap is not expected to fire.
            throw new RuntimeException(nsae);
        }
    }

    /**
     * Option values are the enum names, so a submitted value matches Type.valueOf.
     */
    public static List<Option> getTypeOptions() {
        List<Option> passwordTypeOptions = new ArrayList<>();
        passwordTypeOptions.add(new Option(Type.TEXT.toString(), "szöveges"));
        passwordTypeOptions.add(new Option(Type.HEXA.toString(), "hexadecimális"));
        return passwordTypeOptions;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public SecretKey getSecretKeySalt0() {
        return secretKeySalt0;
    }
}
