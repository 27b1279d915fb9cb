/*
 * Unchecked exception for SQL builder failures that may carry a Type. The message-only constructor
 * leaves the type null, so getType then returns null.
 */
package xesj.sql;

@SuppressWarnings("WeakerAccess")
public class SQLBuilderException extends RuntimeException
{


    public enum Type
    {

        BLOCK_NOT_FOUND,
        SQL_STORE_ID_NOT_FOUND,
        BLOCK_REPEAT,

    }


    private Type type;


    public SQLBuilderException( String message )
    {
        super( message );
    }


    public SQLBuilderException( String message, Type type )
    {
        super( message );
        this.type = type;
    }


    public Type getType()
    {
        return type;
    }

}
