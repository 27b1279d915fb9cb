package xesj.shell;

import java.io.Serializable;

/**
 * Adatbázis leírása: név és null-kezelési stratégia.
 * (Az 'Oracle' és 'PostgreSQL' mezők előre definiált példányok).
 */
public class Database implements Serializable {
  
  /**
   * Adatbázis név.
   */
  private String name;
  
  /**
   * Null érték kezelésének stratégiája.
   */
  private NullStrategy nullStrategy;
  
  /**
   * Ez Oracle adatbáziskezelési értéket jelöl.
   */
  public static final Database Oracle = new Database("Oracle", NullStrategy.SET_NULL_WITH_NULL_TYPE);
  
  /**
   * Ez PostgreSQL adatbáziskezelési értéket jelöl.
   */
  public static final Database PostgreSQL = new Database("PostgreSQL", NullStrategy.SET_OBJECT_WITH_NULL);
  
  /**
   *
   * Ezzel a konstruktorral az osztály példányosítható.
   *
   * @param name adatbáziskezelõ neve
   * @param nullStrategy null-kezelési stratégia, nem lehet null
   */
  public Database(String name, NullStrategy nullStrategy) {
    // Checked here so getNullStrategy never returns null for any instance.
    if (nullStrategy == null) {
      throw new ShellException("A 'nullStrategy' paraméter nem lehet null.");
    }
    // The name is not checked and may be null.
    this.name = name;
    this.nullStrategy = nullStrategy;
  }
  
  /**
   * Ezzel a metódussal olvasható ki az adatbázis neve (String).
   *
   * @return adatbáziskezelõ neve
   */
  public String getName() {
    // May be null, since the constructor accepts a null name.
    return name;
  }
  
  /**
   * Ezzel a metódussal olvasható ki a null-kezelési stratégia.
   *
   * @return null-kezelési stratégia
   */
  public NullStrategy getNullStrategy() {
    return nullStrategy;
  }
  
}
