/*
 * Keeps the six fields of one fetched message, empty strings and zero size by default and
 * read-only after construction; the full constructor takes them in fireMessageInfo's order, its
 * messageDate stored as date.
 */
package ZenreZa;

/**
 * A message as an IMAP FETCH reports it.
 */
public class MessageInfo2 extends CloneableObject {

  private String messageId = "";
  private String subject = "";
  private String date = "";
  private String from = "";
  private String flags = "";
  private int size = 0;

  public MessageInfo2() {
  }

  /**
   * Arguments are stored unchecked, so a null string stays null rather than becoming empty.
   */
  public MessageInfo2(String messageId, String subject, String date, String from, String flags, int size) {
    this.messageId = messageId;
    this.subject = subject;
    this.date = date;
    this.from = from;
    this.flags = flags;
    this.size = size;
  }

  public String getMessageId() { return messageId; }

  public String getSubject() { return subject; }

  public String getDate() { return date; }

  public String getFrom() { return from; }

  public String getFlags() { return flags; }

  public int getSize() { return size; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
