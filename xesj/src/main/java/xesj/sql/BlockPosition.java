/*
 * Mutable begin and end int pair; the no-argument constructor leaves both zero.
 */
package xesj.sql;

class BlockPosition {
  
  int begin;
  int end;
  
  BlockPosition() {
  }
  
  BlockPosition(int begin, int end) {
    this.begin = begin;
    this.end = end;
  }
  
}
