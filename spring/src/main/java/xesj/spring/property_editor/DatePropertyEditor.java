package xesj.spring.property_editor;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.util.Date;

import lombok.NonNull;

import xesj.tool.DateTool;
import xesj.tool.StringTool;

/**
 * Olyan propertyEditor mely {@link String} és {@link Date} között konvertál. A dátum szöveges reprezentációjának
 * formátuma tetszőleges lehet. A konkrét formátumot az objektum konstruktora paraméterként várja.
 */
public class DatePropertyEditor extends PropertyEditorSupport {

    //dátum/idő formátum, amely alapján az átalakítás történik
    private String pattern;

    /**
     * Konstruktor, mely megköveteli a dátum/idő formátumát.
     */
    public DatePropertyEditor(@NonNull String pattern) {
        this.pattern = pattern;
    }

    /**
     * Átalakítás szöveges formáról dátum/idő formátumra. A szöveg értéke null, vagy üres string is lehet. Ekkor a
     * {@code setValue(null)} hívás történik.
     */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Null or empty text clears the value instead of being parsed, so getAsText gives back ""
        // and the round trip matches.
        if(StringTool.isNullOrEmpty(text)) {
            setValue(null);
            return;
        }

        try {
            Date date = DateTool.parse(text, pattern);
            setValue(date);
        } catch(ParseException pe) {
            // Under the PropertyEditor contract, unparsable text is signalled with
            // IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Átalakítás dátum/idő formátumról szöveges formára.
     */
    @Override
    public String getAsText() {
        // A value set through setValue that is not a Date fails here with ClassCastException.
        Date date = (Date) getValue();

        if(date == null) {
            return "";
        }

        return DateTool.format(date, pattern);
    }
}
