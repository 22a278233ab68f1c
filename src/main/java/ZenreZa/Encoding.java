package ZenreZa;

import java.io.UnsupportedEncodingException;

/**
 * The charset of the mail text (UTF-8) and the folding of header lines (RFC 5322 2.2.3).
 */
public class Encoding {

  private static final String charset = "UTF-8";

  public static String getCharset() { return charset; }

  /** The text one byte a character, as protocol requests go. */
  public static byte[] getBytes(String text) { return Codec.convert(text); }

  /** The text in the charset. */
  public static byte[] encode(String text) throws SnppException {
    try {
      // Java always supports UTF-8, so the catch is not reached in practice.
      return text.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      throw new SnppException(e);
    }
  }

  public static byte[] encodeBody(String body) throws SnppException { return encode(body); }

  public static String foldHeader(String name, String value, int maxLength) {
    // name and value are joined with nothing between them, so name must carry its own colon and
    // space.
    return foldHeader(name + value, maxLength);
  }

  /** Breaks the line before a space where it would pass maxLength (0: never). */
  public static String foldHeader(String line, int maxLength) {
    if (maxLength <= 0) return line;
    StringBuilder folded = new StringBuilder();
    int column = 0;
    // The -1 keeps empty pieces, so runs of spaces survive folding.
    for (String word : line.split(" ", -1)) {
      if (folded.length() > 0) {
        // column > 0 keeps an overlong word whole on its own line. With maxLength 10, "Subject:
        // hello world" becomes "Subject:", CRLF " hello", CRLF " world".
        if (column > 0 && column + 1 + word.length() > maxLength) {
          folded.append("\r\n");
          column = 0;
        }
        folded.append(' ');
        column++;
      }
      folded.append(word);
      column += word.length();
    }
    return folded.toString();
  }
}
