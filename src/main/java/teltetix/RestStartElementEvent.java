/*
 * Event carrying just its source, constructible only within this package.
 */
package teltetix;

public class RestStartElementEvent extends java.util.EventObject {

  RestStartElementEvent(Object source) {
    super(source);
  }

}
