/*
 * Argument of RssEventListener.header, and carries only its source.
 */
package teltetix;

public class RssHeaderEvent extends java.util.EventObject {

  RssHeaderEvent(Object source) {
    super(source);
  }

}
