/*
 * Carries the delete page's filter fragment, the actual flag that adds actual files to the
 * listing, the pressed submit value, and the selected entries.
 */
package xesj.app.file.delete;

import java.util.List;

public class FileDeleteForm {

    private String fragment;

    private boolean actual;

    private String submit;

    /**
     * Each entry is "name|actual". When this is null the controller deletes nothing.
     */
    private List<String> tobedeleted;

    public String getFragment() {
        return fragment;
    }

    public boolean isActual() {
        return actual;
    }

    public String getSubmit() {
        return submit;
    }

    public List<String> getTobedeleted() {
        return tobedeleted;
    }

    public void setFragment(final String aFragment) {
        this.fragment = aFragment;
    }

    public void setActual(final boolean aActual) {
        this.actual = aActual;
    }

    public void setSubmit(final String aSubmit) {
        this.submit = aSubmit;
    }

    public void setTobedeleted(final List<String> aTobedeleted) {
        this.tobedeleted = aTobedeleted;
    }
}
