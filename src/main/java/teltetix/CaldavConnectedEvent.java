/*
 * Argument of CaldavEventListener.connected; source only, built inside teltetix.
 */
package teltetix;

public class CaldavConnectedEvent extends java.util.EventObject {

  CaldavConnectedEvent(Object source) {
    super(source);
  }

}
