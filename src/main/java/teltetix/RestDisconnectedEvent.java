/*
 * A null source makes the inherited EventObject constructor throw IllegalArgumentException.
 */
package teltetix;

public class RestDisconnectedEvent extends java.util.EventObject {

  RestDisconnectedEvent(Object source) {
    super(source);
  }

}
