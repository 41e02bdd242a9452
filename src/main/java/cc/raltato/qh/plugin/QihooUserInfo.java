package cc.raltato.qh.plugin;

/**
 * A channel user, known by the channel's id.
 */
public class QihooUserInfo {
    /**
     * The only state, set once at construction.
     */
    private final String id;

    public QihooUserInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
