/*
 * Lazily created singleton that reads the kornyezet system property and draws a random int whose
 * sign depends on it: "real" gives a value in (-1000000, 0] and "dev" one in [0, 1000000). A
 * missing or other value makes the constructor throw RuntimeException, so getInstance fails and
 * stays uninitialised.
 */
package xesj.tool;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class InitSample implements Serializable
{


    private String kornyezet;
    private int random;


    private InitSample()
    {
        this.kornyezet = System.getProperty( "kornyezet" );

            if( kornyezet == null )
                throw new RuntimeException( "A 'kornyezet' system property nincs beállítva" );

            switch( kornyezet )
            {
                case "real": random = -(int)( Math.random() * 1000000 ); break;
                case "dev": random = (int)( Math.random() * 1000000 ); break;
                default: throw new RuntimeException( "Ismeretlen környezet: '" + kornyezet + "'" );
            }
    }



    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile InitSample instance;

    public static InitSample getInstance()
    {
        if( instance == null )
        {
            synchronized( InitSample.class )
            {
                if( instance == null )
                    instance = new InitSample();
            }
        }

        return instance;
    }

    /**
     * Rereads the property and draws a new number; holders of the old object keep its values.
     */
    public static synchronized void reInit()
    {
        instance = new InitSample();
    }


    public String getKornyezet()
    {
        return kornyezet;
    }

    public int getRandom()
    {
        return random;
    }

}
