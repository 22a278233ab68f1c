/*
 * Event object holding only its source, passed to XmppEventListener.buddyUpdate.
 */
package teltetix;

public class XmppBuddyUpdateEvent extends java.util.EventObject {

  XmppBuddyUpdateEvent(Object source) {
    super(source);
  }

}
