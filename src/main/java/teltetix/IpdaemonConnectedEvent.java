/*
 * Connected event whose public fields start as null and zero; the constructor sets only the
 * source.
 */
package teltetix;

public class IpdaemonConnectedEvent extends java.util.EventObject {

  public String connectionId = null;
  public int statusCode = 0;
  public String description = null;

  IpdaemonConnectedEvent(Object source) {
    super(source);
  }

}
