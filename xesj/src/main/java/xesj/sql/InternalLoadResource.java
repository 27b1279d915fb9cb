package xesj.sql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xesj.tool.StringTool;

class InternalLoadResource {

  private String resource; //a betöltött fájl
  private String encoding; //betöltési encoding
  private SQLStore store;
  private List<String> loadedId = new ArrayList<>(); //a betöltött ID-k listája (ebbõl lesz a 'SQLStore.finalize()' hívás)

  /**
   * Empty means there is no current ID, so handlers drop block and plain lines until the next
   * non-empty ID marker.
   */
  String lastId = ""; //utoljára beolvasott ID
  /**
   * Prepended to each later ID value; for example, prefix "user." and ID "find" give "user.find".
   */
  String lastIdPrefix = ""; //utoljára beolvasott ID prefix
  
  //fájl beolvasási változók
  String line;
  /**
   * The 1-based number of the line being handled, used in every error raised during the second
   * pass.
   */
  long lineNumber = 0;
  SQLLoader.Comment comment;
  String commentValue;
  SQLLoader.Comment lastBlockComment = null; //utoljára feldolgozott BLOCK komment
  String lastBlockCommentValue = ""; //utoljára feldolgozott BLOCK komment érték
  Set<String> forbiddenBlockCommentValues = new HashSet<>(); //ilyen BLOCK_... értéket nem szabad újra megadni

  InternalLoadResource(String pathPrefix, String resource) throws IOException {
    // The field keeps the name as passed; the prefix is added only to the local parameter below,
    // so errors from the reading methods name the unprefixed resource.
    this.resource = resource;
    this.store = SQLStore.getInstance();
    // A null or empty name reads nothing and adds nothing to the store.
    if (StringTool.isNullOrEmpty(resource)) {
      return; //nem olvas be fájlt
    }
    //útvonalprefix hozzáfűzése
    resource = (pathPrefix == null ? "" : pathPrefix) + resource;
    //kiterjesztés ellenõrzés
    if (!resource.endsWith(".sql")) {
      throw new SQLLoaderException(resource, null, "Csak \".sql\" kiterjesztésű fájl tölthető be!", SQLLoaderException.Type.FILE_EXTENSION);
    }
    //érvényes kiterjesztés
    store.addFile(resource);
    //első olvasás: csak az encoding megállapítása
    try (InputStream inputStream = getClass().getResourceAsStream(resource)) {
      // Class.getResourceAsStream returns null for an unknown name; a name without a leading slash
      // resolves relative to this class's package.
      if (inputStream == null) {
        throw new SQLLoaderException(resource, null, "A fájl nem létezik!", SQLLoaderException.Type.FILE_NOT_FOUND);
      }
      this.readEncoding(inputStream);
    } //try
    //második olvasás: a tartalom betöltése a megállapított encodinggal
    try (InputStream inputStream = getClass().getResourceAsStream(resource)) {
      // The stream is reopened because the first pass consumed it as UTF-8; this pass decodes the
      // content with the charset that pass found.
      this.loadStream(inputStream);
    } //try
  }

  private void readEncoding(InputStream inputStream) throws UnsupportedEncodingException, IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    this.line = reader.readLine(); //elsõ sor beolvasása
    if (this.line == null) {
      throw new SQLLoaderException(resource, null, "A fájl üres!", SQLLoaderException.Type.CONTENT_EMPTY);
    }
    FileLine fileLine = new FileLine(resource, 1L, this.line);
    if (!StringTool.equals(fileLine.getComment(), SQLLoader.Comment.ENCODING)) {
      throw new SQLLoaderException(resource, 1L, "Nem tartalmaz SQLLoader encoding megjegyzést!", SQLLoaderException.Type.MISSING_ENCODING);
    }
    this.encoding = fileLine.getCommentValue();
  }
  
  private void loadStream(InputStream inputStream) throws IOException {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(inputStream, this.encoding));
    } catch (UnsupportedEncodingException ue) {
      throw new SQLLoaderException(resource, 1L, "Az encoding érték nem támogotott: \"" + this.encoding + "\"!", SQLLoaderException.Type.BAD_ENCODING);
    }
    this.lineNumber = 1L;
    reader.readLine(); //elsõ sor átugrása
    while ( (this.line = reader.readLine()) != null) {
      this.lineNumber++;
      // FileLine throws for malformed marker lines before any handler runs.
      FileLine fileLine = new FileLine(resource, lineNumber, line);
      this.comment = fileLine.getComment();
      this.commentValue = fileLine.getCommentValue();
      if (this.comment == null) {
        this.noCommentHandler();
      } else {
        switch (this.comment) {
          case ENCODING:
            this.encodingHandler();
            break;
          case ID_PREFIX:
            this.idPrefixHandler();
            break;
          case ID:
            this.idHandler();
            break;
          case BLOCK:
            this.blockHandler();
            break;
          case BLOCK_BEGIN:
            this.blockBeginHandler();
            break;
          case BLOCK_END:
            this.blockEndHandler();
            break;
        }
      }
    } //while
    //utolsó ID ellenõrzése
    this.checkBlockBeginWithoutBlockEnd(0L);
    //a betöltött ID-k finalizálása a tárolóban
    for (String id : loadedId) {
      // Reached only when every line passed its checks, and IDs are passed on in the order they
      // appeared.
      store.finalize(id);
    }
  } //loadStream()
  
  /**
   * ENCODING is read in the first pass only; meeting it on any later line is an error.
   */
  private void encodingHandler() {
    throw new SQLLoaderException(resource, this.lineNumber, "Az encoding csak az első sorban megengedett!", SQLLoaderException.Type.PLACE_ENCODING);
  }
  
  /**
   * A new prefix ends the current ID: lastId is cleared, so lines up to the next ID marker are
   * ignored, and block state restarts.
   */
  private void idPrefixHandler() {
    // The -1 points the error at the line before this marker, the last line of the unclosed block.
    this.checkBlockBeginWithoutBlockEnd(-1L);
    this.lastIdPrefix = this.commentValue;
    
    this.lastId = "";
    this.lastBlockComment = null;
    this.lastBlockCommentValue = "";
    this.forbiddenBlockCommentValues.clear();
  }
  
  /**
   * An empty value clears the current ID so the following lines are skipped; otherwise the
   * prefixed ID must be new to the store, or ID_NOT_UNIQUE is raised. Block state resets per ID,
   * so block values may repeat across IDs.
   */
  private void idHandler() {
    this.checkBlockBeginWithoutBlockEnd(-1L);
    this.lastId = this.commentValue;
    if (!this.lastId.isEmpty()) {
      //ID prefixe
      this.lastId = this.lastIdPrefix + this.lastId;
      this.loadedId.add(this.lastId);
      boolean sikeres = store.addId(this.lastId); 
      if (!sikeres) {
        throw new SQLLoaderException(resource, this.lineNumber, "Ezzel az ID-vel már volt betöltve SQL-parancs: \"" + this.lastId + "\"!", SQLLoaderException.Type.ID_NOT_UNIQUE);
      }
    }
    this.lastBlockComment = null;
    this.lastBlockCommentValue = "";
    this.forbiddenBlockCommentValues.clear();
  }
  
  /**
   * Stores the marker line itself, tagged with its value. Consecutive BLOCK lines with the same
   * value form one block, and a different value closes the previous block by forbidding it: with
   * BLOCK a, BLOCK a, BLOCK b, BLOCK a, the third line forbids a and the fourth fails with
   * BLOCK_OR_BLOCK_BEGIN_VALUE_RESTART.
   */
  private void blockHandler() {
    if (this.lastId.isEmpty()) {
      return;
    }
    // Inside an open BLOCK_BEGIN, neither BLOCK nor another BLOCK_BEGIN may appear.
    if (this.lastBlockComment == SQLLoader.Comment.BLOCK_BEGIN) {
      throw new SQLLoaderException(resource, this.lineNumber, "\"" + this.comment.text + "\" megjegyzés nem állhat \"" + SQLLoader.Comment.BLOCK_BEGIN.text + "\" megjegyzés után!", SQLLoaderException.Type.BLOCK_OR_BLOCK_BEGIN_AFTER_BLOCK_BEGIN);
    }
    // This check runs before the close step below, so a value is refused only if an earlier line
    // already closed it.
    if (this.forbiddenBlockCommentValues.contains(this.commentValue)) {
      throw new SQLLoaderException(resource, this.lineNumber, "A \"" + this.comment.text + "\" megjegyzés értéke már volt használva, nem használható újra!", SQLLoaderException.Type.BLOCK_OR_BLOCK_BEGIN_VALUE_RESTART);
    }
    //lastId nem üres
    if (!this.lastBlockCommentValue.isEmpty() && !this.lastBlockCommentValue.equals(this.commentValue)) {
      this.forbiddenBlockCommentValues.add(this.lastBlockCommentValue); //az előző blokk véget ért
    }
    this.store.addMemLine(this.lastId, new MemLine(this.line, this.commentValue));
    // For BLOCK_BEGIN this opens the block that later plain lines join.
    this.lastBlockComment = this.comment;
    this.lastBlockCommentValue = this.commentValue;
  }
  
  /**
   * A BLOCK_BEGIN line gets the same checks and is stored like BLOCK; only the remembered marker
   * kind differs.
   */
  private void blockBeginHandler() {
    blockHandler(); //ugyanaz a logika, mint a blockHandler-ban
  }
  
  /**
   * Valid only while a BLOCK_BEGIN with the same value is open. The end line is stored tagged, and
   * its value stays remembered so the next plain line forbids it.
   */
  private void blockEndHandler() {
    if (this.lastId.isEmpty()) {
      return;
    }
    if (!StringTool.equals(this.lastBlockComment, SQLLoader.Comment.BLOCK_BEGIN)) {
      throw new SQLLoaderException(resource, this.lineNumber, "\"" + this.comment.text + "\" megjegyzés csak \"" + SQLLoader.Comment.BLOCK_BEGIN.text + "\" után állhat!", SQLLoaderException.Type.BLOCK_END_WITHOUT_BLOCK_BEGIN);
    }
    if (!StringTool.equals(this.lastBlockCommentValue, this.commentValue)) {
      throw new SQLLoaderException(resource, this.lineNumber, "A \"" + this.comment.text + "\" megjegyzés értékének egyeznie kell az előző \"" + SQLLoader.Comment.BLOCK_BEGIN.text + "\" megjegyzés értékével!", SQLLoaderException.Type.BLOCK_BEGIN_BLOCK_END_VALUE_MISMATCH);
    }
    this.store.addMemLine(this.lastId, new MemLine(this.line, this.commentValue));
    // Recording BLOCK_END rather than BLOCK_BEGIN means the next plain line is stored untagged.
    this.lastBlockComment = SQLLoader.Comment.BLOCK_END;
    this.lastBlockCommentValue = this.commentValue;
  }
  
  /**
   * Inside an open BLOCK_BEGIN the line is tagged with that block's value. Otherwise it is stored
   * untagged, any value left by a BLOCK or BLOCK_END is forbidden from reuse, and block state is
   * reset.
   */
  private void noCommentHandler() {
    if (this.lastId.isEmpty()) {
      return;
    }
    String block = StringTool.equals(this.lastBlockComment, SQLLoader.Comment.BLOCK_BEGIN) ? this.lastBlockCommentValue : null;
    this.store.addMemLine(this.lastId, new MemLine(this.line, block));
    if (!StringTool.equals(this.lastBlockComment, SQLLoader.Comment.BLOCK_BEGIN) && !this.lastBlockCommentValue.isEmpty()) {
      this.forbiddenBlockCommentValues.add(this.lastBlockCommentValue); //ilyen értéka BLOCK és BLOCK_BEGIN nem lehet
    }
    if (!StringTool.equals(this.lastBlockComment, SQLLoader.Comment.BLOCK_BEGIN)) {
      this.lastBlockComment = null;
      this.lastBlockCommentValue = "";
    }
  } //noCommentHandler
  
  /**
   * The modifier shifts the reported line: -1 from ID markers names the preceding line, and 0 at
   * the end of the file names the last line.
   */
  private void checkBlockBeginWithoutBlockEnd(long lineNumberModifier) {
    if (StringTool.equals(this.lastBlockComment, SQLLoader.Comment.BLOCK_BEGIN)) {
      throw new SQLLoaderException(resource, this.lineNumber + lineNumberModifier, "A \"" + SQLLoader.Comment.BLOCK_BEGIN.text + "\" megjegyzéshez nem tartozik \"" + SQLLoader.Comment.BLOCK_END.text + "\" megjegyzés!", SQLLoaderException.Type.BLOCK_BEGIN_WITHOUT_BLOCK_END);
    }
  }
  
}
