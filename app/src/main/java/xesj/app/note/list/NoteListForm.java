/*
 * Holds the note list filter: a text fragment, and submit, which names the pressed button. The
 * value TORLES clears the fragment.
 */
package xesj.app.note.list;

/**
 * A bejegyzés listájának szűrője.
 */
public class NoteListForm {

	private String fragment;
	private String submit;// a megnyomott nyomógomb

	public String getFragment() {
		return fragment;
	}

	public String getSubmit() {
		return submit;
	}

	public void setFragment(final String fragment) {
		this.fragment = fragment;
	}

	public void setSubmit(final String submit) {
		this.submit = submit;
	}
}
