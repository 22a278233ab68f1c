/*
 * Callback interface for a file transfer session: start, progress and end of each transfer by
 * direction, errors, protocol trace messages, connection status, and one call for each directory
 * listing entry.
 */
package ZenreZa;

public interface FtpEventListener2 {

  void fireStartTransfer(int direction);

  void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);

  void fireEndTransfer(int direction);

  void fireError(int errorCode, String description);

  void firePITrail(int direction, String message);

  void fireConnectionStatus(String connectionEvent, int statusCode, String description);

  void fireDirList(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime);
}
