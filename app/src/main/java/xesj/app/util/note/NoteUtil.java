package xesj.app.util.note;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * A bejegyzések szövegének kezelése.
 */
@Service
public class NoteUtil {

    /**
     * A sorok végéről a szóközök, a szöveg elejéről és végéről az üres sorok törlése.
     * Null, vagy üres eredmény esetén null.
     */
    public String trim(String text) {
        if (text == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        // Handles both CRLF and LF line ends. The -1 limit keeps trailing empty lines, so both
        // ends are trimmed by the loops below. Example: "\r\n\r\nTej   \r\n  kenyér\r\n\r\n"
        // becomes "Tej\n  kenyér".
        for (String line : text.split("\r?\n", -1)) {
            // Only trailing whitespace goes; leading indentation is kept because viewFormat reads
            // it as the level.
            lines.add(line.stripTrailing());
        }
        // Only the outer blank lines are removed; blank lines between text lines stay.
        while (!lines.isEmpty() && lines.get(0).isEmpty()) {
            lines.remove(0);
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        // The result always joins with "\n", whatever the input used. Whitespace-only text gives
        // null.
        return lines.isEmpty() ? null : String.join("\n", lines);
    }

    /**
     * Megtekintéshez soronként egy NoteRow: a szint a sor behúzása (tabulátor: 4), a szöveg a többi.
     */
    public List<NoteRow> viewFormat(String text) {
        List<NoteRow> rows = new ArrayList<>();
        if (text == null) {
            return rows;
        }
        // Splits on "\n" only, matching what trim produces; a "\r" in untrimmed text would stay in
        // the row text.
        for (String line : text.split("\n", -1)) {
            NoteRow row = new NoteRow();
            int i = 0;
            while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) {
                // A tab counts 4 and a space counts 1, so "  kenyér" is level 2, "\tvaj" is level
                // 4 and " \tx" is level 5.
                row.level += line.charAt(i) == '\t' ? 4 : 1;
                i++;
            }
            row.text = line.substring(i);
            // A whitespace-only line is "empty" whatever its level.
            row.css = row.text.isEmpty() ? "empty" : row.level == 0 ? "top" : "indent";
            rows.add(row);
        }
        return rows;
    }

}
