package xesj.app.system;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.SessionScope;

import xesj.app.file.list.FileListForm;
import xesj.app.note.list.NoteListForm;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;

/**
 * Session beanban tárolunk mindent, amit a session hatókörben a különféle eljárások közösen kezelnek
 */
@Service
@SessionScope
public class MainSession {
    
    
    
    // Bejelentkezéshez használt ticket, sikeres ticket login után kap értéket
    private Ticket ticket;
    
    // Passwordok listája, sikeres password login után jön létre
    private List<Password> passwords;
    
    // Jelenleg nyitott hidden file
    private HiddenFile openedFile;
    
    // Fileok listázó formja
    FileListForm fileListForm;
    
    // Bejegyzések listázó formja
    NoteListForm noteListForm;
    
    
    
    /**
     * Login states come only from null tests: a ticket means ticket login, and any non-null
     * password list, even an empty one, means password login.
     */
    public boolean isTicketLogged() { return ticket != null; }
    
    public boolean isPasswordLogged() { return passwords != null; }
    
    public boolean isLogged() { return isTicketLogged() && isPasswordLogged(); }
    
    
    
    public boolean hasOpenedFile() { return openedFile != null; }
    
    public boolean isOpenedActual() { return hasOpenedFile() && openedFile.isActual(); }
    
    public boolean hasOpenedNote(@NonNull String noteName) { return hasOpenedFile() && openedFile.hasNote(noteName); }
    
    
    
    /**
     * Password hozzáadása a listához.
     *  Login password esetén a lista csak ezt az egy passwordot tartalmazza,
     *  egyébként a password a lista elejére kerül, és a lista legfeljebb 16 elemű marad.
     */
    public void add(Password password , boolean loginPassword) {
        
        // A login password discards all earlier passwords, leaving a one-element list.
        if ( loginPassword ) {
            passwords = new ArrayList<>();
            passwords.add(password);
        }
        else {
            // This branch needs an existing list, that is, a password login first; with a null
            // list it throws.
            final int RECENT_PASSWORD_COUNT = 16;
            // Drops from the end until fewer than 16 remain, so the list holds at most 16 entries,
            // newest first. With 16 entries, the last is removed and the new one goes to index 0.
            while ( passwords.size() >= RECENT_PASSWORD_COUNT )
                passwords.remove(passwords.size() - 1);
            passwords.add(0 , password);
        }
        
    }
    
    
    
    // === Getters ===
    
    
    public Ticket getTicket() { return ticket; }
    
    /**
     * Returns the stored list itself, so changes made by the caller change the session.
     */
    public List<Password> getPasswords() { return passwords; }
    
    public HiddenFile getOpenedFile() { return openedFile; }
    
    public FileListForm getFileListForm() { return fileListForm; }
    
    public NoteListForm getNoteListForm() { return noteListForm; }
    
    
    //=== Setters ===


    public void setTicket(final Ticket ticket) {
        this.ticket = ticket;
    }


    public void setPasswords(final List<Password> passwords) {
        this.passwords = passwords;
    }


    public void setOpenedFile(final HiddenFile openedFile) {
        this.openedFile = openedFile;
    }


    public void setFileListForm(final FileListForm fileListForm) {
        this.fileListForm = fileListForm;
    }


    public void setNoteListForm(final NoteListForm noteListForm) {
        this.noteListForm = noteListForm;
    }    

}
