package ZenreZa;

/**
 * The events of a mail sender (MimeMessageSender) to its component.
 */
public interface MailEventListener {
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description);
  public void fireEndTransfer(int direction);
  public void fireError(int errorCode, String description);
  public void firePITrail(int direction, String message);
  public void fireStartTransfer(int direction);
  /**
   * Unlike ImapListener's fireTransfer, this one carries no text argument.
   */
  public void fireTransfer(int direction, long bytesTransferred, int percentDone);
}
