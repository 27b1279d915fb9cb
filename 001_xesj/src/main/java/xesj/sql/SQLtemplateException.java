package xesj.sql;

@SuppressWarnings("WeakerAccess")
public class SQLtemplateException extends RuntimeException
{






    public SQLtemplateException( String message )
    {
        super( message );
    }



}
