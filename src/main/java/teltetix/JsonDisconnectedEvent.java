/*
 * Argument of JsonEventListener.disconnected; its source is its only state.
 */
package teltetix;

public class JsonDisconnectedEvent extends java.util.EventObject {

  JsonDisconnectedEvent(Object source) {
    super(source);
  }

}
