/*
 * Event carrying only its source, created only within this package.
 */
package teltetix;

public class ImapMailboxListEvent extends java.util.EventObject {

  ImapMailboxListEvent(Object source) {
    super(source);
  }

}
