package xesj.app.util.main;

import java.util.regex.Pattern;

/**
 * Állandók.
 */
public class Constant {

    // Meghívó azonosító: betűk, számjegyek és '-', 8-64 karakter (a könyvtár nem hagyhatja el az alapkönyvtárat)
    public static final Pattern TICKET_PATTERN = Pattern.compile("[a-zA-Z0-9-]{8,64}");

    // A nulla salt
    public static final byte[] SALT0 = new byte[0];

    // Aktuális fájl: <fájlnév kezdet>.hidden, régi fájl: <fájlnév kezdet>.<yyyyMMdd-HHmmssSSS>.hidden
    public static final Pattern ACTUAL_FILE_PATTERN = Pattern.compile("([a-z0-9-]{1,64})\\.hidden");
    /**
     * The base name cannot contain a dot, so as a whole-string match an old name (base, dot, 8
     * digits, dash, 9 digits, ".hidden") never fits the actual-file pattern, and the reverse holds
     * too.
     */
    public static final Pattern OLD_FILE_PATTERN = Pattern.compile("([a-z0-9-]{1,64})\\.\\d{8}-\\d{9}\\.hidden");

    // Figyelmeztetési küszöb százalékban (fájlméret és fájl darabszám)
    public static final int WARNING_PERCENT = 80;

}
