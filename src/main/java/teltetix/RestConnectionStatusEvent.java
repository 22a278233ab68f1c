/*
 * Event with no payload; the source given to the constructor is its only state.
 */
package teltetix;

public class RestConnectionStatusEvent extends java.util.EventObject {

  RestConnectionStatusEvent(Object source) {
    super(source);
  }

}
