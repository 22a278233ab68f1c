/*
 * Argument of JsonEventListener.connected, carrying only the source.
 */
package teltetix;

public class JsonConnectedEvent extends java.util.EventObject {

  JsonConnectedEvent(Object source) {
    super(source);
  }

}
