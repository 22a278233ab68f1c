/*
 * Event object holding only its source, passed to XmppEventListener.messageIn.
 */
package teltetix;

public class XmppMessageInEvent extends java.util.EventObject {

  XmppMessageInEvent(Object source) {
    super(source);
  }

}
