package teltetix;

public class ImapMailboxListEvent extends java.util.EventObject {

  public String mailbox = null;
  public String separator = null;
  public String flags = null;

  ImapMailboxListEvent(Object source) {
    super(source);
  }

}
