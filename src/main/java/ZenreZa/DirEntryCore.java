package ZenreZa;

/**
 * One entry of a directory listing: the raw line and the parts read from it.
 */
public class DirEntryCore extends CloneableObject {

  String entry = "";
  String fileName = "";
  /**
   * Stays 0 unless set from a listing line.
   */
  long fileSize = 0;
  String fileTime = "";
  boolean isDir = false;

  public String getEntry() { return entry; }

  public String getFileName() { return fileName; }

  public long getFileSize() { return fileSize; }

  public String getFileTime() { return fileTime; }

  public boolean getIsDir() { return isDir; }

  /**
   * A shallow copy is enough: the fields are Strings and primitives.
   */
  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
