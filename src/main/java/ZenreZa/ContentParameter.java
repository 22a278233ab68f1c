package ZenreZa;

import java.util.Vector;

/**
 * A parameter of a header value such as Content-Type (RFC 2045 5.1): name=value, the value a token
 * or a quoted string.
 */
class ContentParameter extends NameValuePair {

  boolean hasName(String name) { return getName().equalsIgnoreCase(name); }

  /** The parameters of a header value separated by ';' ("text/plain; charset=utf-8"). */
  static Vector parseList(String value) { return parseList(value, ';'); }

  /** The name=value items of text separated by the separator outside quotes. */
  static Vector parseList(String text, char separator) {
    Vector list = new Vector();
    StringBuilder item = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : separator;
      if (c == '"') quoted = !quoted;
      if (c != separator || quoted) {
        item.append(c);
        continue;
      }
      String s = item.toString().trim();
      item.setLength(0);
      if (s.length() == 0) continue;
      int eq = s.indexOf('=');
      ContentParameter p = new ContentParameter();
      p.setName(eq < 0 ? s : s.substring(0, eq).trim());
      String v = eq < 0 ? "" : s.substring(eq + 1).trim();
      p.setValue(v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v);
      list.addElement(p);
    }
    return list;
  }
}
