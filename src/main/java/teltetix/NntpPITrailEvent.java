/*
 * Passed to NntpEventListener.PITrail; its inherited source is its only state.
 */
package teltetix;

public class NntpPITrailEvent extends java.util.EventObject {

  NntpPITrailEvent(Object source) {
    super(source);
  }

}
