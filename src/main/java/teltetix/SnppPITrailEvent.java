/*
 * Passed to SnppEventListener.PITrail, carrying only its source object.
 */
package teltetix;

public class SnppPITrailEvent extends java.util.EventObject {

  SnppPITrailEvent(Object source) {
    super(source);
  }

}
