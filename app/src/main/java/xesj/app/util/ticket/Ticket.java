/*
 * Loads and checks an invitation directory under the configured base directory. The constructor
 * validates the id's format, requires the directory, its 'old' subdirectory and its ticket.json,
 * then reads id, name, size and unit from the JSON and checks each one. Only a bad format or a
 * missing directory raises BadTicketException; the other checks throw a plain HiddenException, and
 * an unreadable JSON a RuntimeException. A constructed ticket has no setters, and its equality
 * rests on the id alone.
 */
package xesj.app.util.ticket;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.regex.Matcher;

import lombok.NonNull;

import xesj.app.util.exception.BadTicketException;
import xesj.app.util.exception.HiddenException;
import xesj.app.util.main.Constant;
import xesj.app.util.main.SpBean;
import xesj.json.JsonNodeReader;
import xesj.tool.StringTool;

/**
 * Meghívó: a könyvtára és a 'ticket.json' fájl adatai.
 */
public class Ticket {

    private String id;
    private String name;
    private String size;
    private long sizeBytes;
    private int unit;

    public Ticket(@NonNull String id) throws BadTicketException {
        this.id = id;

        // The format check runs before any file path is built from the id.
        Matcher matcher = Constant.TICKET_PATTERN.matcher(id);
        if (!matcher.matches()) {
            throw new BadTicketException("A meghívó formátuma nem megfelelő!");
        }

        if (!existDirectory()) {
            throw new BadTicketException("Érvénytelen meghívó!");
        }

        if (!existOldDirectory()) {
            throw new HiddenException("Nem létezik 'old' alkönyvtár!");
        }

        // ticket.json

        if (!existJson()) {
            throw new HiddenException("Nem létezik 'ticket.json' fájl!");
        }

        JsonNodeReader jsonNodeReader;
        try {
            Path path = Paths.get(SpBean.property().getBaseDir(), id, "ticket.json");
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode jsonNode = objectMapper.readValue(path.toFile(), JsonNode.class);
            jsonNodeReader = new JsonNodeReader(jsonNode);
        } catch (IOException e) {
            // Read or parse failures of an existing ticket.json are wrapped unchecked rather than
            // turned into a HiddenException.
            throw new RuntimeException(e);
        }

        String jsonId = jsonNodeReader.getString("id");
        String jsonName = jsonNodeReader.getString("name");
        String jsonSize = jsonNodeReader.getString("size");
        Integer jsonUnit = jsonNodeReader.getInteger("unit");

        // The JSON must name the same id as its directory; a null id fails here too.
        if (jsonId == null || !jsonId.equals(id)) {
            throw new HiddenException("ticket.json (id) technikai hiba!");
        }
        if (StringTool.isNullOrEmpty(jsonName)) {
            throw new HiddenException("ticket.json (name) technikai hiba!");
        } else {
            this.name = jsonName;
        }
        // The unit must be a positive integer.
        if (jsonUnit == null || jsonUnit < 1) {
            throw new HiddenException("ticket.json (unit) technikai hiba!");
        } else {
            this.unit = jsonUnit;
        }

        final String SIZE_ERROR_TEXT = "ticket.json (size) technikai hiba!";

        // The size is a positive integer followed by one unit letter, such as '512K'; at least two
        // characters leave room for both.
        if (jsonSize == null || jsonSize.length() < 2) {
            throw new HiddenException(SIZE_ERROR_TEXT);
        }
        char last = jsonSize.charAt(jsonSize.length() - 1);
        if (last != 'K' && last != 'M' && last != 'G') {
            throw new HiddenException(SIZE_ERROR_TEXT);
        }
        int i;
        try {
            // parseInt accepts a sign, so '-3K' parses to -3 and is rejected by the check below.
            i = Integer.parseInt(jsonSize.substring(0, jsonSize.length() - 1));
        } catch (NumberFormatException nfe) {
            throw new HiddenException(SIZE_ERROR_TEXT);
        }
        if (i < 1) {
            throw new HiddenException(SIZE_ERROR_TEXT);
        }
        this.size = jsonSize;
        // Multiplying by 1024L widens to long, so large sizes do not overflow int: '5M' gives
        // 5*1048576 = 5242880 bytes and '4G' gives 4294967296. The default branch cannot be
        // reached because last was checked above.
        this.sizeBytes = switch (last) {
            case 'K' ->
                i * 1024L;
            case 'M' ->
                i * 1024L * 1024L;
            case 'G' ->
                i * 1024L * 1024L * 1024L;
            default ->
                0;
        };

    }

    /**
     * These checks test only that the path exists, not whether it is a directory or a readable
     * file.
     */
    private boolean existDirectory() {
        Path path = Paths.get(SpBean.property().getBaseDir(), id);
        return path.toFile().exists();
    }

    private boolean existOldDirectory() {
        Path path = Paths.get(SpBean.property().getBaseDir(), id, "old");
        return path.toFile().exists();
    }

    private boolean existJson() {
        Path path = Paths.get(SpBean.property().getBaseDir(), id, "ticket.json");
        return path.toFile().exists();
    }

    /**
     * Only the id is compared, so two tickets loaded from the same directory are equal even if
     * ticket.json changed between loads.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Ticket)) {
            return false;
        }
        Ticket other = (Ticket) object;
        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public int getUnit() {
        return unit;
    }
}
