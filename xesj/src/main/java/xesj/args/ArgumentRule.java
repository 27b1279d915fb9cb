package xesj.args;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import xesj.tool.StringTool;

/**
 * Fields are package-private because ArgumentHandler reads them directly. Setters return this for
 * chaining, and they must be called before addRule(), which validates the result.
 */
public class ArgumentRule {

  String name;                                     //argumentum névrészlet
  boolean required;                                //kötelező-e? alapértelmezés false
  String defaultValue;                             //alapértelmezett érték
  Class type;                                      //típus
  SimpleDateFormat dateFormat;                     //dátum formátum
  /**
   * Each key maps to exactly one truth value. A string cannot be both true and false.
   */
  Map<String, Boolean> booleanValues = new HashMap<>(); //boolean típus esetén itt vannak felsorolva, hogy mit értékelünk igaznak (true), illetve hamisnak (false)
  /**
   * null means any value is allowed. An empty set rejects every value.
   */
  Set<String> enabledValues;                         //ha vannak, akkor az argumentum értéke csak ebben lehet
  String description;                              //leírás

  private final String LF = "\n";

  static final Class[] ENABLED_TYPES = new Class[]{
      String.class,
      Integer.class,
      Long.class,
      Double.class,
      BigInteger.class,
      BigDecimal.class,
      Date.class,
      Boolean.class
  };

  public ArgumentRule(String name, Class type, String defaultValue, boolean required) {
    if (StringTool.isNullOrEmpty(name)) {
      throw new RuntimeException("A 'name' paraméter kötelező.");
    }

    if (type == null) {
      throw new RuntimeException("A 'type' paraméter kötelező.");
    }

    boolean typeOk = false;
    // Compared by identity, so subclasses such as java.sql.Date are rejected.
    for (Class enabledType : ENABLED_TYPES) {
      if (type == enabledType) {
        typeOk = true;
      }
    }

    if (!typeOk) {
      throw new RuntimeException("A 'type' paraméter nem lehet " + type.getName() + ", mivel ez a típus nem támogatott.");
    }

    this.name = name;
    this.type = type;
    // defaultValue is not validated here. ArgumentHandler.check() converts and restricts it like
    // typed input.
    this.defaultValue = defaultValue;
    this.required = required;
  }

  //java.util.Date paraméter esetén adhatunk meg dátum formátumot
  public ArgumentRule datePattern(SimpleDateFormat dateFormat) {
    if (type != Date.class) {
      throw new RuntimeException("datePattern() metódus csak java.util.Date típusú argumentumnál hívható.");
    }
    if (dateFormat == null) {
      throw new RuntimeException("A 'dateFormat' paraméter kötelező.");
    }
    this.dateFormat = dateFormat;
    return this;
  }

  //megadhatjuk azokat a string-eket, amelyeket true-nak értékel a boolean típus esetén
  public ArgumentRule trueValues(String... values) {
    booleanValues(true, values);
    return this;
  }

  //megadhatjuk azokat a string-eket, amelyeket false-nak értékel a boolean típus esetén
  public ArgumentRule falseValues(String... values) {
    booleanValues(false, values);
    return this;
  }

  private void booleanValues(boolean bool, String... values) {
    if (type != Boolean.class) {
      throw new RuntimeException((bool ? "trueValues()" : "falseValues()") + " metódus csak Boolean típusú argumentumnál hívható.");
    }

    if (values == null) {
      // A null array becomes {null} so the loop below rejects it with the null/empty message.
      values = new String[]{null};
    }

    // Rejected before removeIf, so an empty call leaves the existing values untouched.
    if (values.length == 0) {
      throw new RuntimeException("A 'values' paraméter kötelező.");
    }

    //a korábban azonos logikai értékkel hozzáadott string-eket töröljük
    booleanValues.values().removeIf(existing -> existing == bool);

    //a value paraméterből jöhetnek string-ek, melyeket igaznak, vagy hamisnak értékelünk, ellenőrizzétek le, hogy nincs köztük null, vagy üres string
    for (String value : values) {
      if (StringTool.isNullOrEmpty(value)) {
        throw new RuntimeException((bool ? "Igaznak" : "Hamisnak") + " értékelendő string-ek között nem lehet null vagy üres string.");
      }
      // Keys still present belong to the other truth value, or to an earlier entry of this same
      // call. Either way this throws.
      if (booleanValues.containsKey(value)) {
        throw new RuntimeException((bool ? "Igaznak" : "Hamisnak") + " értékelendő string már szerepel " + (bool ? "hamisnak" : "igaznak") + " értékelendő string-ek között: '" + value + "'");
      }

      booleanValues.put(value, bool);
    }
  }

  //enebled értékek megadása
  public ArgumentRule enabledValues(String... values) {
    if (type == Boolean.class) {
      throw new RuntimeException("enabledValues() metódus nem hívható Boolean típusú argumentumnál.");
    }

    // Each call replaces the previous set. Calling it with no values leaves an empty set, which
    // rejects every value.
    enabledValues = new HashSet<>();

    if (values == null) {
      values = new String[]{null};
    }

    for (String value : values) {
      if (StringTool.isNullOrEmpty(value)) {
        throw new RuntimeException("Engedélyezett attribútum értékek között nem lehet null vagy üres string.");
      }
      enabledValues.add(value);
    }

    return this;
  }

  public ArgumentRule description(String description) {
    this.description = description;
    return this;
  }

  StringBuilder help() {
    StringBuilder builder = new StringBuilder();

    builder.append("Argumentumnév: ").append(name).append(LF);

    if (description != null) {
      builder.append("Leírás: ").append(description).append(LF);
    }

    builder.append("Típus: ").append(type.getSimpleName()).append(LF);
    builder.append("Kötelező ? ").append((required ? "igen" : "nem")).append(LF);

    if (defaultValue != null) {
      builder.append("Default érték: ").append("'").append(defaultValue).append("'").append(LF);
    }

    if (dateFormat != null) {
      builder.append("Dátum formátum: ").append(dateFormat.toPattern()).append(LF);
    }

    // Both lines are printed once any boolean string exists, so a rule with only true values shows
    // an empty false line.
    if (!booleanValues.isEmpty()) {
      helpBooleanValues(builder, true);   //igaz értékek
      helpBooleanValues(builder, false);  //hamis értékek
    }

    // HashSet and HashMap iteration order is used, so listed values need not follow the order they
    // were given.
    if (enabledValues != null) {
      builder.append("Engedélyezett értékek: ");
      boolean print = false;
      for (String s : enabledValues) {
        if (print) {
          builder.append(", ");
        }
        builder.append("'").append(s).append("'");
        print = true;
      }
      builder.append(LF);
    }

    return builder;
  }

  //igaz, vagy hamis értékek kiíratása
  private void helpBooleanValues(StringBuilder builder, boolean trueFalse) {
    builder.append(trueFalse ? "Igaz" : "Hamis").append(" értékek: ");
    boolean print = false;

    for (String key : booleanValues.keySet()) {
      if (booleanValues.get(key) == trueFalse) {
        if (print) {
          builder.append(", ");
        }
        builder.append("'").append(key).append("'");
        print = true;
      }
    }

    builder.append(LF);
  }

  /**
   * Called by addRule(). These requirements depend on setters that run after the constructor, so
   * they cannot be enforced earlier.
   */
  void check() {  //ellenőrzések az ArgumentRule példányra
    //ha Date típusú, akkor kötelező a dateFormat megadása
    if (type == Date.class && dateFormat == null) {
      throw new RuntimeException("Date típusú argumentumnál kötelező a dátum formátum megadása.");
    }

    //ha Boolean típusú, akkor a true, vagy false értékelendő string-eket meg kell adni
    if (type == Boolean.class && booleanValues.isEmpty()) {
      throw new RuntimeException("Boolean típusú argumentumnál kötelező igaznak, vagy hamisnak értékelendő string-ek megadása.");
    }
  }
}
