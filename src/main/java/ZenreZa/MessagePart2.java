package ZenreZa;

/**
 * One part of a message's body structure as an IMAP FETCH reports it; the multipart mode is the
 * subtype of the multipart the part belongs to.
 */
public class MessagePart2 extends CloneableObject {

  private String id = "";
  private int size = 0;
  private String contentType = "";
  private String fileName = "";
  private String contentEncoding = "";
  private String parameters = "";
  /**
   * The subtype of the enclosing multipart, not the part's own content type.
   */
  private String multipartMode = "";

  public MessagePart2() {
  }

  /**
   * Stores the arguments as given, null included. The no-argument constructor leaves every string
   * empty and size 0.
   */
  public MessagePart2(String id, int size, String contentType, String fileName, String contentEncoding, String parameters, String multipartMode) {
    this.id = id;
    this.size = size;
    this.contentType = contentType;
    this.fileName = fileName;
    this.contentEncoding = contentEncoding;
    this.parameters = parameters;
    this.multipartMode = multipartMode;
  }

  public String getId() { return id; }

  public int getSize() { return size; }

  public String getContentType() { return contentType; }

  public String getFileName() { return fileName; }

  public String getContentEncoding() { return contentEncoding; }

  public String getParameters() { return parameters; }

  public String getMultipartMode() { return multipartMode; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
