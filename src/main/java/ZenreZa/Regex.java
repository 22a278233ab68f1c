/*
 * Compiles a java.util.regex pattern from option bits and wraps its matches in RegexMatch.
 */
package ZenreZa;

import java.util.regex.Pattern;

class Regex {
  private int flags = 0;
  private Pattern pattern = null;

  public Regex(String regex, int options) {
    flags = 0;
    // Bit 1 selects DOTALL and only otherwise does bit 2 select MULTILINE; bit 4 adds
    // case-insensitive matching, so options 5 gives DOTALL plus case-insensitive and options 3
    // gives DOTALL alone.
    if ((options & 1) == 1)
      flags |= Pattern.DOTALL;
    else if ((options & 2) == 2)
      flags |= Pattern.MULTILINE;

    if ((options & 4) == 4)
      flags |= Pattern.CASE_INSENSITIVE;

    pattern = Pattern.compile(regex, flags);
  }

  public Regex(String regex) {
    this (regex, 0);
  }

  public RegexMatch matcher(String value) {
    return new RegexMatch(value, pattern.matcher(value));
  }

  /** The first match in value; isSuccess tells whether there is one. */
  public RegexMatch match(String value) {
    RegexMatch m = matcher(value);
    m.find();
    return m;
  }

  public static String replaceFirst(String value, String regex, String newvalue) {
    RegexMatch m = new Regex(regex).matcher(value);
    // With no match the input is returned unchanged; the pattern is compiled anew on each call.
    if (!m.find())
      return value;
    return m.replace(newvalue);
  }
}
