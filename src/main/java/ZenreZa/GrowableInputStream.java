package ZenreZa;

import java.io.ByteArrayInputStream;

/**
 * A byte array stream that more bytes can be appended to after reading began.
 */
class GrowableInputStream extends ByteArrayInputStream {

  /**
   * Copies data, so later changes to the caller's array do not show in the stream.
   */
  public GrowableInputStream(byte[] data) { super(data.clone()); }

  /** Adds len bytes of data from off after the unread ones. */
  public synchronized void append(byte[] data, int off, int len) {
    // Drops the bytes already read: the new buffer holds the unread rest, then the appended bytes.
    // The mark goes back to 0.
    byte[] grown = new byte[count - pos + len];
    System.arraycopy(buf, pos, grown, 0, count - pos);
    System.arraycopy(data, off, grown, count - pos, len);
    buf = grown;
    pos = 0;
    mark = 0;
    count = grown.length;
  }
}
