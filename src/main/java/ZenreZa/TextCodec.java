package ZenreZa;

/**
 * Message text to send: the bytes one character each, with every line ending in CRLF. As a
 * component's state it is the charset of the component's text: mode 1 (a Japanese locale)
 * defaults to ISO-2022-JP, mode 0 to UTF-8; an explicit charset wins over the mode.
 */
public class TextCodec {

  private final String text;
  private int mode = 0;
  private String charset = null;

  private TextCodec(String text) {
    this.text = text;
  }

  public TextCodec(boolean strict) {
    this("");
  }

  public static TextCodec encode(DataBuffer data) {
    // "\r?\n" leaves an existing CRLF single: "a\nb\r\nc" becomes "a\r\nb\r\nc"; a lone CR stays.
    return new TextCodec(Codec.convert(data.getBytes()).replaceAll("\r?\n", "\r\n"));
  }

  public String getText() { return text; }

  public int getMode() { return mode; }

  public void setMode(int mode) { this.mode = mode; }

  /**
   * An explicit charset wins; any mode other than 1 gives UTF-8.
   */
  public String getCharset() { return charset != null ? charset : mode == 1 ? "ISO-2022-JP" : "UTF-8"; }

  public void setCharset(String charset) {
    // null or "" clears the charset back to the mode's default; an unsupported name is refused
    // before anything is stored.
    if (charset != null && charset.length() > 0 && !java.nio.charset.Charset.isSupported(charset)) throw new SnppException(202, "Unsupported charset \"" + charset + "\".");
    this.charset = charset == null || charset.length() == 0 ? null : charset;
  }

  private int format = 8;
  private byte[] encoded = new byte[0];
  private byte[] decoded = new byte[0];

  /** A coder of binary values: format 8 is hex; convert(1) decodes, convert(2) encodes. */
  public TextCodec(Object owner, Object lock) {
    this("");
  }

  public void setFormat(int format) { this.format = format; }

  public void setEncoded(byte[] encoded) { this.encoded = encoded; }

  public byte[] getEncoded() { return encoded; }

  public void setDecoded(byte[] decoded) { this.decoded = decoded; }

  public byte[] getDecoded() { return decoded; }

  public void convert(int direction) throws SnppException {
    if (direction == 2) {
      encoded = Codec.encode(format, decoded);
    } else {
      // Two hex digits per byte, an odd last digit ignored: "0aFF" gives 0x0A, 0xFF. A non-hex
      // digit throws NumberFormatException.
      decoded = new byte[encoded.length / 2];
      for (int i = 0; i < decoded.length; i++) decoded[i] = parseHexByte(encoded, 2 * i);
    }
  }

  /** The byte of the two hex digits at offset. */
  public static byte parseHexByte(byte[] data, int offset) {
    // ISO-8859-1 maps each byte to one character, so the two digits are read as they are.
    return (byte) Integer.parseInt(new String(data, offset, 2, java.nio.charset.StandardCharsets.ISO_8859_1), 16);
  }

  /** The text of bytes in this charset. */
  public String decode(byte[] bytes) { return new String(bytes, java.nio.charset.Charset.forName(getCharset())); }

  /** The text of length bytes from offset in this charset. */
  public String decodeRange(byte[] data, int offset, int length) { return new String(data, offset, length, java.nio.charset.Charset.forName(getCharset())); }

  /** The text one byte a character, as it came over the connection. */
  public byte[] encode(String text) { return Codec.convert(text); }


  public String foldHeader(String name, String value, int maxLength) { return Encoding.foldHeader(name, value, maxLength); }

  /** The header value with its encoded words (RFC 2047: =?charset?B|Q?text?=) decoded. */
  public String decodeHeader(String value) {
    // The optional trailing group eats the whitespace between two adjacent encoded words, which
    // RFC 2047 drops.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("=\\?([^?]+)\\?([BbQq])\\?([^?]*)\\?=(\\s+(?==\\?))?").matcher(value);
    StringBuffer out = new StringBuffer();
    while (m.find()) {
      boolean q = m.group(2).equalsIgnoreCase("Q");
      // In Q encoding "_" stands for a space.
      byte[] data = Codec.convert(q ? m.group(3).replace('_', ' ') : m.group(3));
      String word = Codec.decodeText(Codec.decode(q ? 2 : 1, data), m.group(1));
      // quoteReplacement keeps "$" and "\" in the decoded text literal.
      m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(word));
    }
    return m.appendTail(out).toString();
  }
}
