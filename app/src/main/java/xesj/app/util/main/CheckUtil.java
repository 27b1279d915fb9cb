/*
 * Guard methods that turn a false answer from the MainSession into a HiddenException, so a caller
 * can check session state in one line before acting. Each returns normally on success and throws
 * with its own message otherwise.
 */
package xesj.app.util.main;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import xesj.app.system.MainSession;
import xesj.app.util.exception.HiddenException;

/**
 * ellenőrző módszerek gyűjtőhelye
 */
@Service
public class CheckUtil {

    @Autowired
    MainSession session;

    public void hasOpenedFile() throws HiddenException {
        if (!session.hasOpenedFile()) {
            throw new HiddenException("Nincs nyitott fájl!");
        }
    }

    public void isOpenedActual() throws HiddenException {
        if (!session.isOpenedActual()) {
            throw new HiddenException("Nincs nyitott fájl, vagy nem aktuális!");
        }
    }

    public void hasOpenedNote(@NonNull String noteName) throws HiddenException {
        if (!session.hasOpenedNote(noteName)) {
            throw new HiddenException("Nincs nyitott fájl, vagy nem tartalmazza a bejegyzés nevet: " + noteName + "!");
        }
    }

}
