/*
 * Argument of CaldavEventListener.header; source only, built inside teltetix.
 */
package teltetix;

public class CaldavHeaderEvent extends java.util.EventObject {

  CaldavHeaderEvent(Object source) {
    super(source);
  }

}
