package ZenreZa;

import java.util.Vector;

/**
 * One name=value parameter of a header value (a Content-Type parameter, a digest challenge field).
 */
class ContentParameter extends NameValuePair {

  public ContentParameter(String name, String value) {
    setName(name);
    setValue(value);
  }

  public boolean hasName(String name) { return getName().equalsIgnoreCase(name); }

  /** The ";"-separated parameters of a header value (the leading type is one without a value). */
  public static Vector parseList(String text) { return parseList(text, ';'); }

  /** The name=value items of text split at separator outside quotes; quoted values are unquoted. */
  public static Vector parseList(String text, char separator) {
    Vector list = new Vector();
    StringBuilder item = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : separator;
      // Quote characters toggle the state and stay in the item; the value is unquoted below.
      if (c == '"') quoted = !quoted;
      if (c != separator || quoted) {
        item.append(c);
        continue;
      }
      String part = item.toString().trim();
      item.setLength(0);
      // Empty items, as in ";;" or a trailing ";", are skipped.
      if (part.length() == 0) continue;
      int eq = part.indexOf('=');
      String value = eq < 0 ? "" : part.substring(eq + 1).trim();
      // Backslash escapes inside the quotes are removed: "a\"b" gives a"b.
      if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
        value = value.substring(1, value.length() - 1).replaceAll("\\\\(.)", "$1");
      // The text `text/html; charset="utf-8"` gives ("text/html", "") and ("charset", "utf-8").
      list.add(new ContentParameter(eq < 0 ? part : part.substring(0, eq).trim(), value));
    }
    return list;
  }

  /** The value of the first parameter named name; "" when there is none. */
  public static String getValue(Vector list, String name) {
    // Names match without regard to case, and the first match wins.
    for (int i = 0; i < list.size(); i++) {
      ContentParameter p = (ContentParameter) list.elementAt(i);
      if (p.hasName(name)) return p.getValue();
    }
    return "";
  }
}
