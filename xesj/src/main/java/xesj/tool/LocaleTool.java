/*
 * Holds a shared Hungarian Locale, used for Hungarian weekday names.
 */
package xesj.tool;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class LocaleTool
{




    public final static Locale LOCALE_HU  = new Locale( "hu" );





}
