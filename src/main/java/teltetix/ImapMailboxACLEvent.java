/*
 * Adds no fields to EventObject, and its package-private constructor limits where it can be
 * created.
 */
package teltetix;

public class ImapMailboxACLEvent extends java.util.EventObject {

  ImapMailboxACLEvent(Object source) {
    super(source);
  }

}
