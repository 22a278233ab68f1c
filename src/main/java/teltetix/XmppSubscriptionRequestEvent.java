/*
 * Event object holding only its source, passed to XmppEventListener.subscriptionRequest.
 */
package teltetix;

public class XmppSubscriptionRequestEvent extends java.util.EventObject {

  XmppSubscriptionRequestEvent(Object source) {
    super(source);
  }

}
