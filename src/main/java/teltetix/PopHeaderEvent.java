/*
 * Passed to PopEventListener.header, and holds only its source.
 */
package teltetix;

public class PopHeaderEvent extends java.util.EventObject {

  PopHeaderEvent(Object source) {
    super(source);
  }

}
