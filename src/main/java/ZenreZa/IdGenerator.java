package ZenreZa;

/**
 * The parts of a Message-Id (RFC 5322 3.6.4): a unique left part and the sender's domain.
 */
public class IdGenerator {

  /** A left part unique to this moment and owner. */
  public static String getHostId(Object owner) {
    // Hex of the time in milliseconds, the owner's identity hash and the low 24 bits of nanoTime,
    // joined by dots.
    return Long.toHexString(System.currentTimeMillis()) + "." + Integer.toHexString(System.identityHashCode(owner)) + "." + Long.toHexString(System.nanoTime() & 0xffffff);
  }

  /** id@domain of from (the local host name without one); an id with '@' stays. */
  public static String buildMessageId(String id, String from) {
    if (id.indexOf('@') >= 0) return id;
    int at = from.lastIndexOf('@');
    // Stops at '>', so "Name <a@host>" gives host. Without '>' the rest of the string is taken.
    int end = from.indexOf('>', at + 1);
    // A from without '@' falls back to the local host name.
    String domain = at < 0 ? MonitorLock.getLocalName() : from.substring(at + 1, end < 0 ? from.length() : end).trim();
    return id + "@" + domain;
  }
}
