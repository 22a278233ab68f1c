package ZenreZa;

/**
 * The session a WebDAV client's requests run in; bound to the client that uses it.
 */
public class DavSession {
    private Object owner;

    public Object getOwner() {
        return owner;
    }

    /**
     * Replaces any earlier owner; null is accepted.
     */
    public void setOwner(Object owner) {
        this.owner = owner;
    }
}
