package xesj.tool;

import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public class StringTool
{

    // Null-biztos egyenlőség vizsgálat (string-ekre és enumerátorokra is)
    public static boolean equals( Object o1, Object o2 )
    {
        return Objects.equals( o1, o2 );
    }

    public static boolean isNullOrEmpty( String text )
    {
        return text == null || text.isEmpty();
    }

    // A szöveg balról kiegészítése a megadott karakterrel a megadott hosszra
    public static String leftPad( String text, int length, char pad )
    {
        if( text == null ) return null;

        StringBuilder builder = new StringBuilder();

        // Text already at or over the length is returned unchanged, never cut. For example,
        // leftPad("7", 3, '0') gives "007".
        for( int i = text.length(); i < length; i++ )
            builder.append( pad );

        return builder.append( text ).toString();
    }

    // A szöveg megismétlése 'count' alkalommal
    public static String multiply( String text, int count )
    {
        if( text == null ) return null;

        // A zero or negative count gives "".
        return text.repeat( Math.max( count, 0 ) );
    }

    // A 'characters' paraméterben megadott karakterek eltávolítása a szöveg végéről
    public static String rightTrim( String text, String characters )
    {
        // characters is a set, not a suffix, so rightTrim("ab,;", ",;") gives "ab".
        if( text == null || characters == null ) return text;

        int end = text.length();

        while( end > 0 && characters.indexOf( text.charAt( end - 1 ) ) != -1 )
            end--;

        return text.substring( 0, end );
    }

}
