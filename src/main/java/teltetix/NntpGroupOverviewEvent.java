/*
 * Argument of NntpEventListener.groupOverview, holding nothing but its source.
 */
package teltetix;

public class NntpGroupOverviewEvent extends java.util.EventObject {

  NntpGroupOverviewEvent(Object source) {
    super(source);
  }

}
