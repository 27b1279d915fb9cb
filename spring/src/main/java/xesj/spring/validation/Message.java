package xesj.spring.validation;

/**
 * Hibaüzenet, mely vagy a messages.properties kódjával és paramétereivel, vagy közvetlen szöveggel adható meg.
 */
public class Message {

    /**
     * A messages.properties fájlban hiányzó kód esetén megjelenő szöveg eleje.
     */
    public static final String NOT_EXIST = "A messages.properties fájlban hiányzik a kód:";

    //a hibaüzenet kódja, a hibaüzenet paraméterei, valamint a közvetlenül megadott szöveg
    private String messageCode;
    private Object[] messageArgs;
    private String messageText;

    /**
     * Konstruktor. A messageCode és messageText közül pontosan az egyik megadása kötelező.
     */
    public Message(String messageCode, Object[] messageArgs, String messageText) {
        // Exactly one of code and text is required. The args are only used together with a code.
        if(messageCode == null && messageText == null) {
            throw new ValidationUsageException(
                    "A messageCode és messageText paraméter közül az egyik megadása kötelező!");
        }

        if(messageCode != null && messageText != null) {
            throw new ValidationUsageException(
                    "A messageCode és messageText paraméter közül mindkettő megadása tilos!");
        }

        this.messageCode = messageCode;
        // The array is stored by reference, so later changes to the caller's array show up in the
        // resolved text.
        this.messageArgs = messageArgs;
        this.messageText = messageText;
    }

    /**
     * Az üzenet szövegének előállítása: kód esetén a MessageSource-ból, egyébként a közvetlenül megadott szöveg.
     */
    public String getMessageText(MessageSourceLocale msl) {
        String result;

        if(messageCode != null) {
            // For the missing code "x.y" this gives "A messages.properties fájlban hiányzik a kód:
            // 'x.y'".
            String defaultMessage =
                    NOT_EXIST + " '" + messageCode + "'";

            // Because a default message is passed, a missing code yields that text instead of a
            // NoSuchMessageException.
            result = msl.getMessageSource().getMessage(
                    messageCode, messageArgs, defaultMessage, msl.getLocale());
        } else {
            result = messageText;
        }

        return result;
    }
}
