package xesj.spring.property_editor;

import java.beans.PropertyEditorSupport;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import lombok.NonNull;

import xesj.tool.StringTool;

/**
 * Olyan propertyEditor mely {@link String} és {@link LocalDate} között konvertál, szigorú ellenőrzéssel. A konkrét
 * formátumot (pl. "uuuu.MM.dd") az objektum konstruktora paraméterként várja.
 */
public class LocalDatePropertyEditor extends PropertyEditorSupport {

    //dátum formátum, amely alapján az átalakítás történik
    private DateTimeFormatter formatter;

    /**
     * Konstruktor, mely megköveteli a dátum formátumát.
     */
    public LocalDatePropertyEditor(@NonNull String pattern) {
        // STRICT rejects dates like 2023.02.29 instead of shifting them. Under STRICT, "yyyy"
        // needs an era to resolve, so patterns use "uuuu".
        this.formatter = DateTimeFormatter.ofPattern(pattern).withResolverStyle(ResolverStyle.STRICT);
    }

    /**
     * Átalakítás szöveges formáról dátumra. A null, vagy üres string a {@code setValue(null)} híváshoz vezet.
     */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // An empty form field binds to null rather than failing to parse.
        if(StringTool.isNullOrEmpty(text)) {
            setValue(null);
            return;
        }

        try {
            setValue(LocalDate.parse(text, formatter));
        } catch(DateTimeParseException dtpe) {
            // Parse errors surface as IllegalArgumentException, the type PropertyEditor callers
            // expect from setAsText.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Átalakítás dátumról szöveges formára.
     */
    @Override
    public String getAsText() {
        LocalDate date = (LocalDate) getValue();

        // A null value shows as "", mirroring setAsText.
        if(date == null) {
            return "";
        }

        return date.format(formatter);
    }
}
