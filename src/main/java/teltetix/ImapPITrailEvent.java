/*
 * Event with no payload beyond the source object it inherits.
 */
package teltetix;

public class ImapPITrailEvent extends java.util.EventObject {

  ImapPITrailEvent(Object source) {
    super(source);
  }

}
