package ZenreZa;

/**
 * Byte codec helpers of the components.
 */
public class Codec {

  /** A copy of length bytes of data from offset; null stays null. */
  public static byte[] subArray(byte[] data, int offset, int length) {
    return ByteArrays.slice(data, length, offset);
  }
}
