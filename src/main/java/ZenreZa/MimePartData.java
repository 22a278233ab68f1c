/*
 * Holds one MIME part's headers and content for the encoders to read. The content can be held in
 * memory as decodedString, named as a file by decodedFile, or supplied as partInputStream, and
 * each is set independently, so more than one may be set at once. Every String setter turns null
 * into "", so the String getters never return null. The one-argument byte setter turns null into
 * an empty array, so getSize returns 0 instead of failing.
 */
package ZenreZa;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * One part of a MIME message: its headers, its content (decoded bytes, a file or a stream) and the
 * transfer encoding (0 7bit, 1 quoted-printable, 2 base64, 3 8bit, 4 binary).
 */
public class MimePartData extends CloneableObject {

  private String contentDisposition = "";
  private String contentDispositionAttr = "";
  private String contentId = "";
  private String contentType = "";
  private String contentTypeAttr = "";
  /**
   * A path that no setter checks for existence; MultipartEncoder treats an empty value as "no
   * file" and then falls back to the bytes.
   */
  private String decodedFile = "";
  private byte[] decodedString = new byte[0];
  /**
   * setEncoding stores any int without checking it against the five codes, and 0 (7bit) is the
   * default.
   */
  private int encoding = 0;
  private String filename = "";
  private String headers = "";
  private String name = "";
  /**
   * Left null when unset, and the stream setters keep null as given, unlike the String setters.
   */
  private InputStream partInputStream = null;
  private OutputStream partOutputStream = null;

  public MimePartData() {
  }

  public MimePartData(byte[] data) { setDecodedString(data); }

  public MimePartData(String file) { setDecodedFile(file); }

  public MimePartData(InputStream in) { setPartInputStream(in); }

  public MimePartData(InputStream in, String contentType) {
    this(in);
    setContentType(contentType);
  }

  public String getContentDisposition() { return contentDisposition; }

  public void setContentDisposition(String s) { contentDisposition = s == null ? "" : s; }

  public String getContentDispositionAttr() { return contentDispositionAttr; }

  public void setContentDispositionAttr(String s) { contentDispositionAttr = s == null ? "" : s; }

  public String getContentId() { return contentId; }

  public void setContentId(String s) { contentId = s == null ? "" : s; }

  public String getContentType() { return contentType; }

  public void setContentType(String s) { contentType = s == null ? "" : s; }

  public String getContentTypeAttr() { return contentTypeAttr; }

  public void setContentTypeAttr(String s) { contentTypeAttr = s == null ? "" : s; }

  public String getDecodedFile() { return decodedFile; }

  public void setDecodedFile(String s) { decodedFile = s == null ? "" : s; }

  public byte[] getDecodedString() { return decodedString; }

  public void setDecodedString(byte[] data) { decodedString = data == null ? new byte[0] : data; }

  /** The wrapper passes the length before the offset. */
  public void setDecodedString(byte[] data, int length, int offset) {
    // Copies a slice so the part keeps its own array, while the one-argument setter keeps the
    // caller's array itself. For example, 10 bytes with length 4 and offset 3 keep data[3] to
    // data[6]. A negative length fails here, and a slice past the end of data fails in arraycopy.
    decodedString = new byte[length];
    System.arraycopy(data, offset, decodedString, 0, length);
  }

  public int getEncoding() { return encoding; }

  public void setEncoding(int encoding) { this.encoding = encoding; }

  public String getFilename() { return filename; }

  public void setFilename(String s) { filename = s == null ? "" : s; }

  public String getHeaders() { return headers; }

  public void setHeaders(String s) { headers = s == null ? "" : s; }

  public String getName() { return name; }

  public void setName(String s) { name = s == null ? "" : s; }

  public InputStream getPartInputStream() { return partInputStream; }

  public void setPartInputStream(InputStream in) { partInputStream = in; }

  public OutputStream getPartOutputStream() { return partOutputStream; }

  public void setPartOutputStream(OutputStream out) { partOutputStream = out; }

  /** The size of the decoded content held in memory. */
  public int getSize() { return decodedString.length; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
