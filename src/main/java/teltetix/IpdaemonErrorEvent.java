/*
 * Error code and text for error callbacks; only this package constructs it.
 */
package teltetix;

public class IpdaemonErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public java.lang.String description = null;

  IpdaemonErrorEvent(Object source) {
    super(source);
  }

}
