/*
 * Passed to NntpEventListener.groupList, and carries only the source.
 */
package teltetix;

public class NntpGroupListEvent extends java.util.EventObject {

  NntpGroupListEvent(Object source) {
    super(source);
  }

}
