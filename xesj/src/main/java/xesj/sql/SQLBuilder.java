/*
 * Assembles an SQL command as an ordered list of lines, taken by id from the shared SQLStore with
 * mem or typed in with add, where each line remembers the block name it came from. An insert
 * cursor, position, marks where new lines go. pos moves it to the start, the end, or either edge
 * of a named block, and add, mem and del keep it in step as lines are inserted or removed. Named
 * blocks can be deleted with del or rewritten by regex with rep, and toString joins the lines into
 * the final text. Calls return this for chaining, and a false conditions flag turns a call into a
 * no-op.
 */
package xesj.sql;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xesj.tool.StringTool;

@SuppressWarnings("WeakerAccess")
public class SQLBuilder
{


    public enum Position
    {
        BEFORE,
        AFTER
    }




    /**
     * Working lines in order; lines from add carry a null block, so find never matches them.
     */
    private List<MemLine> memLines = new ArrayList<>();
    /**
     * Insert index into memLines, kept between 0 and memLines.size(); each insert happens here and
     * then advances it, so consecutive adds keep their order.
     */
    private int position = 0;
    private SQLStore store = SQLStore.getInstance();
    /**
     * Block names already brought in by mem, used to refuse loading the same block twice; only del
     * with an empty block name clears it.
     */
    private Set<String> loadedBlocks = new HashSet<>();


    /**
     * Returns the range from the first line tagged with block to one past the last, so end - begin
     * is the line count; for lines tagged X at indexes 3, 4 and 5 it gives begin 3 and end 6. An
     * empty or null name returns null, and a name with no lines throws BLOCK_NOT_FOUND.
     */
    private BlockPosition find( String block )
    {

        if( StringTool.isNullOrEmpty( block ) )
        {
            return null;
        }

        BlockPosition bp = new BlockPosition();

        boolean found = false;

        for( int i = 0; i < memLines.size(); i++ )
        {
            if( StringTool.equals( memLines.get( i ).block, block ) )
            {
                bp.end = i + 1;

                if( !found )
                {
                    bp.begin = i;
                    found = true;
                }
            }
        }

        if( !found )
        {
            throw new SQLBuilderException(
                    "Az SQL-parancs nem tartalmaz ilyen blokkot: \"" + block + "\"!",
                    SQLBuilderException.Type.BLOCK_NOT_FOUND
            );
        }

        return bp;
    }

    private BlockPosition delete( String block )
    {
        BlockPosition bp = find( block );
        // Each remove at begin shifts the next line down, so removing end - begin times clears the
        // whole range.
        for( int i = 1; i <= bp.end - bp.begin; i++ )
        {
            memLines.remove( bp.begin );
        }
        return bp;
    }


    /**
     * With an empty block name, BEFORE moves to 0 and AFTER to the list size. Otherwise BEFORE
     * lands on the block's first line and AFTER just past its last, so later adds go directly in
     * front of or behind that block.
     */
    public SQLBuilder pos( String block, Position p )
    {
        if( StringTool.isNullOrEmpty( block ) )
        {
            if( p == Position.BEFORE )
            {
                position = 0;
            }
            if( p == Position.AFTER )
            {
                position = memLines.size();
            }
        }

        else
        {
            BlockPosition bp = find( block );
            if( p == Position.BEFORE )
            {
                position = bp.begin;
            }
            if( p == Position.AFTER )
            {
                position = bp.end;
            }
        }

        return this;
    }

    public SQLBuilder pos( Position p )
    {
        pos( null, p );
        return this;
    }


    public SQLBuilder add( String line, boolean conditions )
    {
        if( !conditions )
        {
            return this;
        }


        memLines.add( position, new MemLine( line, null ) );
        position++;

        return this;
    }

    public SQLBuilder add( String line )
    {
        return add( line, true );
    }

    public SQLBuilder del( String block, boolean conditions )
    {
        if( !conditions )
        {
            return this;
        }

        // An empty block name resets everything, including the record of loaded blocks, so mem can
        // load the same blocks again.
        if( StringTool.isNullOrEmpty( block ) )
        {
            memLines.clear();
            loadedBlocks.clear();
            position = 0;
        }

        else
        {
            BlockPosition bp = delete( block );


            // Keeps the cursor on the same neighbouring line after removal. With the block at [2,
            // 5), a cursor at 7 moves to 7 - 5 + 2 = 4, a cursor at 3 or 4 moves to 2, and a
            // cursor at 2 or lower stays.
            if( position > bp.begin )
            {
                if( position >= bp.end )
                {
                    position = position - bp.end + bp.begin;
                }
                else
                {
                    position = bp.begin;
                }
            }
        }

        return this;
    }

    public SQLBuilder del( String block )
    {
        return del( block, true );
    }

    /**
     * Copies the lines stored under id into the builder at the cursor. A null or empty id is
     * ignored, an id absent from the store throws SQL_STORE_ID_NOT_FOUND, and a block already
     * loaded earlier throws BLOCK_REPEAT.
     */
    public SQLBuilder mem( String id, boolean conditions )
    {
        if( !conditions || StringTool.isNullOrEmpty( id ) )
        {
            return this;
        }

        if( !store.contains( id ) )
        {
            throw new SQLBuilderException(
                    "Nem"
                            + "létező SQL-STORE azonosító: \"" + id + "\"!",
                    SQLBuilderException.Type.SQL_STORE_ID_NOT_FOUND
            );
        }


        // Names are merged into loadedBlocks only after the loop, because many lines of one stored
        // command share a block; checking against the set while filling it would reject the
        // block's second line.
        Set<String> tmpBlocks = new HashSet<>();

        for( MemLine ml : store.getMemLines( id ) )
        {


            if( ml.block != null )
            {


                if( loadedBlocks.contains( ml.block ) )
                {
                    throw new SQLBuilderException(
                            "Az SQL-parancs már tartalmaz ilyen blokkot: \"" + ml.block + "\"!",
                            SQLBuilderException.Type.BLOCK_REPEAT
                    );
                }

                tmpBlocks.add( ml.block );
            }


            // A new MemLine is made for each line, so rep, which edits line in place, changes only
            // the builder's copy and not the stored text.
            memLines.add( position, new MemLine( ml.line, ml.block ) );
            position++;
        }

        loadedBlocks.addAll( tmpBlocks );

        return this;
    }

    public SQLBuilder mem( String id )
    {
        return mem( id, true );
    }

    /**
     * Runs String.replaceAll on every line of the named block, or on all lines when block is
     * empty, so $ and \ in replacement act as group syntax; an unknown block throws
     * BLOCK_NOT_FOUND through find.
     */
    public SQLBuilder rep( String block, String regex, String replacement, boolean conditions )
    {
        if( !conditions )
        {
            return this;
        }

        BlockPosition bp;

        if( StringTool.isNullOrEmpty( block ) )
        {
            bp = new BlockPosition( 0, memLines.size() );
        }

        else
        {
            bp = find( block );
        }

        for( int i = bp.begin; i < bp.end; i++ )
        {
            MemLine ml = memLines.get( i );
            ml.line = ml.line.replaceAll( regex, replacement );
        }

        return this;
    }

    public SQLBuilder rep( String block, String regex, String replacement )
    {
        return rep( block, regex, replacement, true );
    }


    @Override
    public String toString()
    {
        // Lines are joined with one newline between them and none at the end.
        StringBuilder sb = new StringBuilder();

        for( MemLine memLine : memLines )
        {
            if( sb.length() > 0 )
            {
                sb.append( "\n" );
            }
            sb.append( memLine.line );
        }

        return sb.toString();
    }

}
