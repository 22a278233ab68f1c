/*
 * Passed to PopEventListener.transfer; its only state is the source.
 */
package teltetix;

public class PopTransferEvent extends java.util.EventObject {

  PopTransferEvent(Object source) {
    super(source);
  }

}
