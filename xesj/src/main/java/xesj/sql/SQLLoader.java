/*
 * Entry point for loading SQL resource files: a loader keeps an optional path prefix and passes
 * it, with each resource name given to loadResource, to a new InternalLoadResource.
 */
package xesj.sql;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class SQLLoader
{



    /**
     * Marker comments recognised in SQL resource text, each with its literal prefix and a
     * lineBegin flag that is true for ENCODING, ID_PREFIX and ID only.
     */
    public enum Comment
    {

        ENCODING( "--encoding:", true ),
        ID_PREFIX( "--id-prefix:", true ),
        ID( "--id:", true ),
        BLOCK( "--block:", false ),
        BLOCK_BEGIN( "--block-begin:", false ),
        BLOCK_END( "--block-end:", false );

        public final String text;
        public final boolean lineBegin;

        Comment( String text, boolean lineBegin )
        {
            this.text = text;
            this.lineBegin = lineBegin;
        }

    }



    private String pathPrefix;
    private SQLStore store;


    public SQLLoader()
    {
        this( null );
    }

    public SQLLoader( String pathPrefix )
    {
        this.pathPrefix = pathPrefix;
        this.store = SQLStore.getInstance();
    }



    /**
     * Returns this so several resources can be loaded in one chain; IOException from reading
     * reaches the caller.
     */
    public SQLLoader loadResource( String resource ) throws IOException
    {
        new InternalLoadResource( pathPrefix, resource );
        return this;
    }

}
