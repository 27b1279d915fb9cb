package xesj.app.util.main;

import xesj.app.system.MainApplication;
import xesj.app.system.MainSession;
import xesj.app.system.Property;

/**
 * Spring Bean elérési útvonalak. Tulajdonképpen legegyszerűbb hozzájutás
 * a Bean-okhoz, a hívás bárhonnan történhet.
 *
 * <p>Célszerű az itt lévő módszereket statikusan használni. Az import is
 * legyen static, ne .* importálja az egészet:
 * <pre>
 * import static xesj.app.util.main.SpBean.application;
 * </pre>
 */
public class SpBean {

    /**
     * Every call looks the bean up again in MainApplication.context, so that context must already
     * be set.
     */
    public static MainApplication application() {
        return MainApplication.context.getBean(MainApplication.class);
    }

    public static MainSession session() {
        return MainApplication.context.getBean(MainSession.class);
    }

    public static Property property() {
        return MainApplication.context.getBean(Property.class);
    }

    /**
     * No bean is cached here, so each call goes through the context lookup.
     */
    public static MainUtil mainUtil() {
        return MainApplication.context.getBean(MainUtil.class);
    }

}
