/*
 * Event with no fields of its own beyond the inherited source.
 */
package teltetix;

public class ImapConnectionStatusEvent extends java.util.EventObject {

  ImapConnectionStatusEvent(Object source) {
    super(source);
  }

}
