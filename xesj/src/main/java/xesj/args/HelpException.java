/*
 * Thrown by ArgumentHandler.check when the only argument is "?".
 */
package xesj.args;

public class HelpException extends Exception {
}
