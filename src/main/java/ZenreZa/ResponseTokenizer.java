package ZenreZa;

/**
 * Splits an IMAP response (RFC 3501 4) into its items: atoms (with a [section] in them), quoted
 * strings, literals ({n} CRLF and n characters) and parenthesized lists, each list as one item.
 * Made with inner true, it reads the items inside the outer parentheses of a list.
 */
class ResponseTokenizer {

  private final String text;
  private int pos = 0;

  ResponseTokenizer(String text) {
    this(text, false);
  }

  ResponseTokenizer(String text, boolean inner) {
    String t = text == null ? "" : text.trim();
    // Only one pair of outer parentheses goes, and only when both are there: "(A B)" reads as "A
    // B".
    if (inner && t.startsWith("(") && t.endsWith(")")) t = t.substring(1, t.length() - 1);
    this.text = t;
  }

  boolean hasMoreTokens() { return text.substring(pos).trim().length() > 0; }

  /** The next item, a quoted string without its quotes; "" at the end. */
  String nextToken() { return nextItem(false); }

  /** The next item; keepQuotes leaves a quoted string as it stands. */
  String nextItem(boolean keepQuotes) {
    while (pos < text.length() && text.charAt(pos) == ' ') pos++;
    if (pos >= text.length()) return "";
    char c = text.charAt(pos);
    int start = pos;
    if (c == '"') {
      StringBuffer out = new StringBuffer();
      pos = readAtom(text, pos, out);
      return keepQuotes ? text.substring(start, pos) : out.toString();
    }
    if (c == '{') {
      int close = text.indexOf('}', pos);
      // A literal's content starts after "}" and CRLF, hence close + 3: "{5}\r\nhello" gives
      // "hello".
      int n = Integer.parseInt(text.substring(pos + 1, close));
      // Clamped so a literal longer than the text takes the rest of it.
      int from = Math.min(text.length(), close + 3);
      pos = Math.min(text.length(), from + n);
      return text.substring(from, pos);
    }
    if (c == '(') {
      // Quoted strings and literals are skipped whole so parentheses in them do not count; the -1
      // makes up for the loop's pos++.
      for (int depth = 0; pos < text.length(); pos++) {
        char d = text.charAt(pos);
        if (d == '"') pos = readAtom(text, pos, new StringBuffer()) - 1;
        else if (d == '{') pos = skipLiteral(pos) - 1;
        else if (d == '(') depth++;
        else if (d == ')' && --depth == 0) break;
      }
      // Past the closing parenthesis; an unclosed list takes the rest of the text.
      pos = Math.min(text.length(), pos + 1);
      return text.substring(start, pos);
    }
    StringBuffer out = new StringBuffer();
    pos = readAtom(text, pos, out);
    return out.toString();
  }

  private int skipLiteral(int at) {
    int close = text.indexOf('}', at);
    // Without a closing brace the "{" is taken as one character.
    if (close < 0) return at + 1;
    return Math.min(text.length(), close + 3 + Integer.parseInt(text.substring(at + 1, close)));
  }

  /** What is left to read. */
  String remainder() { return text.substring(pos).trim(); }

  /**
   * Reads the atom or quoted string at pos (after spaces) into out, a quoted one without its quotes
   * and escapes; an atom ends at a space or a parenthesis outside [...]. The index after it.
   */
  static int readAtom(String s, int pos, StringBuffer out) {
    while (pos < s.length() && s.charAt(pos) == ' ') pos++;
    if (pos < s.length() && s.charAt(pos) == '"') {
      for (pos++; pos < s.length() && s.charAt(pos) != '"'; pos++) {
        // A backslash escapes the next character, which is kept; an unclosed quote reads to the
        // end.
        if (s.charAt(pos) == '\\' && pos + 1 < s.length()) pos++;
        out.append(s.charAt(pos));
      }
      return Math.min(s.length(), pos + 1);
    }
    for (int bracket = 0; pos < s.length(); pos++) {
      char c = s.charAt(pos);
      // Inside brackets spaces and parentheses stay, so "BODY[HEADER.FIELDS (DATE)]" is one atom.
      if (bracket == 0 && (c == ' ' || c == '(' || c == ')')) break;
      if (c == '[') bracket++;
      else if (c == ']') bracket--;
      out.append(c);
    }
    return pos;
  }

  /** The text as a quoted string. */
  static String quote(String s) {
    // Backslashes are doubled first, or the ones added before quotes would be doubled too.
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
