package ZenreZa;

import java.io.InputStream;

/**
 * A MIME part as the form posters and the mail sender build it: a MimePartData with a text value,
 * a data file or stream, and the filename parameter of its Content-Disposition.
 */
public class MimePart extends MimePartData {

  private String value = "";

  public MimePart() {
  }

  public MimePart(String name, String value) {
    setName(name);
    this.value = value == null ? "" : value;
  }

  /** The text that a form variable posts. */
  protected String getValue() { return value; }

  public String getPartName() { return getName(); }

  public void setPartName(String name) { setName(name); }

  /** The path of the file that holds the part's data. */
  public String getFileName() { return getDecodedFile(); }

  public void setDataFile(String file) { setDecodedFile(file); }

  public void setFilenameParameter(String filename) { setFilename(filename); }

  public InputStream getDataStream() { return getPartInputStream(); }

  public void setDataStream(InputStream in) { setPartInputStream(in); }

  public void setData(byte[] data) { setDecodedString(data); }

  /** The charset goes into the Content-Type's attributes; "" leaves none. */
  public void setCharset(String charset) {
    setContentTypeAttr(charset == null || charset.length() == 0 ? "" : "charset=\"" + charset + "\"");
  }
}
