package xesj.spring.html;

/**
 * Html select lista egy eleme: érték és megjelenített szöveg.
 */
public class Option {

    /**
     * Both values are stored as given; neither is checked for null.
     */
    private String value;
    private String text;

    public Option(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
