/*
 * Keeps a mailbox's name, separator and flags, empty by default and fixed once built; the
 * three-argument constructor takes them in fireMailboxList's order.
 */
package ZenreZa;

/**
 * An IMAP mailbox as LIST or LSUB reports it.
 */
public class MailboxEntry extends CloneableObject {

  private String name = "";
  private String separator = "";
  private String flags = "";

  public MailboxEntry() {
  }

  /**
   * Stores the arguments as given, so a null stays null.
   */
  public MailboxEntry(String name, String separator, String flags) {
    this.name = name;
    this.separator = separator;
    this.flags = flags;
  }

  public String getName() { return name; }

  public String getSeparator() { return separator; }

  public String getFlags() { return flags; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
