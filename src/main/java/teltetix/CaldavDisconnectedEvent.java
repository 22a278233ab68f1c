/*
 * Argument of CaldavEventListener.disconnected; source only, built inside teltetix.
 */
package teltetix;

public class CaldavDisconnectedEvent extends java.util.EventObject {

  CaldavDisconnectedEvent(Object source) {
    super(source);
  }

}
