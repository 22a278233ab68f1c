package ZenreZa;

/**
 * The base of the text parsers (JsonPathParser): the input's encoding, the error a parse left and
 * the settings every parser has.
 */
public class BaseParser {

  private String encoding = "utf-8";
  protected SnppException exception = null;

  public BaseParser(Object context) {
  }

  public String getEncoding() { return encoding; }

  /**
   * A null encoding is stored as "".
   */
  public void setEncoding(String encoding) { this.encoding = Codec.normalize(encoding); }

  public void setException(SnppException exception) { this.exception = exception; }

  public String config(String setting) throws SnppException { return resolveOption(new ConfigAccessor(setting)); }

  /** Encoding is the one setting of every parser. */
  protected String resolveOption(ConfigAccessor opt) throws SnppException {
    // Encoding is the only name accepted here; any other name throws code 202.
    if (!opt.has("Encoding")) throw new SnppException(202, "Unknown config setting \"" + opt.getName() + "\".");
    // A query returns the current encoding. A set returns "".
    if (opt.isQuery()) return encoding;
    setEncoding(opt.getValue());
    return "";
  }

  public void fireError(int code, String message) {
  }
}
