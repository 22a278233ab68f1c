/*
 * Argument of CaldavEventListener.freeBusy; source only, package-private constructor.
 */
package teltetix;

public class CaldavFreeBusyEvent extends java.util.EventObject {

  CaldavFreeBusyEvent(Object source) {
    super(source);
  }

}
