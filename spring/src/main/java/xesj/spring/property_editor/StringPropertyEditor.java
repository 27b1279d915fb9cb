package xesj.spring.property_editor;

import java.beans.PropertyEditorSupport;

import xesj.tool.StringTool;

/**
 * Olyan propertyEditor mely az üres Stringet null-ra konvertálja.
 */
public class StringPropertyEditor extends PropertyEditorSupport {

    /**
     * String objektumot kér paraméterként. Az üres string a {@code setValue(null)} híváshoz vezet.
     */
    @Override
    public void setAsText(String text) {
        // Only the exact empty string becomes null. Whitespace-only text is kept, and null text
        // also ends up as null through the else branch.
        if(StringTool.equals(text, "")) {
            setValue(null);
        } else {
            //minden más esetben változtatás nélkül setValue
            setValue(text);
        }
    }

    /**
     * Lekérdezi a String értékét. A null-ból ismét üres stringet csinál.
     */
    @Override
    public String getAsText() {
        String str = (String) getValue();
        // Null maps back to "" so a cleared field round-trips.
        if(str == null) {
            return "";
        }

        //minden más esetben változtatás nélkül
        return str;
    }
}
