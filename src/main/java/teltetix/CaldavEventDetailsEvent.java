/*
 * Argument of CaldavEventListener.eventDetails; source only, built inside teltetix.
 */
package teltetix;

public class CaldavEventDetailsEvent extends java.util.EventObject {

  CaldavEventDetailsEvent(Object source) {
    super(source);
  }

}
