package ZenreZa;

import java.io.ByteArrayOutputStream;

/**
 * Percent-encodes URL parts: letters, digits, "-_.~" and the characters marked special stay as
 * they are, every other byte becomes %XX.
 */
public class UrlCodec {

  /**
   * Indexed by character, so only chars below 128 can be marked; a higher char throws
   * ArrayIndexOutOfBoundsException.
   */
  private final boolean[] special = new boolean[128];
  private int format = 3;
  private byte[] decoded = new byte[0];
  private byte[] encoded = new byte[0];

  public UrlCodec(Object owner, Object context) {
  }

  public void setFormat(int format) { this.format = format; }

  /** Whether c stays unencoded. */
  public void setSpecialChar(char c, boolean keep) { special[c] = keep; }

  public void setDecodedData(byte[] data) { decoded = Codec.safeCopy(data); }

  public byte[] getEncodedData() { return encoded; }

  public void encode() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte b : decoded) {
      int c = b & 0xff;
      // Every byte of 128 or above is encoded, so multi-byte characters always come out as %XX
      // sequences.
      if (c < 128 && (Character.isLetterOrDigit(c) || "-_.~".indexOf(c) >= 0 || special[c])) {
        out.write(c);
      } else {
        out.write('%');
        // forDigit gives lower case, so it is raised: space 0x20 becomes %20, byte 0xE9 becomes
        // %E9.
        out.write(Character.toUpperCase(Character.forDigit(c >> 4, 16)));
        out.write(Character.toUpperCase(Character.forDigit(c & 15, 16)));
      }
    }
    encoded = out.toByteArray();
  }
}
