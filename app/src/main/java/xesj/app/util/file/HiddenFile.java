/*
 * Represents one encrypted note file in the current ticket's folder, either a current file or an
 * old copy in the old subfolder, and does its listing, reading, encryption and saving. A caller
 * opens an existing file with open(password), or builds a new one and sets its password with
 * property(). For a rename it calls oldInfo() before property(), so that save() still finds the
 * version on disk. save() compares the disk bytes with those read at open time and checks the
 * ticket's file count and byte limit. It then moves the previous version into old with a timestamp
 * and writes the new bytes. Paths and limits come from the session's ticket.
 */
package xesj.app.util.file;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import lombok.NonNull;

import xesj.app.util.exception.BadFileNameException;
import xesj.app.util.exception.ConcurrentException;
import xesj.app.util.exception.DecodeException;
import xesj.app.util.exception.FileSizeException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.exception.UnitException;
import xesj.app.util.main.Constant;
import xesj.app.util.main.SpBean;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;

/**
 * Egy titkosított, bejegyzéseket tartalmazó fájl a meghívó könyvtárában.
 *
 * <p>Aktuális fájl: {@code <fájlnév kezdet>.hidden}, régi fájl: {@code <fájlnév kezdet>.<yyyyMMdd-HHmmssSSS>.hidden}
 * az 'old' alkönyvtárban. A tartalom a bejegyzések (név -> szöveg) JSON-ja AES/GCM titkosítással,
 * a véletlen IV a titkosított szöveg előtt.
 */
public class HiddenFile {

    private static final String EXTENSION = ".hidden";
    /**
     * GCM IV size in bytes; a file starts with this many IV bytes, followed by the ciphertext with
     * its 128-bit tag.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Yields 8 digits, a hyphen and 9 digits, the shape that OLD_FILE_PATTERN expects between the
     * base name and the extension.
     */
    private static final DateTimeFormatter OLD_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmssSSS");
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String name;
    private boolean actual;
    private String baseName;
    private Password password;
    /**
     * A TreeMap keeps the note names ordered, so getNoteNames returns them sorted.
     */
    private Map<String, String> notes = new TreeMap<>();
    private byte[] content; // a megnyitott, vagy utoljára mentett titkosított tartalom, új fájl esetén null
    private String oldName; // a módosítás előtt a lemezen lévő változat neve

    public HiddenFile(@NonNull String name, boolean actual) throws BadFileNameException {
        // The pattern is chosen by the actual flag, and group 1 is the base name. "alma.hidden" as
        // a current file gives "alma", while the same name as an old file fails because the
        // timestamp part is absent.
        Matcher matcher = (actual ? Constant.ACTUAL_FILE_PATTERN : Constant.OLD_FILE_PATTERN).matcher(name);
        if (!matcher.matches()) {
            throw new BadFileNameException("Hibás fájlnév: " + name + "!");
        }
        this.name = name;
        this.actual = actual;
        this.baseName = matcher.group(1);
    }

    /**
     * A meghívó aktuális, vagy régi fájljai, amelyek neve tartalmazza a fragment-et (null: mind), név szerint rendezve.
     */
    public static List<HiddenFile> getFiles(boolean actual, String fragment) {
        List<HiddenFile> hiddenFiles = new ArrayList<>();
        File[] files = directory(actual).toFile().listFiles(File::isFile);
        // listFiles returns null when the folder does not exist or cannot be read, and that case
        // is treated as an empty folder.
        for (File file : files == null ? new File[0] : files) {
            String fileName = file.getName();
            if ((actual ? Constant.ACTUAL_FILE_PATTERN : Constant.OLD_FILE_PATTERN).matcher(fileName).matches()
                    && (fragment == null || fileName.contains(fragment))) {
                hiddenFiles.add(new HiddenFile(fileName, actual));
            }
        }
        hiddenFiles.sort(Comparator.comparing(HiddenFile::getName));
        return hiddenFiles;
    }

    /**
     * A fájl beolvasása és visszafejtése, hibás jelszó esetén DecodeException.
     */
    public void open(@NonNull Password password) throws DecodeException {
        byte[] bytes = read(path());
        // A file that is not on disk raises HiddenException, which is distinct from the
        // DecodeException for a wrong password.
        if (bytes == null) {
            throw new HiddenException("Nem létező fájl: " + name + "!");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is the first 12 bytes. A file shorter than that makes the GCMParameterSpec
            // constructor throw IllegalArgumentException, which is caught below.
            cipher.init(Cipher.DECRYPT_MODE, password.getSecretKey(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            // A wrong key fails GCM tag verification, a GeneralSecurityException, so a bad
            // password and damaged bytes both end as DecodeException.
            byte[] json = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            notes = new TreeMap<>(MAPPER.readValue(json, new TypeReference<Map<String, String>>() {}));
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            throw new DecodeException("A fájl nem nyitható meg ezzel a jelszóval!");
        }
        // The password and content are set only after a successful decrypt and parse, so a failed
        // open leaves the object unchanged.
        this.password = password;
        // The raw bytes are kept so that save() can detect whether the disk version changed in the
        // meantime.
        this.content = bytes;
    }

    /**
     * A lemezen lévő változat nevének megjegyzése a módosítás előtt (a property() a nevet is módosíthatja).
     */
    public void oldInfo() {
        oldName = name;
    }

    /**
     * A fájlnév kezdet és a jelszó módosítása, a null érték a jelenlegit hagyja meg.
     */
    public void property(String baseName, String passwordText, Password.Type type) {
        if (baseName != null) {
            // Building a current HiddenFile checks the new name against ACTUAL_FILE_PATTERN, and
            // throws BadFileNameException before any field changes.
            this.name = new HiddenFile(baseName + EXTENSION, true).getName();
            this.baseName = baseName;
        }
        if (passwordText != null) {
            // The type is used only here, so it is not needed when the password is kept.
            this.password = new Password(passwordText, type);
        }
    }

    /**
     * Mentés: a lemezen lévő előző változat az 'old' könyvtárba kerül, majd az új tartalom kiírása.
     */
    public void save() throws ConcurrentException, UnitException, FileSizeException {
        // After oldInfo() and a rename, oldName holds the name still on disk; otherwise the
        // current name is used.
        Path previous = directory(true).resolve(oldName != null ? oldName : name);
        byte[] disk = read(previous);
        // Arrays.equals treats two nulls as equal, so a new file passes only while nothing exists
        // at its path. Any change or deletion since open() makes the bytes differ.
        if (!Arrays.equals(disk, content)) {
            throw new ConcurrentException("A fájlt a megnyitása óta módosították, vagy törölték!");
        }
        Ticket ticket = SpBean.session().getTicket();
        int actualUnit = getFiles(true, null).size();
        int oldUnit = getFiles(false, null).size();
        // Each save adds one file to the folders, either the new file or the moved old copy, so
        // the count is tested with one more. With 20 units, 12 current and 8 old files give 21,
        // and the save is refused.
        if (actualUnit + oldUnit + 1 > ticket.getUnit()) {
            throw new UnitException(actualUnit, oldUnit);
        }
        // Encryption and the size check happen before any file is moved, so a refused save leaves
        // the disk as it was.
        byte[] bytes = encrypt();
        if (bytes.length > ticket.getSizeBytes()) {
            throw new FileSizeException(bytes.length);
        }
        try {
            if (disk != null) {
                String previousName = previous.getFileName().toString();
                String previousBaseName = previousName.substring(0, previousName.length() - EXTENSION.length());
                // The previous version keeps its own base name, so after a rename the old copy is
                // filed under the former name. The timestamp keeps successive copies apart.
                Files.move(previous, directory(false).resolve(previousBaseName + "." + OLD_FORMAT.format(LocalDateTime.now()) + EXTENSION));
            }
            // path() uses the current name, which property() may have changed.
            Files.write(path(), bytes);
        } catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
        // The written bytes become the reference for the next save's concurrency check, and the
        // rename is considered done.
        content = bytes;
        oldName = null;
    }

    public void deleteFile() {
        try {
            Files.delete(path());
        } catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
    }

    /**
     * A fájl mérete bájtban.
     */
    public long getSize() {
        // File.length returns 0 for a file that does not exist.
        return path().toFile().length();
    }

    public boolean isOpened() {
        // Equality uses only the name and the actual flag, so a freshly listed instance counts as
        // opened when it names the session's opened file.
        return equals(SpBean.session().getOpenedFile());
    }

    /**
     * A bejegyzések nevei, amelyek tartalmazzák a fragment-et (null: mind), rendezve.
     */
    public List<String> getNoteNames(String fragment) {
        return notes.keySet().stream().filter(n -> fragment == null || n.contains(fragment)).collect(Collectors.toList());
    }

    public boolean hasNote(String noteName) {
        return notes.containsKey(noteName);
    }

    private byte[] encrypt() {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV is made for each encryption, as GCM must not reuse an IV with the
            // same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, password.getSecretKey(), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(MAPPER.writeValueAsBytes(notes));
            // copyOf places the IV first and leaves room after it, into which the ciphertext is
            // copied.
            byte[] bytes = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, bytes, IV_LENGTH, encrypted.length);
            return bytes;
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Path path() {
        return directory(actual).resolve(name);
    }

    private static Path directory(boolean actual) {
        // Files live in base dir / ticket id, and old copies in its old subfolder; both paths need
        // a ticket in the current session.
        Path path = Paths.get(SpBean.property().getBaseDir(), SpBean.session().getTicket().getId());
        return actual ? path : path.resolve("old");
    }

    /**
     * A fájl tartalma, nem létező fájl esetén null.
     */
    private static byte[] read(Path path) {
        try {
            return Files.exists(path) ? Files.readAllBytes(path) : null;
        } catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof HiddenFile)) {
            return false;
        }
        HiddenFile other = (HiddenFile) object;
        // Content, password and notes are not compared, and hashCode uses the same two fields.
        return name.equals(other.name) && actual == other.actual;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, actual);
    }

    public String getName() {
        return name;
    }

    public boolean isActual() {
        return actual;
    }

    public String getBaseName() {
        return baseName;
    }

    public Password getPassword() {
        return password;
    }

    public Map<String, String> getNotes() {
        return notes;
    }
}
