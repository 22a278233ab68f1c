/*
 * Event with no payload; the source given to the constructor is its only state.
 */
package teltetix;

public class ImapErrorEvent extends java.util.EventObject {

  ImapErrorEvent(Object source) {
    super(source);
  }

}
