/*
 * Event with no payload, limited by its package-private constructor to this package.
 */
package teltetix;

public class RestStatusEvent extends java.util.EventObject {

  RestStatusEvent(Object source) {
    super(source);
  }

}
