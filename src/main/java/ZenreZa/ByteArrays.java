package ZenreZa;

/**
 * Byte array helpers of the components.
 */
public class ByteArrays {

  /** A copy of size bytes of value from offset; null stays null. */
  public static byte[] slice(byte[] value, int size, int offset) {
    if (value == null) return null;
    // This throws if offset plus size runs past the end of value.
    byte[] part = new byte[size];
    System.arraycopy(value, offset, part, 0, size);
    return part;
  }
}
