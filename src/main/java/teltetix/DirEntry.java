/*
 * Exposes a directory entry by forwarding each getter to a DirEntryCore, and clone copies that
 * core into a new wrapper.
 */
package teltetix;

import ZenreZa.DirEntryCore;

public class DirEntry implements Cloneable {
  private DirEntryCore delegate = null;

  /**
   * Package-private so DirEntryList can wrap core entries without copying them, and getDelegate
   * lets it reach the core again.
   */
  DirEntry(DirEntryCore obj) {
    delegate = obj;
  }

  DirEntryCore getDelegate() {
    return delegate;
  }

  public String getEntry() {
    return delegate.getEntry();
  }

  public String getFileName() {
    return delegate.getFileName();
  }

  public long getFileSize() {
    return delegate.getFileSize();
  }

  public String getFileTime() {
    return delegate.getFileTime();
  }

  public boolean getIsDir() {
    return delegate.getIsDir();
  }
  
  public Object clone() throws CloneNotSupportedException {
    return new DirEntry((DirEntryCore)delegate.clone());
  }

  public DirEntry() {
    delegate = new DirEntryCore();
  }
}
