/*
 * Date helpers built on shared SimpleDateFormat instances with fixed dotted patterns, plus
 * conversion to java.sql types, day shifting and midnight truncation. The shared formatters are
 * not thread-safe, so each use locks the formatter object. All of them are non-lenient, so
 * out-of-range fields such as month 13 are rejected. Parsing goes through parseWithCheck, which
 * also refuses text that does not format back identically. Null dates give null, and null strings
 * give null or false.
 */
package xesj.tool;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lombok.NonNull;

@SuppressWarnings("WeakerAccess")
public class DateTool
{





    /**
     * S prints milliseconds with no zero padding, so 5 ms appears as a single digit.
     */
    public static final SimpleDateFormat FULL_FORMAT = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss.S" );
    public static final SimpleDateFormat SEC_FORMAT = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat( "yyyy.MM.dd" );
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat( "HH:mm:ss" );
    /**
     * Full weekday name in Hungarian whatever the default locale; four or more E letters select
     * the long form.
     */
    public static final SimpleDateFormat WEEK_DAY_FORMAT = new SimpleDateFormat( "EEEEEEEEEE", LocaleTool.LOCALE_HU );



    /**
     * Non-lenient mode throws instead of rolling over, so an invalid day or hour fails rather than
     * moving into the next month or day.
     */
    static
    {
        FULL_FORMAT.setLenient( false );
        SEC_FORMAT.setLenient( false );
        DAY_FORMAT.setLenient( false );
        TIME_FORMAT.setLenient( false );
        WEEK_DAY_FORMAT.setLenient( false );
    }



    public static String formatFull( Date date )
    {
        if( date == null )
        {
            return null;
        }

        // Formatting uses internal calendar state of the shared instance, so every method that
        // touches this formatter locks this same object.
        synchronized( FULL_FORMAT ) { return FULL_FORMAT.format( date ); }
    }

    public static String formatDay( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( DAY_FORMAT ) { return DAY_FORMAT.format( date ); }
    }

    public static String formatWeekDay( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( WEEK_DAY_FORMAT ) { return WEEK_DAY_FORMAT.format( date ); }
    }

    public static String formatSec( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( SEC_FORMAT ) { return SEC_FORMAT.format( date ); }
    }

    public static String formatTime( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( TIME_FORMAT ) { return TIME_FORMAT.format( date ); }
    }

    public static String format( Date date, String formatMask )
    {
        if( date == null || formatMask == null )
        {
            return null;
        }

        // A fresh formatter on each call needs no lock; an invalid mask makes the constructor
        // throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat( formatMask );
        sdf.setLenient( false );

        return sdf.format( date );
    }

    public static Date parseDay( String dateString ) throws ParseException
    {
        return parseWithCheck( dateString, DAY_FORMAT );
    }

    public static Date parseSec( String dateString ) throws ParseException
    {
        return parseWithCheck( dateString, SEC_FORMAT );
    }

    public static Date parse( String dateString, String formatMask ) throws ParseException
    {
        SimpleDateFormat formatter = new SimpleDateFormat( formatMask );
        formatter.setLenient( false );

        return parseWithCheck( dateString, formatter );
    }

    /**
     * True only when the whole text is a day in DAY_FORMAT that formats back unchanged.
     */
    public static boolean isDayString( String dateString )
    {
        if( dateString == null )
        {
            return false;
        }

        try
        {
            parseDay( dateString );
            return true;
        }
        catch( ParseException pe )
        {
            return false;
        }
    }

    /**
     * Calendar.add carries across month and year ends in the default time zone, and a negative
     * count moves backwards.
     */
    public static Date shiftDay( Date date, int day )
    {
        if( date == null )
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime( date );
        calendar.add( Calendar.DAY_OF_YEAR, day );

        return calendar.getTime();
    }

    /**
     * Zeros the time fields in the default time zone, giving the first instant of that local day.
     */
    public static Date midnight( Date date )
    {
        if( date == null )
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime( date );

        calendar.set( Calendar.MILLISECOND, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.HOUR_OF_DAY, 0 );

        return calendar.getTime();
    }

    /**
     * The full millisecond value is kept, time of day included; only the type changes.
     */
    public static java.sql.Date toSqlDate( Date date )
    {
        if( date == null )
        {
            return null;
        }

        return new java.sql.Date( date.getTime() );
    }

    public static Timestamp toTimestamp( Date date )
    {
        if( date == null )
        {
            return null;
        }

        return new Timestamp( date.getTime() );
    }

    public static Time toTime( Date date )
    {
        if( date == null )
        {
            return null;
        }

        return new Time( date.getTime() );
    }

    /**
     * Gregorian rule: divisible by 4, except centuries that are not divisible by 400, so 8 and 400
     * are leap years and 100 is not.
     */
    public static boolean isLeapYear( int year )
    {
        return year % 4 == 0 && ( year % 100 != 0 || year % 400 == 0 );
    }

    public static String formatOnlyYear( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( ONLY_YEAR_FORMAT ) { return ONLY_YEAR_FORMAT.format( date ); }
    }
    /**
     * Static fields and blocks run in source order during class initialization, so this formatter
     * is ready before any method runs, even though it is declared after its user.
     */
    public final static SimpleDateFormat ONLY_YEAR_FORMAT = new SimpleDateFormat( "yyyy" );
    static { ONLY_YEAR_FORMAT.setLenient( false ); }

    public static String formatOnlyMonth( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( ONLY_MONTH_FORMAT ) { return ONLY_MONTH_FORMAT.format( date ); }
    }
    public final static SimpleDateFormat ONLY_MONTH_FORMAT = new SimpleDateFormat( "MM" );
    static { ONLY_MONTH_FORMAT.setLenient( false ); }

    public static String formatOnlyDay( Date date )
    {
        if( date == null )
        {
            return null;
        }

        synchronized( ONLY_DAY_FORMAT ) { return ONLY_DAY_FORMAT.format( date ); }
    }
    public final static SimpleDateFormat ONLY_DAY_FORMAT = new SimpleDateFormat( "dd" );
    static { ONLY_DAY_FORMAT.setLenient( false ); }

    public static boolean isPast( String dateString ) throws ParseException
    {
        if( dateString == null )
            return false;

        Date d = parseWithCheck( dateString, SEC_FORMAT );

        // Date.compareTo returns -1 only for an earlier value, so a time equal to now is not past;
        // text not in SEC_FORMAT throws ParseException.
        return d.compareTo( new Date() ) == -1;
    }

    // Rejects strings that parse but do not format back to the same text
    private static Date parseWithCheck( String dateString, @NonNull SimpleDateFormat formatter ) throws ParseException
    {
        // A null string returns null without touching the formatter, so parseDay, parseSec and
        // parse also return null for it.
        if( dateString == null ) return null;

        Date date;
        String dateStringForCheck;

        synchronized( formatter ) // a közös formázók nem szálbiztosak
        {
            // parse stops once the pattern is satisfied and ignores trailing text, and it accepts
            // one-digit values for two-digit fields.
            date = formatter.parse( dateString );
            dateStringForCheck = formatter.format( date );
        }

        // Formatting back exposes both cases: trailing text, or a day written with one digit,
        // gives a different string, and the input is rejected at offset 0.
        if( !dateString.equals( dateStringForCheck ) )
            throw new ParseException( dateString, 0 );

        return date;
    }

}
