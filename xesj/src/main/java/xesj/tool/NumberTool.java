/*
 * Rounding, locale-aware number formatting and range-checked conversions among Long, BigInteger,
 * BigDecimal and Double. Conversions that would drop a fraction or overflow throw
 * ArithmeticException instead, and null input gives null throughout.
 */
package xesj.tool;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class NumberTool
{




    /**
     * toLong(BigInteger) uses these bounds to reject out-of-range values before longValue, which
     * would keep only the low 64 bits.
     */
    public final static BigInteger LONG_MIN_VALUE_BIG_INTEGER = new BigInteger( String.valueOf( Long.MIN_VALUE ) );
    public final static BigInteger LONG_MAX_VALUE_BIG_INTEGER  = new BigInteger( String.valueOf( Long.MAX_VALUE ) );





    public static Double round( Double value, int scale )
    {
        if( value == null ) return null;

        // valueOf goes through Double.toString, so 2.675 is rounded as the decimal 2.675 and
        // HALF_UP gives 2.68; a negative scale rounds to tens, hundreds and so on.
        BigDecimal big = BigDecimal.valueOf(value);
        big = big.setScale( scale, RoundingMode.HALF_UP );

        return big.doubleValue();
    }

    public static String format( Number value, boolean isGroup, int scale, boolean isScaleRequired )
    {
        return format( value, isGroup, scale, isScaleRequired, Locale.getDefault() );
    }

    public static String format( Number value, boolean isGroup, int scale, boolean isScaleRequired, Locale locale )
    {
        if( value == null ) return null;

        // Separator characters come from locale; the pattern decides only grouping and digit
        // counts.
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance( locale );

        // For scale 2, a required scale gives ",##0.00", so 1234.5 prints as 1,234.50 in an
        // English locale, and an optional scale gives ",##0.##", printing 1,234.5. Extra digits
        // are rounded with DecimalFormat's default HALF_EVEN.
        StringBuilder pattern = new StringBuilder( "##0" );

        if( isGroup )
            pattern.insert( 0, ',' );

        if( scale > 0 )
        {
            pattern.append( '.' );

            char scaleChar = isScaleRequired ? '0' : '#';

            for( int i = 0; i < scale; i++ )
                pattern.append( scaleChar );
        }

        decimalFormat.applyPattern( pattern.toString() );
        return decimalFormat.format( value );
    }

    public static BigDecimal toBigDecimal( Long lng )
    {
        if( lng == null ) return null;

        return new BigDecimal( lng );
    }

    public static BigDecimal toBigDecimal( BigInteger bigInteger )
    {
        if( bigInteger == null ) return null;

        return new BigDecimal( bigInteger );
    }

    public static BigDecimal toBigDecimal( Double db )
    {
        if( db == null ) return null;

        // Unlike round, this constructor takes the exact binary value, so 0.1 becomes a long
        // expansion rather than 0.1.
        return new BigDecimal( db );
    }

    public static BigInteger toBigInteger( Long lng )
    {
        if( lng == null ) return null;

        return new BigInteger( lng.toString() );
    }

    public static BigInteger toBigInteger( BigDecimal bigDecimal )
    {
        if( bigDecimal == null ) return null;

        BigInteger bigInteger;

        try
        {
            // Fails on any non-zero fraction: 2.00 gives 2, but 2.5 throws.
            bigInteger = bigDecimal.toBigIntegerExact();
        }
        catch( ArithmeticException ae )
        {
            throw new ArithmeticException( "Az érték nem egész szám." );
        }

        return bigInteger;
    }

    public static Long toLong( BigInteger bigInteger )
    {
        if( bigInteger == null ) return null;

        // BigInteger.compareTo returns -1, 0 or 1, so these tests catch values below MIN_VALUE or
        // above MAX_VALUE.
        if( bigInteger.compareTo( LONG_MIN_VALUE_BIG_INTEGER ) == -1  ||  bigInteger.compareTo( LONG_MAX_VALUE_BIG_INTEGER ) == 1 )
            throw new ArithmeticException( "Az érték nem fér bele a Long adattípus értékkészletébe: [Long.MIN_VALUE, Long.MAX_VALUE]" );

        return bigInteger.longValue();
    }

    public static Long toLong( BigDecimal bigDecimal )
    {
        if( bigDecimal == null ) return null;

        Long longValue;

        try
        {
            // Throws both for a non-zero fraction and for a value outside the long range; the
            // message covers both.
            longValue = bigDecimal.longValueExact();
        }
        catch( ArithmeticException ae )
        {
            throw new ArithmeticException( "Az érték nem egész szám, vagy nem fér bele a Long adattípus értékkészletébe: [Long.MIN_VALUE, Long.MAX_VALUE]" );
        }

        return longValue;
    }

    public static Double toDouble( BigDecimal bigDecimal )
    {
        if( bigDecimal == null ) return null;

        // May lose precision, and magnitudes beyond the double range become infinity.
        return bigDecimal.doubleValue();
    }

}
