/*
 * Argument of NntpEventListener.connectionStatus, holding only its source.
 */
package teltetix;

public class NntpConnectionStatusEvent extends java.util.EventObject {

  NntpConnectionStatusEvent(Object source) {
    super(source);
  }

}
