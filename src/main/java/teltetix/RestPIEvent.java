/*
 * Event with no data beyond its source, created only within this package.
 */
package teltetix;

public class RestPIEvent extends java.util.EventObject {

  RestPIEvent(Object source) {
    super(source);
  }

}
