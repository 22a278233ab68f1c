/*
 * Event object holding only its source, passed to XmppEventListener.sync.
 */
package teltetix;

public class XmppSyncEvent extends java.util.EventObject {

  XmppSyncEvent(Object source) {
    super(source);
  }

}
