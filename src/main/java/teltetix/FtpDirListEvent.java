/*
 * Source plus public dirEntry, fileName, isDir, fileSize, fileTime; strings start null, isDir
 * false, fileSize 0.
 */
package teltetix;

public class FtpDirListEvent extends java.util.EventObject {

  public String dirEntry = null;
  public String fileName = null;
  public boolean isDir = false;
  public long fileSize = 0;
  public String fileTime = null;

  FtpDirListEvent(Object source) {
    super(source);
  }

}
