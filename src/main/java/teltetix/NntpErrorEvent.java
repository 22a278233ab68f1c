/*
 * Argument of NntpEventListener.error; the source is its only state.
 */
package teltetix;

public class NntpErrorEvent extends java.util.EventObject {

  NntpErrorEvent(Object source) {
    super(source);
  }

}
