package xesj.spring.validation;

/**
 * Az osztályok hibás használata esetén dobott kivétel.
 */
public class ValidationUsageException extends RuntimeException {

    /**
     * Signals wrong use of the API, such as bad limits or an empty field name, not failed
     * validation.
     */
    public ValidationUsageException(String message) {
        super(message);
    }
}
