package teltetix;

public class ImapMailboxACLEvent extends java.util.EventObject {

  public String mailbox = null;
  public String user = null;
  public String rights = null;

  ImapMailboxACLEvent(Object source) {
    super(source);
  }

}
