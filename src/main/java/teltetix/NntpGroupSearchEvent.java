/*
 * Passed to NntpEventListener.groupSearch, with no payload beyond the source.
 */
package teltetix;

public class NntpGroupSearchEvent extends java.util.EventObject {

  NntpGroupSearchEvent(Object source) {
    super(source);
  }

}
