/*
 * Holds four string values, fajlnevKezdet, jelszoTipus, jelszo and jelszo2, each behind a plain
 * getter and setter with no checks or conversion, so any value, including null, is stored as
 * given.
 */
package xesj.app.file.create;

public class FileCreateForm {

    private String fajlnevKezdet;

    /**
     * Kept as a String; nothing here turns it into a type constant.
     */
    private String jelszoTipus;

    private String jelszo;

    private String jelszo2;

    public String getFajlnevKezdet() {
        return fajlnevKezdet;
    }

    public String getJelszoTipus() {
        return jelszoTipus;
    }

    public String getJelszo() {
        return jelszo;
    }

    public String getJelszo2() {
        return jelszo2;
    }

    public void setFajlnevKezdet(final String aFajlnevKezdet) {
        this.fajlnevKezdet = aFajlnevKezdet;
    }

    public void setJelszoTipus(final String aJelszoTipus) {
        this.jelszoTipus = aJelszoTipus;
    }

    public void setJelszo(final String aJelszo) {
        this.jelszo = aJelszo;
    }

    public void setJelszo2(final String aJelszo2) {
        this.jelszo2 = aJelszo2;
    }
}
