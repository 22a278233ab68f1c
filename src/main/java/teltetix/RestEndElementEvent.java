/*
 * Adds no fields to EventObject, and its package-private constructor limits where it is created.
 */
package teltetix;

public class RestEndElementEvent extends java.util.EventObject {

  RestEndElementEvent(Object source) {
    super(source);
  }

}
