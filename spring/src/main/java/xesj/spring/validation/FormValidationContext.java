package xesj.spring.validation;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import lombok.NonNull;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

import xesj.spring.validation.validate.Validate;
import xesj.tool.StringTool;

/**
 * A form validálásának környezetét definiálja, mely tetszőleges számú egyedi validációs feltételt foglal egységbe.
 * Mivel a hibaüzenetek bekerülnek a spring {@link BindingResult} referenciájába, emiatt a
 * {@link BindingResult#hasErrors()} metódus visszatérése is igazra váltható, amennyiben létezik hibaüzenet.
 */
public class FormValidationContext {

    //a Spring BindingResult, ebbe kerülnek a hibaüzenetek
    private BindingResult bindingResult;

    //a hibaüzenetek korlátozása, null ekkor korlátlanul, egyébként >=1
    private Integer fieldMessageMaximum;
    /**
     * Same rule as the field limit: null means unlimited, otherwise at least 1.
     */
    private Integer globalMessageMaximum;

    //a MessageSource és a lokalizációhoz szükséges Locale
    private MessageSourceLocale msl;

    //a binding (konverziós) hibás mezők halmaza
    private Set<String> convertErrorSet = new HashSet<>();

    /**
     * Form validációs környezetét konstruáló metódus.
     */
    public FormValidationContext(
            @NonNull BindingResult bindingResult,
            @NonNull MessageSourceLocale msl,
            Integer fieldMessageMaximum,
            Integer globalMessageMaximum) {

        // A limit below 1 would make enableAddMessage always false, so it is rejected.
        if(fieldMessageMaximum != null &&  fieldMessageMaximum < 1) {
            throw new ValidationUsageException("A 'fieldMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        if(globalMessageMaximum != null && globalMessageMaximum < 1) {
            throw new ValidationUsageException("A 'globalMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        this.bindingResult = bindingResult;
        this.msl = msl;
        this.fieldMessageMaximum = fieldMessageMaximum;
        this.globalMessageMaximum = globalMessageMaximum;

        //a bindingResult binding hibás mezőit összegyűjtöm a convertErrorSet halmazba
        for(FieldError fieldError : bindingResult.getFieldErrors()) {
            if(fieldError.isBindingFailure()) {
                convertErrorSet.add(fieldError.getField());
            }
        }
    }

    /**
     * Egy mezőhöz tetszőleges számú {@code Validate} implementáció adható a {@code Supplier<Validate>}
     * paramétereken keresztül.
     */
    public void add(String field, @NonNull Supplier<Validate>... suppliers) {
        // A null field means a global message.
        ValidationContext.checkField(field);

        for(Supplier<Validate> supplier : suppliers) {
            add(field, supplier);
        }
    }

    /**
     * A validációt végrehajtja, amennyiben a mezőn nincs konverziós hiba, és a limitek még engedik újabb
     * hibaüzenet elhelyezését.
     */
    private void add(String field, @NonNull Supplier<Validate> supplier) {
        ValidationContext.checkField(field);

        //konverziós hiba esetén nem adok hibaüzenetet
        if(convertErrorSet.contains(field)) {
            return;
        }

        // Checked before supplier.get(), so once the limit is reached no further Validate is
        // built.
        if(!enableAddMessage(field)) {
            return;
        }

        //a validációs objektum példányosítása
        Validate validate = supplier.get();
        // A null or empty message means the check passed, and addMessage stores nothing.
        addMessage(field, validate.getMessage(msl));
    }

    /**
     * Egy mező hibaüzenetét egy {@link Message} objektummal adhatjuk meg.
     */
    public void add(String field, @NonNull Message message) {
        ValidationContext.checkField(field);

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

        if(StringTool.isNullOrEmpty(message)) {
            return;
        }

        //field == null esetén globális hibaüzenet
        if(field == null) {
            // The error code is null, so the message text is the default message. After this,
            // hasErrors() returns true.
            bindingResult.reject(null, message);
        } else {
            bindingResult.rejectValue(field, null, message);
        }
    }

    /**
     * Visszajelzi, hogy adható-e még hibaüzenet a mezőhöz ({@code field == null} esetén globális hibaüzenet).
     * Konverziós hiba, vagy a limit elérése esetén false.
     */
    public boolean enableAddMessage(String field) {
        ValidationContext.checkField(field);

        if(convertErrorSet.contains(field)) {
            return false;
        }

        //a mezőre vonatkozó hibák száma és a paraméterként definiált limit összehasonlítása
        if(field != null && fieldMessageMaximum != null) {
            // The count includes every error the BindingResult holds for the field, including
            // those added outside this context. For example, a limit of 2 with 1 existing error
            // allows exactly one more.
            if(fieldMessageMaximum <= bindingResult.getFieldErrorCount(field)) {
                return false;
            }
        }

        //globális hibázás esetén a határérték vizsgálata
        if(field == null && globalMessageMaximum != null) {
            // The global count likewise includes global errors added directly to the
            // BindingResult.
            if(globalMessageMaximum <= bindingResult.getGlobalErrorCount()) {
                return false;
            }
        }

        return true;
    }

    public BindingResult getBindingResult() {
        return bindingResult;
    }

    public Integer getFieldMessageMaximum() {
        return fieldMessageMaximum;
    }

    public Integer getGlobalMessageMaximum() {
        return globalMessageMaximum;
    }
}
