/*
 * Event with no payload beyond the source object it inherits.
 */
package teltetix;

public class RestErrorEvent extends java.util.EventObject {

  RestErrorEvent(Object source) {
    super(source);
  }

}
