package ZenreZa;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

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


  public static byte[] toBytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  /** The text of the bytes; null for null. */
  public static String toText(byte[] bytes) {
    return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
  }

  /** A host or domain name without surrounding blanks or a final dot. */
  public static String normalizeName(String name) {
    String s = name == null ? "" : name.trim();
    return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
  }

  /** A decimal address label (0 to 255) in its plain form; throws for anything else. */
  public static String normalizeLabel(String label) {
    int value = Integer.parseInt(label.trim());
    if (value < 0 || value > 255) throw new NumberFormatException(label);
    return String.valueOf(value);
  }

  /** Splits text at each delimiter character, trimming the parts if asked and keeping or dropping empty ones. */
  public static String[] split(String text, String delimiters, boolean trim, boolean keepEmpty) {
    Vector parts = new Vector();
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || delimiters.indexOf(text.charAt(i)) >= 0) {
        String part = trim ? text.substring(start, i).trim() : text.substring(start, i);
        if (keepEmpty || part.length() > 0) parts.addElement(part);
        start = i + 1;
      }
    }
    return (String[]) parts.toArray(new String[parts.size()]);
  }

  /** The text of length bytes of bytes from offset (UTF-8). */
  public static String toText(byte[] bytes, int offset, int length) {
    return new String(bytes, offset, length, StandardCharsets.UTF_8);
  }

  /** One byte a character (US-ASCII). */
  public static byte[] toAsciiBytes(String text) {
    return text.getBytes(StandardCharsets.US_ASCII);
  }

  /** The bytes of text (UTF-8). */
  public static byte[] stringToBytes(String text) {
    return toBytes(text);
  }

  /** The unsigned big-endian number in length bytes of data from offset. */
  public static int readInt(byte[] data, int offset, int length) {
    int value = 0;
    for (int i = 0; i < length; i++) value = value << 8 | data[offset + i] & 0xFF;
    return value;
  }

  /** The text of length bytes of data from offset (UTF-8). */
  public static String decodeString(byte[] data, int offset, int length) {
    return toText(data, offset, length);
  }

  /** A file path without surrounding blanks; null is "". */
  public static String normalizePath(String path) {
    return path == null ? "" : path.trim();
  }
}
