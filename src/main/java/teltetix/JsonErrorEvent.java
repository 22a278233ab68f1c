/*
 * Argument of JsonEventListener.error, with no payload beyond the source.
 */
package teltetix;

public class JsonErrorEvent extends java.util.EventObject {

  JsonErrorEvent(Object source) {
    super(source);
  }

}
