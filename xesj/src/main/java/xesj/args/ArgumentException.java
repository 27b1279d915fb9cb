/*
 * Signals a rejected command-line argument: ArgumentHandler.check throws it with a Type and the
 * argument's name, and the four-argument constructor builds the Hungarian message through
 * createMessage. Only the Type and the name are kept as fields, for callers to read back.
 */
package xesj.args;

public class ArgumentException extends Exception {
  public enum Type {
    EQUAL_SIGN,
    MULTIPLE,
    APPLICABLE,
    REQUIRED,
    VALUE_GRANT,
    VALUE_CONVERT
  }

  private final Type exceptionType;
  private final String argumentName;

  public ArgumentException(Type exceptionType, String argumentName) {
    this(exceptionType, argumentName, null, null);
  }

  public ArgumentException(Type exceptionType, String argumentName, String argumentValue) {
    this(exceptionType, argumentName, argumentValue, null);
  }

  /**
   * argumentValue appears only in VALUE_GRANT and VALUE_CONVERT messages, and argumentType is read
   * only for VALUE_CONVERT, where it must be non-null.
   */
  public ArgumentException(Type exceptionType, String argumentName, String argumentValue, Class argumentType) {
    super(createMessage(exceptionType, argumentName, argumentValue, argumentType));

    this.argumentName = argumentName;
    this.exceptionType = exceptionType;
  }

  /**
   * Free-text form: getExceptionType and getArgumentName then return null.
   */
  public ArgumentException(String message) {
    super(message);

    this.argumentName = null;
    this.exceptionType = null;
  }

  private static String createMessage(Type exceptionType, String argumentName, String argumentValue, Class argumentType) {
    // Every message starts with the quoted name, e.g. 'n' argumentum, and each case appends its
    // reason.
    String message = "'" + argumentName + "' argumentum ";

    switch (exceptionType) {
      case EQUAL_SIGN: {
        message += "nem tartalmaz egyenlőségjelet.";
        break;
      }

      case MULTIPLE: {
        message += "név többször fordul elő.";
        break;
      }

      case APPLICABLE: {
        message += "név nem használható, mert nincs rá szabály.";
        break;
      }

      case REQUIRED: {
        message += "megadása kötelező.";
        break;
      }

      case VALUE_GRANT: {
        message += "értéke nem engedélyezett: '" + argumentValue + "'";
        break;
      }

      case VALUE_CONVERT: {
        message += "értéke nem konvertálható " + argumentType.getSimpleName() + " típusra: '" + argumentValue + "'";
        break;
      }
    }

    return message;
  }

  public Type getExceptionType() {
    return exceptionType;
  }

  public String getArgumentName() {
    return argumentName;
  }
}
