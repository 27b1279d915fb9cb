/*
 * Converts between bytes, their two-digit hex or eight-digit binary text, unsigned 0–255 ints, and
 * byte arrays as hex strings. Text treats bytes as unsigned: -1 appears as "FF" and "11111111",
 * and parsing maps values above 127 back to negative bytes. Null input gives null throughout, and
 * malformed text throws NumberFormatException.
 */
package xesj.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteTool
{

    /**
     * Also matches the empty string; hexToByteArray returns early for that case.
     */
    public final static Pattern HEX_PATTERN = Pattern.compile( "[0123456789abcdefABCDEF]*" );


    public static String byteToHex( Byte bajt )
    {
        if( bajt == null )
            return null;

        // For a negative Byte, %X prints the value plus 256, so (byte) -1 gives "FF" and 10 gives
        // "0A".
        return String.format( "%02X", bajt );
    }

    public static Byte hexToByte( String hex ) throws NumberFormatException
    {
        if( hex == null ) return null;

        if( hex.length() < 1 || hex.length() > 2 )
            throw new NumberFormatException( "A 'hex' paraméter csak 1 vagy 2 karakterből állhat" );

        // Parsing yields 0–255 and the cast wraps high values: "FF" is 255, stored as -1.
        return (byte) Integer.parseInt( hex, 16 );
    }

    public static String byteToBin( Byte bajt )
    {
        if( bajt == null ) return null;

        // Masking with 0xFF drops sign extension, so -1 gives eight ones instead of 32; leftPad
        // fills short results, so 5 becomes "00000101".
        return StringTool.leftPad( Integer.toBinaryString( bajt & 0xFF ), 8, '0' );
    }

    public static Byte binToByte( String bin ) throws NumberFormatException
    {
        if( bin == null ) return null;

        if( bin.length() < 1 || bin.length() > 8 )
            throw new NumberFormatException( "A 'bin' paraméter csak 1-8 karakterből állhat" );

        // "11111111" parses to 255 and casts to -1.
        return (byte) Integer.parseInt( bin, 2 );
    }

    public static Integer byteToInt( Byte bajt )
    {
        if( bajt == null ) return null;

        // -56 becomes 256 - 56 = 200.
        return bajt < 0 ? 256 + bajt : bajt;
    }

    public static Byte intToByte( Integer number )
    {
        if( number == null ) return null;

        if( number < 0  ||  number > 255 )
            throw new RuntimeException( "A 'number' paraméter értéke csak 0 - 255 között lehet!" );

        // Values 128–255 are first shifted into the negative range so Byte.parseByte accepts them:
        // 200 becomes -56.
        return Byte.parseByte( String.valueOf( number < 128 ? number : number - 256 ) );
    }

    public static byte[] hexToByteArray( String hex ) throws NumberFormatException
    {
        if( hex == null )
            return null;

        if( hex.isEmpty() )
            return new byte[0];

        // Length is checked before characters, and each pair becomes one byte: "0aFF" gives {10,
        // -1}.
        if( hex.length() % 2 != 0 )
            throw new NumberFormatException( "A hexadecimális érték hossza nem páros!" );

        Matcher matcher = HEX_PATTERN.matcher( hex );

        if( !matcher.matches() )
            throw new NumberFormatException( "A hexadecimális érték hibás karaktert tartalmaz!" );

        byte[] byteArray = new byte[hex.length() / 2];

        for( int i = 0; i < hex.length(); i += 2 )
        {
            byteArray[i / 2] = hexToByte( hex.substring( i, i + 2 ) );
        }

        return byteArray;
    }

    public static String byteArrayToHex( byte[] byteArray )
    {
        if( byteArray == null )
            return null;

        if( byteArray.length == 0 )
            return "";

        StringBuilder builder = new StringBuilder();

        for( byte b : byteArray )
        {
            // Output uses upper-case digits, so a round trip through hexToByteArray can change
            // letter case.
            builder.append( byteToHex( b ) );
        }

        return builder.toString();
    }

}
