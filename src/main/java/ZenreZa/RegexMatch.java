package ZenreZa;

import java.util.regex.Matcher;

/**
 * The match of a Regex in one string.
 */
class RegexMatch {
  private final String value;
  private final Matcher matcher;
  private boolean success = false;

  public RegexMatch(String value, Matcher matcher) {
    this.value = value;
    this.matcher = matcher;
  }

  /** Finds the next match; false when there is none. */
  public boolean find() {
    success = matcher.find();
    return success;
  }

  public boolean isSuccess() { return success; }

  /** The text of group n of the last match; "" for a group that took no part. */
  public String group(int n) {
    String g = matcher.group(n);
    return g == null ? "" : g;
  }

  /** The string with the last match replaced by newvalue ($n names a group). */
  public String replace(String newvalue) {
    StringBuffer out = new StringBuffer();
    // Throws IllegalStateException unless the last find succeeded; a literal $ or \ in newvalue
    // must be escaped. The tail after the match is added here.
    matcher.appendReplacement(out, newvalue);
    return out.append(value.substring(matcher.end())).toString();
  }
}
