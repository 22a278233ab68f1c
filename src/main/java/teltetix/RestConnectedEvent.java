/*
 * Holds just the source object, which the inherited getSource returns.
 */
package teltetix;

public class RestConnectedEvent extends java.util.EventObject {

  RestConnectedEvent(Object source) {
    super(source);
  }

}
