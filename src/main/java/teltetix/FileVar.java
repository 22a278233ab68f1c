package teltetix;

/**
 * Wraps a FormDataPart, which holds the file name, stream and form element name; every getter and
 * setter forwards to it.
 */
public class FileVar implements java.lang.Cloneable {
  private ZenreZa.FormDataPart data = null;

  public FileVar() {
    // The public no-argument form creates its own empty part, so data is never null for callers
    // outside the package.
    data = new ZenreZa.FormDataPart();
  }

  /**
   * The package-private form adopts an existing part without copying it, so changes made here are
   * seen by whoever else holds that part.
   */
  FileVar(ZenreZa.FormDataPart data) {
    this.data = data;
  }

  /**
   * Constructor for FileVar
   * @param inputFileName The name of the file to read data from.
   */
  public FileVar(String inputFileName, String elementName) {
    data = new ZenreZa.FormDataPart(inputFileName, elementName);
  }

  /**
   * Constructor for FileVar
   * @param inputStream   An input stream to read data from.
   */
  public FileVar(String inputFileName, java.io.InputStream inputStream) {
    data = new ZenreZa.FormDataPart(inputFileName, inputStream);
  }

  /**
   * Gives the lists in this package the underlying part, so they can store raw parts in the
   * engine's list.
   */
  ZenreZa.FormDataPart getData() {
    return data;
  }

  /**
   * The name of the file to send.
   */
  public String getFile() {
    return data.getFileName();
  }
  /**
   * The name of the file to send.
   */
  public void setFile(String s) throws TelteTixException {
    try {
      // Engine exceptions are rethrown as TelteTixException, which keeps the internal exception
      // type out of the public API.
      data.setFileName(s);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The input stream to read file data from.
   */
  public java.io.InputStream getInputStream() {
    return data.getStream();
  }
  /**
   * The input stream to read file data from.
   */
  public void setInputStream(java.io.InputStream newValue) throws TelteTixException {
    try {
      data.setStream(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The name of the form element that implicitly receives the file.
   */
  public String getName() {
    return data.getName();
  }

  /**
   * The name of the form element that implicitly receives the file.
   */
  public void setName(String s) throws TelteTixException {
    try {
      data.setName(s);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  public Object clone() throws CloneNotSupportedException {
    // A deep copy: the part itself is cloned, so the two FileVars do not share file or stream
    // settings.
    return new FileVar((ZenreZa.FormDataPart)data.clone());
  }
}
