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
      // The text is turned into UTF-8 bytes first, then into base64.
      case 1: return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
      case 3:
        try {
          // This is form encoding, so a space becomes '+'.
          return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
          throw new IllegalStateException(ex);
        }
      default: throw new IllegalArgumentException("Unknown encoding format " + format + ".");
    }
  }

  /** A copy of length bytes of data from offset; null stays null. */
  public static byte[] subArray(byte[] data, int offset, int length) {
    // slice takes the size before the offset.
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
    // Only one final dot is removed: "a.b.." becomes "a.b.".
    return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
  }

  /** A decimal address label (0 to 255) in its plain form; throws for anything else. */
  public static String normalizeLabel(String label) {
    // Leading zeros are dropped: "007" becomes "7".
    int value = Integer.parseInt(label.trim());
    if (value < 0 || value > 255) throw new NumberFormatException(label);
    return String.valueOf(value);
  }

  /** Splits text at each delimiter character, trimming the parts if asked and keeping or dropping empty ones. */
  public static String[] split(String text, String delimiters, boolean trim, boolean keepEmpty) {
    Vector parts = new Vector();
    int start = 0;
    // i reaches text.length() so that the last part is flushed. For example, "a,,b" with keepEmpty
    // gives ["a", "", "b"]; "" with keepEmpty gives [""].
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || delimiters.indexOf(text.charAt(i)) >= 0) {
        String part = trim ? text.substring(start, i).trim() : text.substring(start, i);
        if (keepEmpty || part.length() > 0) parts.addElement(part);
        start = i + 1;
      }
    }
    return (String[]) parts.toArray(new String[parts.size()]);
  }

  /** The big-endian number in length bytes of data from offset. */
  public static int readInt(byte[] data, int offset, int length) {
    int value = 0;
    // For example, the bytes 01 02 give 258. More than 4 bytes push the first ones out.
    for (int i = 0; i < length; i++) value = (value << 8) | (data[offset + i] & 255);
    return value;
  }

  /** Writes value big-endian into length bytes of data from offset. */
  public static void writeInt(int value, byte[] data, int offset, int length) {
    // >>> keeps a negative value from filling with ones; value is cut to length bytes.
    for (int i = length - 1; i >= 0; i--, value >>>= 8) data[offset + i] = (byte) value;
  }

  /** Decodes text of the given format: 8 hexadecimal (two digits a byte). */
  public static String decode(int format, String text) {
    if (format != 8) throw new IllegalArgumentException("Unknown encoding format " + format + ".");
    // An odd last digit is ignored.
    byte[] bytes = new byte[text.length() / 2];
    for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
    return toText(bytes);
  }

  /** The text one byte a character (ISO-8859-1). */
  public static byte[] convert(String text) { return text.getBytes(StandardCharsets.ISO_8859_1); }

  /** The bytes one character each (ISO-8859-1). */
  public static String convert(byte[] bytes) { return new String(bytes, StandardCharsets.ISO_8859_1); }

  /** The bytes in the charset; one character a byte for "". */
  public static String decodeText(byte[] bytes, String charset) {
    // An unknown charset name throws.
    return charset.length() == 0 ? convert(bytes) : new String(bytes, java.nio.charset.Charset.forName(charset));
  }

  /** The base64 text from the index on, decoded. */
  public static byte[] decodeFrom(String text, int from) { return Base64.getMimeDecoder().decode(text.substring(from)); }

  public static java.io.OutputStream openOutputStream(String path) {
    try {
      return new java.io.FileOutputStream(path);
    } catch (java.io.IOException e) {
      // The method declares nothing, so SnppException must be unchecked here.
      throw new SnppException(303, e.getMessage());
    }
  }

  /** The local host that is set, else this machine's address ("" when it has none). */
  public static String localHost(String set) {
    if (set.length() > 0) return set;
    try {
      return java.net.InetAddress.getLocalHost().getHostAddress();
    } catch (java.io.IOException e) {
      return "";
    }
  }

  /** Splits text at each delimiter character, dropping empty parts. */
  public static String[] split(String text, String delimiters, boolean trim) { return split(text, delimiters, trim, false); }

  /**
   * A negative length gives an empty array.
   */
  public static byte[] copyRange(byte[] data, int offset, int length) { return java.util.Arrays.copyOfRange(data, offset, offset + Math.max(length, 0)); }

  public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

  /** The last n bytes of value, most significant first. */
  public static byte[] intToBytes(int value, int n) {
    byte[] bytes = new byte[n];
    // For example, (258, 2) gives 01 02. Bytes beyond the fourth are 0.
    for (int i = n - 1; i >= 0; i--, value >>>= 8) bytes[i] = (byte) value;
    return bytes;
  }

  /** A copy of data; an empty array for null. */
  public static byte[] safeCopy(byte[] data) { return data == null ? new byte[0] : data.clone(); }

  public static String toHexString(int value) { return Integer.toHexString(value); }

  /** Encodes bytes: 6 the MD5 digest, 8 lower-case hex digits. */
  public static byte[] encode(int format, byte[] data) {
    switch (format) {
      case 6:
        try {
          return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException ex) {
          throw new IllegalStateException(ex);
        }
      case 8:
        StringBuilder hex = new StringBuilder();
        // For example, the byte -1 gives "ff".
        for (byte b : data) hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        return toBytes(hex.toString());
      default: throw new IllegalArgumentException("Unknown encoding format " + format + ".");
    }
  }

  public static String substring(StringBuffer text, int start, int end) { return text.substring(start, end); }

  /** The UTF-8 bytes of JSON string text with its escapes (\n, \", \u00e9, ...) resolved. */
  public static byte[] unescape(String text) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // A lone backslash at the end is kept as is.
      if (c != '\\' || i + 1 == text.length()) {
        out.append(c);
        continue;
      }
      c = text.charAt(++i);
      switch (c) {
        case 'b': out.append('\b'); break;
        case 'f': out.append('\f'); break;
        case 'n': out.append('\n'); break;
        case 'r': out.append('\r'); break;
        case 't': out.append('\t'); break;
        case 'u': out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16)); i += 4; break;
        // Escapes such as \", \\ and \/ stand for the character itself.
        default: out.append(c);
      }
    }
    return toBytes(out.toString());
  }

  /** The text of length bytes of bytes from offset (UTF-8). */
  public static String toText(byte[] bytes, int offset, int length) {
    return new String(bytes, offset, length, StandardCharsets.UTF_8);
  }

  /** One byte a character (US-ASCII). */
  public static byte[] toAsciiBytes(String text) {
    return text.getBytes(StandardCharsets.US_ASCII);
  }

  /** A file path without surrounding blanks; null is "". */
  public static String normalizePath(String path) {
    return path == null ? "" : path.trim();
  }

  /** The bytes of text in charset; "" or null is ISO-8859-1. */
  public static byte[] toBytes(String text, String charset) {
    return text.getBytes(charset == null || charset.length() == 0 ? StandardCharsets.ISO_8859_1 : java.nio.charset.Charset.forName(charset));
  }

  /** The text of bytes in charset; "" or null is ISO-8859-1. */
  public static String fromBytes(byte[] bytes, String charset) {
    return new String(bytes, charset == null || charset.length() == 0 ? StandardCharsets.ISO_8859_1 : java.nio.charset.Charset.forName(charset));
  }

  /** The low n bytes of value, high byte first. */
  public static byte[] longToBytes(long value, int n) {
    byte[] out = new byte[n];
    for (int i = n - 1; i >= 0; i--, value >>>= 8) out[i] = (byte) value;
    return out;
  }

  /** Decodes data: 1 base64, 2 quoted-printable (RFC 2045 6.7). */
  public static byte[] decode(int format, byte[] data) {
    // The MIME decoder skips line breaks and characters outside the base64 alphabet.
    if (format == 1) return Base64.getMimeDecoder().decode(data);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < data.length; i++) {
      // "=\r\n" and "=\n" are soft line breaks and vanish. "=41" gives the byte 0x41. Bad hex
      // throws NumberFormatException.
      if (data[i] != '=') out.write(data[i]);
      else if (i + 2 < data.length && data[i + 1] == 13 && data[i + 2] == 10) i += 2;
      else if (i + 1 < data.length && data[i + 1] == 10) i++;
      else if (i + 2 < data.length) out.write(Integer.parseInt(convert(new byte[] {data[++i], data[++i]}), 16));
    }
    return out.toByteArray();
  }

  /** Whether the data is binary rather than text: it holds a control byte other than tab, CR, LF. */
  public static boolean isBinary(byte[] data) {
    // && binds tighter than ||, so DEL (127) counts on its own. Bytes of 128 and above do not
    // count, so UTF-8 text is not binary.
    for (byte b : data) if ((b & 0xff) < 32 && b != 9 && b != 10 && b != 13 || b == 127) return true;
    return false;
  }
}
