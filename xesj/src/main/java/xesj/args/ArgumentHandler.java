package xesj.args;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage order is fixed: addRule() for every rule, then check() exactly once, then the getters.
 * Each step throws a RuntimeException if called out of order.
 */
public class ArgumentHandler {

  private Map<String, ArgumentRule> ruleMap = new HashMap<>();   //szabályok
  /**
   * Keeps registration order, which the HashMap does not. check() and help() walk rules in this
   * order, so the first failing rule in that order decides the exception.
   */
  private List<String> ruleNames = new ArrayList<>();            //szabály nevek

  private String[] args;                                         //parancssori argumentumok
  private Map<String, String> argsMap = new HashMap<>();         //parancssori argumentumok map-je
  private Map<String, Object> argsConvertedMap = new HashMap<>(); //konvertált parancssori argumentumok map-je

  private boolean checked;                           //ha true, akkor már lefutott a check() metódus
  private boolean checkResult;                       //ha true, akkor a check() metódus eredménye sikeres

  public ArgumentHandler() {
  }

  //szabály hozzáadása
  public ArgumentHandler addRule(ArgumentRule rule) {
    //ha a check() metódus már le lett futtatva, akkor újabb szabály nem adható hozzá
    if (checked) {
      throw new RuntimeException("addRule() metódus nem hívható meg check() metódus után.");
    }

    if (rule == null) {
      throw new RuntimeException("A 'rule' paraméter kötelező.");
    }

    if (ruleMap.containsKey(rule.name)) {
      throw new RuntimeException("Az argumentum kezelő már tartalmaz '" + rule.name + "' nevű szabályt.");
    }

    rule.check();
    ruleNames.add(rule.name);
    ruleMap.put(rule.name, rule);

    return this;
  }

  public ArgumentHandler check(String[] args) throws HelpException, ArgumentException {
    //a check() metódus csak egyszer hívható meg
    if (checked) {
      throw new RuntimeException("A check() metódus csak egyszer hívható meg.");
    }
    // Set before any validation, so a check() that throws still blocks a second call. checkResult
    // stays false, so the getters then refuse to run.
    checked = true;

    if (args == null) {
      throw new RuntimeException("Az 'args' paraméter nem lehet null.");
    }

    this.args = args;

    //? esetén HelpException
    if (args.length == 1 && args[0].equals("?")) {
      throw new HelpException();
    }

    //hozzáadom a parancssori argumentumokat a map-hez
    for (String arg : args) {
      // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c".
      int p = arg.indexOf('=');

      //ha nem szerepel = jel, akkor Exception
      if (p == -1) {
        throw new ArgumentException(ArgumentException.Type.EQUAL_SIGN, arg);
      }

      String argName = arg.substring(0, p);                  //név
      String argValue = arg.substring(p + 1);                //érték

      //több azonos nevű paraméter esetén Exception
      String previous = argsMap.put(argName, argValue);
      if (previous != null) {
        throw new ArgumentException(ArgumentException.Type.MULTIPLE, argName);
      }

      //ha nincs rá szabály, akkor nem használhatom
      if (!ruleMap.containsKey(argName)) {
        throw new ArgumentException(ArgumentException.Type.APPLICABLE, argName);
      }
    }

    //ellenőrzöm az összes szabály maradéktalan teljesülését
    for (String name : ruleNames) {
      ArgumentRule rule = ruleMap.get(name);
      String value = argsMap.get(name);
      // "name=" with an empty value counts as absent, so the default applies, and a required rule
      // with no default fails.
      if (value != null && value.isEmpty()) {
        value = null;
      }

      //ha nem szerepel az argumentum parancssori paraméterként, de van default, akkor a default érvényesül
      if (value == null) {
        // The default goes through the same allowed-value check and conversion as typed input, so
        // a bad default fails here, not at addRule().
        value = rule.defaultValue;
      }

      //ha kötelező, de nem szerepel, akkor Exception
      if (rule.required && value == null) {
        throw new ArgumentException(ArgumentException.Type.REQUIRED, name);
      }

      //ha csak bizonyos értékek engedélyezettek, de a most vizsgált nem, akkor Exception
      if (value != null && rule.enabledValues != null && !rule.enabledValues.contains(value)) {
        throw new ArgumentException(ArgumentException.Type.VALUE_GRANT, name, value);
      }

      //ha szerepel az argumentum, akkor megpróbálom konvertálni a kívánt típusra
      if (value != null) {
        Object converted = null;

        // The type checks are separate ifs, but the ArgumentRule constructor allows only one of
        // these types, so exactly one branch runs.
        try {
          //String
          if (rule.type == String.class) {
            converted = value;
          }

          //Integer
          if (rule.type == Integer.class) {
            converted = new Integer(value);
          }

          //Long
          if (rule.type == Long.class) {
            converted = new Long(value);
          }

          //Double
          if (rule.type == Double.class) {
            converted = new Double(value);
          }

          //BigInteger
          if (rule.type == BigInteger.class) {
            converted = new BigInteger(value);
          }

          //BigDecimal
          if (rule.type == BigDecimal.class) {
            converted = new BigDecimal(value);
          }

          //java.util.Date
          if (rule.type == Date.class) {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // can be accepted.
            converted = rule.dateFormat.parse(value);
          }

          //Boolean
          if (rule.type == Boolean.class) {
            converted = rule.booleanValues.get(value);
            if (converted == null) {
              // An unknown boolean string is turned into NumberFormatException so the shared catch
              // reports it as VALUE_CONVERT.
              throw new NumberFormatException();
            }
          }

          // Only present values are stored. A rule with no value and no default has no entry, and
          // its getter returns null.
          argsConvertedMap.put(name, converted);
        }

        //a konvertálás nem lehetséges
        catch (NumberFormatException | ParseException e) {
          throw new ArgumentException(ArgumentException.Type.VALUE_CONVERT, name, value, rule.type);
        }
      }
    }//végig mentem a szabályokon

    checkResult = true;
    return this;
  }

  public String getString(String name) {
    return getInner(name, String.class, "getString");
  }

  public Integer getInteger(String name) {
    return getInner(name, Integer.class, "getInteger");
  }

  public Long getLong(String name) {
    return getInner(name, Long.class, "getLong");
  }

  public Double getDouble(String name) {
    return getInner(name, Double.class, "getDouble");
  }

  public BigInteger getBigInteger(String name) {
    return getInner(name, BigInteger.class, "getBigInteger");
  }

  public BigDecimal getBigDecimal(String name) {
    return getInner(name, BigDecimal.class, "getBigDecimal");
  }

  public Date getDate(String name) {
    return getInner(name, Date.class, "getDate");
  }

  public Boolean getBoolean(String name) {
    return getInner(name, Boolean.class, "getBoolean");
  }

  /**
   * Guard order: check() must have run, it must have succeeded, the name must have a rule, and the
   * type must be that rule's exact class. For example, getLong() on an Integer rule throws rather
   * than widening.
   */
  private <T> T getInner(String name, Class<T> type, String methodName) {
    //hiba a program futásában, ha a check() metódus nem volt hívva
    if (!checked) {
      throw new RuntimeException(methodName + "() metódus nem hívható check() metódus meghívása előtt.");
    }

    //hiba a program futásában, ha a check() metódus sikertelen
    if (!checkResult) {
      throw new RuntimeException(methodName + "() metódus nem hívható sikertelen check() metódus után.");
    }

    //hiba a programból futásában, ha nincs ilyen nevű szabály
    if (!ruleMap.containsKey(name)) {
      throw new RuntimeException("'" + name + "' argumentum név nem használható.");
    }

    //hiba a programból futásában, ha ez a szabály nem megfelelő típusú
    if (ruleMap.get(name).type != type) {
      throw new RuntimeException("'" + name + "' argumentum nem " + type.getSimpleName() + " típusú.");
    }

    //vissza adom a konvertált értéket, ha nem szerepel, akkor null
    return (T) argsConvertedMap.get(name);
  }

  /**
   * Each rule block ends with a newline, and one more newline goes between blocks, so blocks are
   * separated by a blank line. Does not depend on check().
   */
  public StringBuilder help() {
    StringBuilder builder = new StringBuilder();
    boolean print = false;

    for (String name : ruleNames) {
      ArgumentRule rule = ruleMap.get(name);

      if (print) {
        builder.append("\n");
      }

      builder.append(rule.help());
      print = true;
    }

    return builder;
  }
}
