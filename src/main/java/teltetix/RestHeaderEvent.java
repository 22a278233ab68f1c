/*
 * Event object whose only state is the inherited source.
 */
package teltetix;

public class RestHeaderEvent extends java.util.EventObject {

  RestHeaderEvent(Object source) {
    super(source);
  }

}
