/*
 * Holds only the source object, which getSource returns.
 */
package teltetix;

public class RestMetaEvent extends java.util.EventObject {

  RestMetaEvent(Object source) {
    super(source);
  }

}
