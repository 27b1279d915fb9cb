/*
 * One stored line with its block value; a null line becomes empty and an empty block becomes null.
 */
package xesj.sql;

class MemLine {

  String line;
  String block; //null | String

  MemLine(String line, String block) {
    this.line = line == null ? "" : line;
    this.block = block != null && block.isEmpty() ? null : block;
  }

}
