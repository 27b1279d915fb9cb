/*
 * Process-wide holder of named SQL commands: each id maps to its ordered lines, each line
 * optionally tagged with a block name, and a set records which files have been loaded. getInstance
 * creates the single instance on first use. The package-level methods fill it, with addId called
 * before addMemLine, and finalize tidies an id's lines once they are complete. SQLBuilder reads it
 * through contains and getMemLines.
 */
package xesj.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xesj.tool.StringTool;

@SuppressWarnings("WeakerAccess")
public class SQLStore
{





    /**
     * HashMap keyed by id, so toString lists ids in no fixed order.
     */
    private final Map<String, List<MemLine>> mem;
    private final Set<String> files;


    private SQLStore()
    {
        this.mem = new HashMap<>();
        this.files = new HashSet<>();
    }


    private static SQLStore store = null;


    public static synchronized SQLStore getInstance()
    {
        if( store == null )
        {
            store = new SQLStore();
        }
        return store;
    }

    /**
     * Empties both ids and file names, so the same files can be loaded again.
     */
    public void clear()
    {
        mem.clear();
        files.clear();
    }

    /**
     * A null or empty name is skipped; a repeated name throws FILE_NOT_UNIQUE with no row number.
     */
    void addFile( String file )
    {
        if( StringTool.isNullOrEmpty( file ) )
        {
            return;
        }

        if( files.contains( file ) )
        {
            throw new SQLLoaderException(
                                   file,
                                   null,
                                   "Ez a fájl már be lett töltve: \"" + file + "\"!",
                                   SQLLoaderException.Type.FILE_NOT_UNIQUE
            );
        }

        files.add( file );
    }

    /**
     * A taken id returns false and its existing lines stay untouched, so a duplicate never
     * replaces or clears stored lines.
     */
    boolean addId( String id )
    {
        if( mem.containsKey( id ) )
        {
            return false;
        }

        mem.put( id, new ArrayList<>() );

        return true;
    }

    /**
     * The id must first be registered with addId; otherwise mem.get returns null and the add
     * throws NullPointerException.
     */
    void addMemLine( String id, MemLine memLine )
    {
        mem.get( id ).add( memLine );
    }

    public boolean isEmpty()
    {
        return mem.isEmpty();
    }

    public boolean contains( String id )
    {
        return mem.containsKey( id );
    }

    /**
     * Returns the stored list itself, not a copy, which is why SQLBuilder copies each MemLine it
     * takes.
     */
    List<MemLine> getMemLines( String id )
    {
        return mem.get( id );
    }

    /**
     * Drops blank lines from both ends, then removes one trailing semicolon from the last line.
     * For a last line "WHERE a = 1 ;  ", the space and tab trim gives "WHERE a = 1 ;" and cutting
     * one character leaves "WHERE a = 1 "; a last line of only ";" becomes empty and is removed.
     */
    void finalize( String id )
    {
        List<MemLine> memLines = mem.get( id );


        // Both passes stop at the first line with visible text, so blank lines inside the command
        // are kept.
        while( !memLines.isEmpty() && memLines.get( 0 ).line.trim().isEmpty() )
        {
            memLines.remove( 0 );
        }


        for( int i = memLines.size() - 1; i >= 0; i-- )
        {
            if( !memLines.get( i ).line.trim().isEmpty() )
            {
                break;
            }

            memLines.remove( i );
        }


        // Strip the closing semicolon from the last line
        int i = memLines.size() - 1;
        if( i >= 0 && memLines.get( i ).line.trim().endsWith( ";" ) )
        {
            MemLine memLine = memLines.get( i );

            memLine.line = StringTool.rightTrim( memLine.line, " \t" );
            memLine.line = memLine.line.substring( 0, memLine.line.length() - 1 );

            if( memLine.line.trim().isEmpty() )
            {
                memLines.remove( i );
            }
        }

    }

    @Override
    public String toString()
    {
        final String SEPARATOR = "----------";

        StringBuilder builder = new StringBuilder();

        builder.append( SEPARATOR ).append( " " ).append( "SQL-STORE BEGIN" ).append( " " ).append( SEPARATOR ).append( "\n" );

        for( String key : mem.keySet() )
        {
            builder.append( SEPARATOR ).append( " " ).append( "ID: " ).append( key ).append( " " ).append( SEPARATOR ).append( "\n" );

            for( MemLine memLine : mem.get( key ) )
            {
                builder.append( memLine.line );

                if( memLine.block != null )
                {
                    builder.append( " {" ).append( memLine.block ).append( "}" );
                }

                builder.append( "\n" );
            }
        }

        builder.append( SEPARATOR ).append( " " ).append( "SQL-STORE END" ).append( " " ).append( SEPARATOR ).append( "\n" );

        return builder.toString();
    }

}
