package xesj.shell;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xesj.tool.NumberTool;
import xesj.tool.StringTool;

/**
 * Oszlopnév alapján olvasható map, amelynek olvasó metódusai a számtípusok (Long, BigInteger, BigDecimal)
 * között automatikus konverziót végeznek.
 */
public class ShellMap extends HashMap implements Serializable {

  /**
   * Holds the declared type per key. The getters use it, not the runtime class of the stored
   * value.
   */
  private final Map<String, ColumnProperty> columnMap = new HashMap<>();

  ShellMap(List<ColumnProperty> columnPropertyList) {
    for (ColumnProperty cp : columnPropertyList) {
      // Keys must match exactly; selectMaps stores lowercase names, so mixed-case lookups fail.
      columnMap.put(cp.name, cp);
    }
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.lang.Long' típusként.
   * BigInteger és BigDecimal típusú oszlop esetén konverziót végez.
   *
   * @param columnName
   * @return
   */
  public Long getLong(String columnName) {
    // A BigInteger or BigDecimal column is converted through NumberTool.
    return common(columnName, Long.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.math.BigDecimal' típusként.
   * Long és BigInteger típusú oszlop esetén konverziót végez.
   *
   * @param columnName
   * @return
   */
  public BigDecimal getBigDecimal(String columnName) {
    return common(columnName, BigDecimal.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.math.BigInteger' típusként.
   * Long és BigDecimal típusú oszlop esetén konverziót végez.
   *
   * @param columnName
   * @return
   */
  public BigInteger getBigInteger(String columnName) {
    return common(columnName, BigInteger.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.sql.Date' típusként.
   *
   * @param columnName
   * @return
   */
  public Date getDate(String columnName) {
    return common(columnName, Date.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.sql.Time' típusként.
   *
   * @param columnName
   * @return
   */
  public Time getTime(String columnName) {
    return common(columnName, Time.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.sql.Timestamp' típusként.
   *
   * @param columnName
   * @return
   */
  public Timestamp getTimestamp(String columnName) {
    return common(columnName, Timestamp.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.lang.Boolean' típusként.
   *
   * @param columnName
   * @return
   */
  public Boolean getBoolean(String columnName) {
    return common(columnName, Boolean.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.lang.String' típusként.
   *
   * @param columnName
   * @return
   */
  public String getString(String columnName) {
    return common(columnName, String.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata 'java.io.File' típusként.
   *
   * @param columnName
   * @return
   */
  public File getFile(String columnName) {
    return common(columnName, File.class);
  }

  /**
   * Ezzel a metódussal olvasható ki a 'columnName' mezõ adata típustól függetlenül.
   *
   * @param columnName
   * @return
   */
  public Object getAny(String columnName) {
    return common(columnName, Object.class);
  }

  /**
   * Közös metódus.
   *
   * @param columnName oszlop neve
   * @param methodClass
   * @return
   */
  private <T> T common(String columnName, Class<T> methodClass) {
    // Failing on a null or unknown name distinguishes a missing column from a column that holds
    // SQL NULL.
    if (columnName == null) {
      throw new ShellException("Az oszlopnév nem lehet null.");
    }
    if (!columnMap.containsKey(columnName)) {
      throw new ShellException("A(z) '" + columnName + "' oszlopnév nem szerepel az SQL-select parancsban.");
    }
    Class columnClass = columnMap.get(columnName).cls;
    // getAny returns the stored value whatever the column type.
    if (methodClass == Object.class) { //ez mindennek jó, ezt ki kell adni
      return (T) get(columnName);
    } else if (columnClass == methodClass) { // ez önmagával jó, ezt ki kell adni
      return (T) get(columnName);
    } else if (methodClass == Long.class && columnClass == BigInteger.class) {
      return (T) NumberTool.toLong((BigInteger) get(columnName));
    } else if (methodClass == Long.class && columnClass == BigDecimal.class) {
      return (T) NumberTool.toLong((BigDecimal) get(columnName));
    } else if (methodClass == BigInteger.class && columnClass == Long.class) {
      return (T) NumberTool.toBigInteger((Long) get(columnName));
    } else if (methodClass == BigInteger.class && columnClass == BigDecimal.class) {
      return (T) NumberTool.toBigInteger((BigDecimal) get(columnName));
    } else if (methodClass == BigDecimal.class && columnClass == Long.class) {
      return (T) NumberTool.toBigDecimal((Long) get(columnName));
    } else if (methodClass == BigDecimal.class && columnClass == BigInteger.class) {
      return (T) NumberTool.toBigDecimal((BigInteger) get(columnName));
    } else {
      throw new ShellException("A(z) '" + columnName + "' oszlop típusa '"
              + columnClass.getName()
              + "', így ezzel a metódussal nem olvasható be.");
    }
  }

  /**
   * Ezzel a metódussal a ShellMap oszlopainak leírása kérhető le: az oszlopok száma, 
   * majd oszloponként a kulcs neve és az érték típusa.
   *
   * @return
   */
  public StringBuilder info() {
    // Keys come in HashMap order, not column order.
    StringBuilder s = new StringBuilder();
    String vonal = StringTool.multiply("-", 25);
    s.append(vonal).append(" ShellMap.info() start ").append(vonal).append("\n");
    s.append("ShellMap adatok száma:").append(columnMap.size()).append("\n");
    for (String columnName : columnMap.keySet()) {
      s.append("\n");
      s.append("kulcs neve:   ").append(columnName).append("\n");
      s.append("érték típusa: ").append(columnMap.get(columnName).cls.getName()).append("\n");
    }
    s.append(vonal).append(" ShellMap.info() end ").append(vonal).append("\n");
    return s;
  }

}
