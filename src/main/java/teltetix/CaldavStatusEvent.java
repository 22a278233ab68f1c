/*
 * Argument of CaldavEventListener.status; source only, built inside teltetix.
 */
package teltetix;

public class CaldavStatusEvent extends java.util.EventObject {

  CaldavStatusEvent(Object source) {
    super(source);
  }

}
