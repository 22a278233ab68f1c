/*
 * Argument of PopEventListener.error; the source is its only state.
 */
package teltetix;

public class PopErrorEvent extends java.util.EventObject {

  PopErrorEvent(Object source) {
    super(source);
  }

}
