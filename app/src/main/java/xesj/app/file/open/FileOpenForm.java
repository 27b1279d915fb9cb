/*
 * Carries the open page's state between GET and POST. file and actual identify the hidden file,
 * tipus holds a Password.Type constant name that the controller parses with valueOf, and jelszo is
 * the typed password.
 */
package xesj.app.file.open;

public class FileOpenForm {

    private String file;

    private boolean actual;

    private String tipus;

    private String jelszo;

    public String getFile() {
        return file;
    }

    public boolean isActual() {
        return actual;
    }

    public String getTipus() {
        return tipus;
    }

    public String getJelszo() {
        return jelszo;
    }

    public void setFile(final String aFile) {
        this.file = aFile;
    }

    public void setActual(final boolean aActual) {
        this.actual = aActual;
    }

    public void setTipus(final String aTipus) {
        this.tipus = aTipus;
    }

    public void setJelszo(final String aJelszo) {
        this.jelszo = aJelszo;
    }
}
