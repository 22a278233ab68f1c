/*
 * Argument of CaldavEventListener.connectionStatus; source only, package-private constructor.
 */
package teltetix;

public class CaldavConnectionStatusEvent extends java.util.EventObject {

  CaldavConnectionStatusEvent(Object source) {
    super(source);
  }

}
