/*
 * Holds only its source, and only code in this package can construct it.
 */
package teltetix;

public class RestEvalEntityEvent extends java.util.EventObject {

  RestEvalEntityEvent(Object source) {
    super(source);
  }

}
