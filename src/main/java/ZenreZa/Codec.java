package ZenreZa;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text and byte helpers of the engines and components.
 */
public final class Codec {

  private Codec() {
  }

  /** A null value becomes "". */
  public static String normalize(String s) { return s == null ? "" : s; }

  /** Encodes text in the given format: 1 base64, 3 URL encoding (UTF-8). */
  public static String encode(int format, String text) {
    switch (format) {
      case 1: return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
      case 3:
        try {
          return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
          throw new IllegalStateException(ex);
        }
      default: throw new IllegalArgumentException("Unknown encoding format " + format + ".");
    }
  }

  /** A copy of length bytes of data from offset; null stays null. */
  public static byte[] subArray(byte[] data, int offset, int length) {
    return ByteArrays.slice(data, length, offset);
  }
}
