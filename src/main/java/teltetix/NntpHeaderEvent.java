/*
 * Argument of NntpEventListener.header, carrying only its source object.
 */
package teltetix;

public class NntpHeaderEvent extends java.util.EventObject {

  NntpHeaderEvent(Object source) {
    super(source);
  }

}
