package xesj.app.util.note;

/**
 * Mutable holder with public fields. Level defaults to 0 and the strings to null.
 */
public class NoteRow {

    public String text;
    public int level; //szint
    public String css; //css class szöveg form-on
}
