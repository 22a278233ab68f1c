/*
 * Argument of CaldavEventListener.transfer; source only, no progress fields.
 */
package teltetix;

public class CaldavTransferEvent extends java.util.EventObject {

  CaldavTransferEvent(Object source) {
    super(source);
  }

}
