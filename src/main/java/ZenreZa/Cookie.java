package ZenreZa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An HTTP cookie, as a Set-Cookie header gives it. A cookie whose expiry has passed is not
 * retained.
 */
public class Cookie extends CloneableObject {

  private String name = "";
  private String value = "";
  private String expires = "";
  private String domain = "";
  private String path = "";
  private boolean secure = false;
  /**
   * A cookie is retained unless its Expires or Max-Age says it has ended.
   */
  private boolean retained = true;

  public Cookie() {
  }

  public Cookie(String name, String value) {
    setName(name);
    setValue(value);
  }

  public Cookie(String name, String value, String expires, String domain, String path, boolean secure, boolean retained) {
    this(name, value);
    this.expires = expires;
    this.domain = domain;
    this.path = path;
    this.secure = secure;
    this.retained = retained;
  }

  /**
   * Reads the value of a Set-Cookie header: name=value, then the attributes Expires, Max-Age,
   * Domain, Path and Secure. Gives null when there is no name=value pair.
   */
  public static Cookie parse(String header) {
    // split always gives at least one element, so parts[0] exists.
    String[] parts = header.split(";");
    int eq = parts[0].indexOf('=');
    // Both a missing '=' and an empty name, as in "=x", give null.
    if (eq <= 0) return null;
    Cookie cookie = new Cookie(parts[0].substring(0, eq).trim(), parts[0].substring(eq + 1).trim());
    for (int i = 1; i < parts.length; i++) {
      String part = parts[i].trim();
      int at = part.indexOf('=');
      String key = (at < 0 ? part : part.substring(0, at)).trim();
      String val = at < 0 ? "" : part.substring(at + 1).trim();
      if (key.equalsIgnoreCase("expires")) {
        cookie.expires = val;
        Date date = parseDate(val);
        // Only an expiry that has already passed drops the cookie; a date that cannot be read
        // keeps it.
        if (date != null && date.before(new Date())) cookie.retained = false;
      } else if (key.equalsIgnoreCase("max-age")) {
        try {
          // A Max-Age of 0 or less drops the cookie; a value that is not a number is ignored.
          if (Long.parseLong(val) <= 0) cookie.retained = false;
        } catch (NumberFormatException e) { }
      } else if (key.equalsIgnoreCase("domain")) {
        cookie.domain = val;
      } else if (key.equalsIgnoreCase("path")) {
        cookie.path = val;
      } else if (key.equalsIgnoreCase("secure")) {
        cookie.secure = true;
      }
    }
    return cookie;
  }

  /** Both the RFC 1123 date and the older form with dashes (09-Jun-2021). */
  private static Date parseDate(String text) {
    try {
      // Dashes become spaces, so "Wed, 09-Jun-2021 10:18:14 GMT" reads as "Wed, 09 Jun 2021
      // 10:18:14 GMT". Locale.US matches the English day and month names. A new SimpleDateFormat
      // is made on each call because it is not thread-safe.
      return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(text.replace('-', ' '));
    } catch (java.text.ParseException e) {
      return null;
    }
  }

  public String getName() { return name; }

  public void setName(String name) { this.name = name == null ? "" : name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  public String getExpires() { return expires; }

  public String getExpiration() { return expires; }

  public String getDomain() { return domain; }

  public String getPath() { return path; }

  public boolean isSecure() { return secure; }

  public boolean getSecure() { return secure; }

  public boolean isRetained() { return retained; }

  /** The same cookie: the same name for the same domain and path. */
  public boolean equals(Object other) {
    if (!(other instanceof Cookie)) return false;
    Cookie cookie = (Cookie) other;
    // The value is left out of the comparison. The domain is compared without regard to case, and
    // the path exactly.
    return name.equals(cookie.name) && domain.equalsIgnoreCase(cookie.domain) && path.equals(cookie.path);
  }

  /**
   * Equal cookies share a name, so hashing the name alone agrees with equals.
   */
  public int hashCode() { return name.hashCode(); }

  /** The cookie as a Cookie request header lists it. */
  public String toString() { return name + "=" + value; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
