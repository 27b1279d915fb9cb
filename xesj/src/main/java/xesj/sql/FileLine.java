/*
 * Parses one SQL file line: finds which SQLLoader.Comment marker text it contains and keeps the
 * trimmed text after it as the value, throwing SQLLoaderException for bad marker use. A line with
 * no marker leaves both fields null.
 */
package xesj.sql;

class FileLine {

  private SQLLoader.Comment comment;
  private String commentValue;

  FileLine(String resource, Long lineNumber, String line) {
    // Every marker is tested, so a second match on the same line fails with MORE_COMMENT.
    for (SQLLoader.Comment cmt : SQLLoader.Comment.values()) {
      if (line.contains(cmt.text)) {
        if (comment != null) {
          throw new SQLLoaderException(resource, lineNumber, "Több SQLLoader megjegyzést tartalmaz!", SQLLoaderException.Type.MORE_COMMENT);
        }
        comment = cmt;
        if (cmt.lineBegin && !line.trim().startsWith(cmt.text)) {
          throw new SQLLoaderException(resource, lineNumber, "Az SQLLoader megjegyzés nem a sor elején áll!", SQLLoaderException.Type.NOT_BEGIN_COMMENT);
        }
        int pos = line.indexOf(cmt.text); //a fenti if alapján biztosan létezik
        commentValue = line.substring(pos + cmt.text.length()).trim();
        // Block markers need a value, so a line ending right after such a marker fails.
        if ((comment == SQLLoader.Comment.BLOCK || comment == SQLLoader.Comment.BLOCK_BEGIN || comment == SQLLoader.Comment.BLOCK_END) && commentValue.isEmpty()) {
          throw new SQLLoaderException(resource, lineNumber, "Az SQLLoader megjegyzés értéke kötelező!", SQLLoaderException.Type.COMMENT_VALUE_REQUIRED);
        }
      }
    }
  }

  public SQLLoader.Comment getComment() {
    return comment;
  }

  public String getCommentValue() {
    return commentValue;
  }
  
}
