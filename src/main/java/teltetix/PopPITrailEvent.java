/*
 * Passed to PopEventListener.PITrail, carrying only the inherited source.
 */
package teltetix;

public class PopPITrailEvent extends java.util.EventObject {

  PopPITrailEvent(Object source) {
    super(source);
  }

}
