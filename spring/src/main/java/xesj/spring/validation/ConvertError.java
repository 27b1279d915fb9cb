package xesj.spring.validation;

/**
 * A konvertálási hibát jelző objektum. Ha a konverzió nem valid, a ValidationContext ezt tárolja a mező konverziós
 * értékeként.
 */
public class ConvertError {
}
