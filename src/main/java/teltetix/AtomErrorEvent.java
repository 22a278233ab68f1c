/*
 * Argument of AtomEventListener.error; holds only its source, no error details.
 */
package teltetix;

public class AtomErrorEvent extends java.util.EventObject {

  AtomErrorEvent(Object source) {
    super(source);
  }

}
