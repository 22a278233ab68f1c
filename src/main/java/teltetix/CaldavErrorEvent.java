/*
 * Argument of CaldavEventListener.error; source only, no error fields.
 */
package teltetix;

public class CaldavErrorEvent extends java.util.EventObject {

  CaldavErrorEvent(Object source) {
    super(source);
  }

}
