/*
 * Holds the note edit form: the edited name and text, plus noteNameOriginal. That field is set
 * only when editing and is read on POST, so the controller can remove the old key after a rename.
 */
package xesj.app.note.update;

/**
 * A bejegyzés szerkesztésének form-ja.
 */
public class NoteUpdateForm {

	private String noteNameOriginal;// csak módosításkor, egyébként null
	private String noteName;
	private String noteText;

	public String getNoteNameOriginal() {
		return noteNameOriginal;
	}

	public String getNoteName() {
		return noteName;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteNameOriginal(final String noteNameOriginal) {
		this.noteNameOriginal = noteNameOriginal;
	}

	public void setNoteName(final String noteName) {
		this.noteName = noteName;
	}

	public void setNoteText(final String noteText) {
		this.noteText = noteText;
	}
}
