package ZenreZa;

import java.io.File;
import java.io.InputStream;

/**
 * A file to attach to a message: a MIME part (base64) whose data is a path, or a stream to read
 * instead, with the name it goes under and its content type.
 */
public class FileAttachmentCore extends MimePart {

  {
    // The initializer runs before every constructor, so each attachment starts with encoding 2
    // (base64).
    setEncoding(2);
  }

  public FileAttachmentCore() {
  }

  public FileAttachmentCore(String file) { setFile(file); }

  public FileAttachmentCore(String file, String contentType) {
    this(file);
    setContentType(contentType);
  }

  public FileAttachmentCore(String file, InputStream inputStream) {
    this(file);
    setInputStream(inputStream);
  }

  public FileAttachmentCore(String file, InputStream inputStream, String name) {
    this(file, inputStream);
    setName(name);
  }

  /**
   * The content type is set after the chained constructors, so it is always the one passed in.
   */
  public FileAttachmentCore(String file, String contentType, InputStream inputStream, String name) {
    this(file, inputStream, name);
    setContentType(contentType);
  }

  public String getFile() { return getDecodedFile(); }

  public void setFile(String file) { setDecodedFile(file); }

  public InputStream getInputStream() { return getPartInputStream(); }

  public void setInputStream(InputStream inputStream) { setPartInputStream(inputStream); }

  /** The name given, else the file's own name. */
  public String getAttachmentName() { return getName().length() > 0 ? getName() : new File(getFile()).getName(); }

  /**
   * This override makes clone public for callers outside the class hierarchy.
   */
  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
