package ZenreZa;

/**
 * The events of a file transfer (TftpClient).
 */
public interface TransferListener {

  void fireStartTransfer(int direction);

  void fireTransfer(int direction, int bytesTransferred, int percentDone, byte[] text);

  void fireEndTransfer(int direction);

  void fireError(int errorCode, String description);
}
