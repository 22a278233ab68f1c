/*
 * Argument of SnppEventListener.error; its only state is the source.
 */
package teltetix;

public class SnppErrorEvent extends java.util.EventObject {

  SnppErrorEvent(Object source) {
    super(source);
  }

}
