/*
 * Unchecked error raised while loading SQL resources, carrying a Type for the kind of problem and
 * a message prefixed with the file and, when known, the row.
 */
package xesj.sql;

@SuppressWarnings("WeakerAccess")
public class SQLLoaderException extends RuntimeException
{


    /**
     * Failure kinds grouped by file, content, marker-comment, id and block-nesting problems.
     */
    public enum Type
    {

        FILE_NOT_FOUND,
        FILE_EXTENSION,
        FILE_NOT_UNIQUE,

        CONTENT_EMPTY,

        MISSING_ENCODING,
        BAD_ENCODING,
        MORE_COMMENT,
        NOT_BEGIN_COMMENT,
        PLACE_ENCODING,

        ID_NOT_UNIQUE,
        COMMENT_VALUE_REQUIRED,

        BLOCK_OR_BLOCK_BEGIN_AFTER_BLOCK_BEGIN,
        BLOCK_OR_BLOCK_BEGIN_VALUE_RESTART,
        BLOCK_END_WITHOUT_BLOCK_BEGIN,
        BLOCK_BEGIN_BLOCK_END_VALUE_MISMATCH,
        BLOCK_BEGIN_WITHOUT_BLOCK_END,

    }


    private Type type;


    public SQLLoaderException( String file, Long rowNumber, String message, Type type )
    {
        super( createMessage( file, rowNumber, message ) );
        this.type = type;
    }


    /**
     * Builds "file row. sor: message"; for file a.sql, row 12 and message x it gives "a.sql 12.
     * sor: x", and with a null row it gives "a.sql: x".
     */
    public static String createMessage( String file, Long rowNumber, String message )
    {
        StringBuilder sb = new StringBuilder();

        sb.append( file );

        if( rowNumber != null )
        {
            sb.append( " " ).append( rowNumber ).append( ". sor" );
        }

        sb.append( ": " );

        sb.append( message );

        return sb.toString();
    }


    public Type getType()
    {
        return type;
    }

}
