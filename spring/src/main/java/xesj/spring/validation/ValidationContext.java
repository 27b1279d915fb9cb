package xesj.spring.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.NonNull;

import xesj.spring.validation.convert.Convert;
import xesj.spring.validation.validate.Validate;
import xesj.tool.StringTool;

/**
 * A validálás környezetét definiálja, mely tetszőleges számú egyedi validációs feltételt foglal egységbe.
 * A {@code field == null} mezőnév a globális hibaüzeneteket jelenti.
 */
public class ValidationContext {
    //a hibaüzenetek korlátozása, null ekkor korlátlanul, egyébként >=1
    private Integer fieldMessageMaximum;
    /**
     * Null means unlimited, otherwise at least 1.
     */
    private Integer globalMessageMaximum;

    //a MessageSource és a lokalizációhoz szükséges Locale
    private MessageSourceLocale msl;

    //ennyi hibaüzenet elérésekor ValidationContextException dobódik, null esetén soha
    private Integer throwCount;

    //mezőnév -> hibaüzenetek (null kulcs: globális hibaüzenetek)
    private LinkedHashMap<String, List<String>> messageMap = new LinkedHashMap<>();

    //az összes hibaüzenet száma
    private int messageCount;

    //mezőnév -> konverziós érték
    private Map<String, Object> convertMap = new HashMap<>();

    //a konverziós hiba jelzője a convertMap-ben
    private static final ConvertError CONVERT_ERROR = new ConvertError();

    //hibaüzenet hozzáadásakor false lesz
    private boolean flag = true;

    //tetszőleges jelölő objektum
    private Object marker;

    /**
     * Validációs környezetét konstruáló metódus.
     */
    public ValidationContext(
            @NonNull MessageSourceLocale msl,
            Integer fieldMessageMaximum,
            Integer globalMessageMaximum,
            Integer throwCount) {

        // A limit below 1 would block every message of its kind, so it is rejected.
        if(fieldMessageMaximum != null &&  fieldMessageMaximum < 1) {
            throw new ValidationUsageException("A 'fieldMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        if(globalMessageMaximum != null && globalMessageMaximum < 1) {
            throw new ValidationUsageException("A 'globalMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        // Field and global messages are counted together. For example, throwCount 3 makes the
        // third stored message throw.
        if(throwCount != null && throwCount < 1) {
            throw new ValidationUsageException("A 'throwCount' paraméternek legalább 1-nek kell lennie!");
        }

        this.msl = msl;
        this.fieldMessageMaximum = fieldMessageMaximum;
        this.globalMessageMaximum = globalMessageMaximum;
        this.throwCount = throwCount;
    }

    /**
     * Egy mező konverziója, majd a konverziós értékre épülő validációk a {@code Function<Object, Validate>}
     * paramétereken keresztül.
     */
    public void add(
            String field, @NonNull Convert convert,
            @NonNull Function<Object, Validate>... functions) {

        ValidationContext.checkField(field);
        // The conversion runs first so the functions receive its value. If it fails, the functions
        // return without running.
        add(field, convert);

        for(Function<Object, Validate> function : functions) {
            add(field, function);
        }
    }

    /**
     * Egy mező konverziója. Hibás konverzió esetén a hibaüzenet rögzül, a mezőhöz további hibaüzenet nem kerül.
     */
    public void add(String field, @NonNull Convert convert) {
        ValidationContext.checkField(field);

        // Each field, including the global null key, can be converted only once.
        if(convertMap.containsKey(field)) {
            throw new ValidationUsageException("Ezen a mezőn már volt konverzió: " + field);
        }

        //a konverzió előtt nem lehet hibaüzenet a mezőhöz
        if((field == null && hasGlobalMessage()) || (field != null && hasFieldMessage(field))) {
            throw new ValidationUsageException("A konverzió előtt már van hibaüzenet a mezőhöz: " + field);
        }

        //a konverzió jó: mentjük az értékét
        if(convert.isValid()) {
            // The converted value may be null. The key is still recorded, so hasConvertValue
            // reports a conversion.
            convertMap.put(field, convert.getValue());
        } else {
            //konverziós hiba
            convertMap.put(field, CONVERT_ERROR);
            // Not checked by enableAddMessage. The field has no messages yet and every limit is at
            // least 1, so a limit never blocks it. The throwCount rule can still throw, after the
            // marker has been stored.
            addMessage(field, convert.getMessage(msl));
        }
    }

    /**
     * Egy mező konverziós értékére épülő validációk a {@code Function<Object, Validate>} paramétereken keresztül.
     */
    public void add(String field, @NonNull Function<Object, Validate>... functions) {
        ValidationContext.checkField(field);

        for(Function<Object, Validate> function : functions) {
            add(field, function);
        }
    }

    /**
     * A konverziós értékre épülő validációt végrehajtja, amennyiben a mezőn nincs konverziós hiba, és a limitek még
     * engedik újabb hibaüzenet elhelyezését.
     */
    private void add(String field, @NonNull Function<Object, Validate> function) {
        ValidationContext.checkField(field);

        // Functions depend on a prior conversion of the same field.
        if(!convertMap.containsKey(field)) {
            throw new ValidationUsageException(
                    "Ezen a mezőn nem volt konverzió, ezért a konverzió eredményét a validáció nem tudja felhasználni: "
                            + field);
        }

        Object convertValue = convertMap.get(field);

        //konverziós hiba esetén nincs további validáció
        if(convertValue instanceof ConvertError) {
            return;
        }

        // Checked before apply, so no Validate is built once the limit is reached.
        if(!enableAddMessage(field)) {
            return;
        }

        //a validációs objektum példányosítása
        Validate validate = function.apply(convertValue);
        addMessage(field, validate.getMessage(msl));
    }

    /**
     * Egy konverzió nélküli mezőhöz tetszőleges számú {@code Validate} implementáció adható a
     * {@code Supplier<Validate>} paramétereken keresztül.
     */
    public void add(String field, @NonNull Supplier<Validate>... suppliers) {
        ValidationContext.checkField(field);

        for(Supplier<Validate> supplier : suppliers) {
            add(field, supplier);
        }
    }

    /**
     * A validációt végrehajtja, amennyiben a limitek még engedik újabb hibaüzenet elhelyezését. A mezőn nem lehetett
     * konverzió.
     */
    private void add(String field, @NonNull Supplier<Validate> supplier) {
        ValidationContext.checkField(field);

        // Suppliers are only for fields without conversion. Mixing the two on one field is
        // rejected.
        if(convertMap.containsKey(field)) {
            throw new ValidationUsageException("Ezen a mezőn volt konverzió: " + field);
        }

        if(!enableAddMessage(field)) {
            return;
        }

        //a validációs objektum példányosítása
        Validate validate = supplier.get();
        addMessage(field, validate.getMessage(msl));
    }

    /**
     * Egy mező hibaüzenetét egy {@link Message} objektummal adhatjuk meg.
     */
    public void add(String field, @NonNull Message message) {
        ValidationContext.checkField(field);

        // Direct messages still respect a conversion error and the limits.
        if(enableAddMessage(field)) {
            addMessage(field, message.getMessageText(msl));
        }
    }

    /**
     * Egy mező hibaüzenetét magunk definiálhatjuk egy konkrét String formájában.
     */
    public void add(String field, @NonNull String message) {
        ValidationContext.checkField(field);
        ValidationContext.checkMessage(message);

        if(enableAddMessage(field)) {
            addMessage(field, message);
        }
    }

    private void addMessage(String field, String message) {
        ValidationContext.checkField(field);

        // A null or empty message means no error: nothing is stored, and the count and flag stay
        // unchanged.
        if(StringTool.isNullOrEmpty(message)) {
            return;
        }

        // The LinkedHashMap keeps fields in the order of their first message, and toString and
        // toList follow that order.
        if(messageMap.containsKey(field)) {
            messageMap.get(field).add(message);
        } else {
            List<String> list = new ArrayList<>();
            list.add(message);
            messageMap.put(field, list);
        }

        messageCount++;

        // Cleared on every stored message. Resetting it with setFlag lets a caller detect messages
        // added afterwards.
        flag = false;

        //a throwCount elérésekor kivétel
        if(throwCount != null && throwCount <= messageCount) {
            throw new ValidationContextException(this);
        }
    }

    /**
     * Visszaadja a hibaüzenettel rendelkező mezőneveket. A globális (null) kulcs csak {@code global == true} esetén
     * kerül bele.
     */
    public List<String> getFields(boolean global) {
        // The null key survives the filter only when global is true.
        return messageMap.keySet().stream()
                .filter(e -> global ? true : e != null)
                .collect(Collectors.toList());
    }

    /**
     * Visszaadja a paraméterként megadott mezőhöz rendelt hibaüzeneteket ({@code field == null}: globális).
     */
    public List<String> getMessages(String field) {
        ValidationContext.checkField(field);

        // An absent field gets a fresh empty list that is not stored. A present field returns the
        // internal list itself.
        return messageMap.getOrDefault(field, new ArrayList<>());
    }

    /**
     * Visszajelzi hogy van-e akár mezőre, akár globálisan hibaüzenet a validációs környezetben.
     */
    public boolean hasMessage() {
        // Entries are created only together with a message, so a non-empty map means at least one
        // message.
        return !messageMap.isEmpty();
    }

    /**
     * Visszajelzi hogy van-e mezőre utaló hibaüzenet a validációs környezetben.
     */
    public boolean hasFieldMessage() {
        return !getFields(false).isEmpty();
    }

    /**
     * Visszajelzi hogy van-e hibaüzenet a megadott mezőhöz.
     */
    public boolean hasFieldMessage(@NonNull String field) {
        // Null is not accepted here; use hasGlobalMessage for the global key.
        checkField(field);

        return messageMap.containsKey(field);
    }

    /**
     * Visszajelzi hogy van-e globális hibaüzenet.
     */
    public boolean hasGlobalMessage() {
        // LinkedHashMap permits the null key, which holds the global messages.
        return messageMap.containsKey(null);
    }

    /**
     * Kivételt dob, amennyiben van hibaüzenet.
     */
    public void throwExceptionIfDirty() throws ValidationContextException {
        if(hasMessage()) {
            throw new ValidationContextException(this);
        }
    }

    /**
     * A hibaüzenetek soronként: előbb a mezőkre vonatkozók ("mező: üzenet" formában), majd a globálisak.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        //mezőre vonatkozó hibaüzenetek
        for(String field : getFields(false)) {
            for(String message : getMessages(field)) {
                // A newline goes only between entries, never at the end.
                if(sb.length() > 0) {
                    sb.append('\n');
                }

                sb.append(field).append(": ").append(message);
            }
        }

        //globális hibaüzenetek
        for(String message : getMessages(null)) {
            if(sb.length() > 0) {
                sb.append('\n');
            }

            sb.append(message);
        }

        return sb.toString();
    }

    /**
     * Visszajelzi, hogy adható-e még hibaüzenet a mezőhöz ({@code field == null} esetén globális hibaüzenet).
     * Konverziós hiba, vagy a limit elérése esetén false.
     */
    public boolean enableAddMessage(String field) {
        ValidationContext.checkField(field);

        // For a field never converted, get returns null and the test is false.
        if(convertMap.get(field) instanceof ConvertError) {
            return false;
        }

        //a mezőre vonatkozó hibák száma és a paraméterként definiált limit összehasonlítása
        if(field != null && fieldMessageMaximum != null) {
            // For example, with a maximum of 2 and two stored messages this returns false.
            if(fieldMessageMaximum <= getMessages(field).size()) {
                return false;
            }
        }

        //globális hibázás esetén a határérték vizsgálata
        if(field == null && globalMessageMaximum != null) {
            if(globalMessageMaximum <= getMessages(null).size()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Visszajelzi, hogy volt-e konverzió a mezőn. {@code realValue == true} esetén konverziós hiba esetén false.
     */
    public boolean hasConvertValue(String field, boolean realValue) {
        checkField(field);

        if(!convertMap.containsKey(field)) {
            return false;
        }

        // With realValue, a failed conversion does not count, but a successfully converted null
        // does.
        if(realValue && convertMap.get(field) instanceof ConvertError) {
            return false;
        }

        return true;
    }

    /**
     * Visszaadja a mező konverziós értékét (hibás konverzió esetén a {@link ConvertError} objektumot).
     */
    public Object getConvertValue(String field) {
        checkField(field);

        // A failed conversion returns the ConvertError marker rather than throwing.
        if(!hasConvertValue(field, false)) {
            throw new ValidationUsageException("A mezőhöz nem volt konverzió: " + field);
        }

        return convertMap.get(field);
    }

    /**
     * A mezőnév vizsgálata: nem lehet üres string (a null megengedett, ez a globális hibaüzenet).
     */
    public static void checkField(String field) {
        // Null is allowed because it is the global key.
        if(field != null && field.isEmpty()) {
            throw new ValidationUsageException("A mezőnév nem lehet üres string!");
        }
    }

    /**
     * A hibaüzenet vizsgálata: nem lehet null, vagy üres string.
     */
    public static void checkMessage(String message) {
        if(StringTool.isNullOrEmpty(message)) {
            throw new ValidationUsageException("A hibaüzenet kitöltése kötelező!");
        }
    }

    /**
     * A hibaüzenetek listája: előbb a mezőre vonatkozók (mező + separator + üzenet), majd a globálisak.
     */
    public List<String> toList(String separator) {
        List<String> list = new ArrayList<>();

        // A null separator joins field and message directly.
        if(separator == null) {
            separator = "";
        }

        for(String field : getFields(false)) {
            for(String message : getMessages(field)) {
                list.add(field + separator + message);
            }
        }

        // Global messages come last, without a field prefix or separator.
        for(String message : getMessages(null)) {
            list.add(message);
        }

        return list;
    }

    public Integer getFieldMessageMaximum() {
        return fieldMessageMaximum;
    }

    public Integer getGlobalMessageMaximum() {
        return globalMessageMaximum;
    }

    public Integer getThrowCount() {
        return throwCount;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Object getMarker() {
        return marker;
    }

    public void setMarker(Object marker) {
        this.marker = marker;
    }
}
