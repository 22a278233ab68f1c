/*
 * Passed to RssEventListener.error, holding nothing but its source.
 */
package teltetix;

public class RssErrorEvent extends java.util.EventObject {

  RssErrorEvent(Object source) {
    super(source);
  }

}
