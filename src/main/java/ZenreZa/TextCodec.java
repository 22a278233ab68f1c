package ZenreZa;

/**
 * Message text to send: the bytes one character each, with every line ending in CRLF.
 */
public class TextCodec {

  private final String text;

  private TextCodec(String text) {
    this.text = text;
  }

  public static TextCodec encode(DataBuffer data) {
    return new TextCodec(Codec.convert(data.getBytes()).replaceAll("\r?\n", "\r\n"));
  }

  public String getText() { return text; }
}
