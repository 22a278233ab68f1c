/*
 * Error-stream output chunk, given as raw bytes plus an EOL flag.
 */
package teltetix;

public class RexecStderrEvent extends java.util.EventObject {

  public byte[] text = null;
  public boolean EOL = false;

  RexecStderrEvent(Object source) {
    super(source);
  }

}
