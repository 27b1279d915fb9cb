package xesj.spring.validation;

/**
 * Kivétel, mely a hibaüzenetekkel rendelkező validációs környezetet hordozza.
 */
public class ValidationContextException extends RuntimeException {

    //a validációs környezet a hibaüzenetekkel
    private ValidationContext validationContext;

    /**
     * Konstruktorban kapja meg a hibaüzenetekkel ellátott validációs környezetet.
     */
    public ValidationContextException(ValidationContext validationContext) {
        // The message is a snapshot of toString at construction time. Messages added later show
        // only through getValidationContext.
        super(validationContext.toString());

        this.validationContext = validationContext;
    }

    public ValidationContext getValidationContext() {
        return validationContext;
    }
}
