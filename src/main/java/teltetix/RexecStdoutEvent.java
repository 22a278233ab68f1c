/*
 * Standard-output chunk, given as raw bytes plus an EOL flag.
 */
package teltetix;

public class RexecStdoutEvent extends java.util.EventObject {

  public byte[] text = null;
  public boolean EOL = false;

  RexecStdoutEvent(Object source) {
    super(source);
  }

}
