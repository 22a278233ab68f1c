/*
 * Argument of RssEventListener.status, holding nothing but the source.
 */
package teltetix;

public class RssStatusEvent extends java.util.EventObject {

  RssStatusEvent(Object source) {
    super(source);
  }

}
