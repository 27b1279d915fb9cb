/*
 * HiddenException holding two unit counts, actual and old, with a fixed message that shows
 * neither.
 */
package xesj.app.util.exception;

public class UnitException extends HiddenException {

    public int actualUnit;
    public int oldUnit;

    public UnitException(int actualUnit, int oldUnit) {
        super("A fájlok darabszáma túl sok!");
        this.actualUnit = actualUnit;
        this.oldUnit = oldUnit;
    }

}
