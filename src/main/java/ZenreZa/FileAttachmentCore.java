package ZenreZa;

import java.io.InputStream;

/**
 * A file to attach to a message: a path, or a stream to read instead, the name it goes under and
 * its content type.
 */
public class FileAttachmentCore extends CloneableObject {

  private String file = "";
  private InputStream inputStream = null;
  private String name = "";
  String contentType = "";

  public FileAttachmentCore() {
  }

  public FileAttachmentCore(String file) { setFile(file); }

  public FileAttachmentCore(String file, String contentType) {
    this(file);
    this.contentType = contentType == null ? "" : contentType;
  }

  public FileAttachmentCore(String file, InputStream inputStream) {
    this(file);
    this.inputStream = inputStream;
  }

  public FileAttachmentCore(String file, InputStream inputStream, String name) {
    this(file, inputStream);
    setName(name);
  }

  public String getFile() { return file; }

  public void setFile(String file) { this.file = file == null ? "" : file; }

  public InputStream getInputStream() { return inputStream; }

  public void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }

  public String getName() { return name; }

  public void setName(String name) { this.name = name == null ? "" : name; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
