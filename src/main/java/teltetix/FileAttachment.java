/*
 * Exposes a file attachment by forwarding each property to a FileAttachmentCore. The constructors
 * pick the source: a file path, a path with a content type, a stream, or a stream with a name. The
 * setters rethrow engine errors as TelteTixException, and clone copies the core into a new
 * wrapper.
 */
package teltetix;

import ZenreZa.FileAttachmentCore;
import ZenreZa.SnppException;

import java.io.InputStream;

public class FileAttachment implements Cloneable {

  /**
   * Always set by the constructors, and every getter and setter reads or writes through it.
   */
  private FileAttachmentCore delegate = null;

  public FileAttachment() {
    delegate = new FileAttachmentCore();
  }

  /**
   * Package-private so other code in the package can wrap an existing core without copying it.
   * getDelegate hands that core back.
   */
  FileAttachment(FileAttachmentCore file) {
    delegate = file;
  }

  public FileAttachment(String file) {
    delegate = new FileAttachmentCore(file);
  }

  /**
   * The stream form hands the InputStream to the core together with the file string, and the next
   * constructor also supplies a name.
   */
  public FileAttachment(String file, InputStream is) {
    delegate = new FileAttachmentCore(file, is);
  }

  public FileAttachment(String file, InputStream is, String name) {
    delegate = new FileAttachmentCore(file, is, name);
  }

  /**
   * The core receives the content type together with the file path.
   */
  public FileAttachment(String file, String contentType) {
    delegate = new FileAttachmentCore(file, contentType);
  }

  FileAttachmentCore getDelegate() {
    return delegate;
    
  }

  public String getFile() {
    return delegate.getFile();
  }

  /**
   * Engine SnppException failures are rethrown as TelteTixException, as in the other setters.
   */
  public void setFile(String file) throws TelteTixException {
    try {
      delegate.setFile(file);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public InputStream getInputStream() {
    return delegate.getInputStream();
  }

  public void setInputStream(InputStream inputStream) throws TelteTixException {
    try {
      delegate.setInputStream(inputStream);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public String getName() {
    return delegate.getName();
  }

  public void setName(String name) throws TelteTixException {
    try {
      delegate.setName(name);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Clones the core and wraps the copy, so the returned attachment does not share its delegate
   * with this one.
   */
  public Object clone() throws CloneNotSupportedException {
    return new FileAttachment((FileAttachmentCore) delegate.clone());
  }
 
}
