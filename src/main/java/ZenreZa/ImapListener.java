/*
 * Declares one callback for each event an IMAP session reports: connection status, transfer start,
 * progress and end by direction, header fields, protocol trail lines, and mailbox and message
 * data.
 */
package ZenreZa;

/**
 * The events of an IMAP session (ImapClient).
 */
public interface ImapListener {

  void fireConnectionStatus(String connectionEvent, int statusCode, String description);

  void fireStartTransfer(int direction);

  void fireTransfer(int direction, long bytesTransferred, int percentDone, String text);

  void fireEndTransfer(int direction);

  void fireHeader(String field, String value);

  void firePITrail(int direction, String message);

  void fireMailboxACL(String mailbox, String user, String rights);

  void fireMailboxList(String mailbox, String separator, String flags);

  /**
   * Takes the same six fields, in the same order, as the full constructor of MessageInfo2.
   */
  void fireMessageInfo(String messageId, String subject, String messageDate, String from, String flags, int size);

  void fireMessagePart(String partId, int size, String contentType, String fileName, String contentEncoding, String parameters, String multipartMode);
}
