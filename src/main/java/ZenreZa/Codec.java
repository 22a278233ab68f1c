package ZenreZa;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Text and byte conversions shared by the engines.
 */
public class Codec {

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
}
