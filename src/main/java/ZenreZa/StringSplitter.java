/*
 * Splits text on a whole delimiter string, returning one token per nextToken call and an empty
 * string once the text is used up; remainder gives everything after the last token. Adjacent
 * delimiters yield empty tokens.
 */
package ZenreZa;

class StringSplitter {

  private int tokenStart;
  private int tokenEnd = -1;
  private String text;
  private String delimiter;


  StringSplitter(String text, String delimiter) {
    this.text = (text == null) ? "" : text;
    this.delimiter = (delimiter == null) ? "" : delimiter;
  }


  String nextToken() {
    tokenStart = tokenEnd + 1;
    if (tokenStart < text.length()) {
      // An empty delimiter matches at tokenStart, so each call returns an empty token and advances
      // by one character.
      tokenEnd = text.indexOf(delimiter, tokenStart);
      if (tokenEnd == -1) {
        tokenEnd = text.length();
      }
      return text.substring(tokenStart, tokenEnd);
    }
    return "";
  }


  String remainder() {
    if (tokenEnd + 1 < text.length()) {
      return text.substring(tokenEnd + 1);
    }
    return "";
  }

}
