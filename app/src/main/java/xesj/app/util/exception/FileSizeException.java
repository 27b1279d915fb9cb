/*
 * HiddenException that keeps the rejected size in bytes, which its message also states.
 */
package xesj.app.util.exception;

public class FileSizeException extends HiddenException {

    public long fileSize;

    public FileSizeException(long fileSize) {
        super("A fájl mérete túl nagy: " + fileSize + " bájt!");
        this.fileSize = fileSize;
    }
}
