/*
 * Holds the list page's filter: a fragment passed to the file lookup, an old flag that adds old
 * files, and the pressed submit value.
 */
package xesj.app.file.list;

public class FileListForm {

    private String fragment;

    private boolean old;

    private String submit;

    public String getFragment() {
        return fragment;
    }

    public boolean isOld() {
        return old;
    }

    public String getSubmit() {
        return submit;
    }

    public void setFragment(final String aFragment) {
        fragment = aFragment;
    }

    public void setOld(final boolean aOld) {
        this.old = aOld;
    }

    public void setSubmit(final String aSubmit) {
        submit = aSubmit;
    }
}
