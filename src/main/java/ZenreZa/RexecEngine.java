/*
 * Maps RemoteUser and RemotePassword onto the first and second names that RemoteExecBase sends,
 * sets RemotePort to 512 by default, and passes each fire hook to a ShellEventListener when the
 * event object is one; otherwise every hook does nothing.
 */
package ZenreZa;

/**
 * The rexec client of teltetix.Rexec (port 512): RemoteExecBase with the user and password as
 * the two names it sends; events go on to the component.
 */
public class RexecEngine extends RemoteExecBase {

  private ShellEventListener listener = null;

  public RexecEngine(Object eventObject, Object eventSource) {
    super(eventSource);
    if (eventObject instanceof ShellEventListener)
      listener = (ShellEventListener) eventObject;
    // In the code shown, setRemotePort only stores the value, so the empty catch drops nothing;
    // callers can still set another port afterwards.
    try { setRemotePort(512); } catch (SnppException e) { }
  }

  public String getRemoteUser() { return initialValue(); }
  /**
   * The user is stored after Codec.normalize, and execute sends it zero-terminated right after the
   * standard-error port.
   */
  public void setRemoteUser(String user) throws SnppException { applyInitialValue(user); }

  public String getRemotePassword() { return currentValue(); }
  public void setRemotePassword(String password) throws SnppException { applyValue(password); }

  /** The message with which the server refused the command. */
  public String getErrorMessage() { return statusText(); }

  @Override
  protected void fireConnected(int statusCode, String description) {
    if (listener != null) listener.fireConnected(statusCode, description);
  }

  @Override
  protected void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {
    // The host argument is dropped here because the listener's fireConnectionStatus takes only the
    // event, code and description.
    if (listener != null) listener.fireConnectionStatus(connectionEvent, statusCode, description);
  }

  @Override
  protected void fireDisconnected(int statusCode, String description) {
    if (listener != null) listener.fireDisconnected(statusCode, description);
  }

  @Override
  protected void fireStdout(byte[] text, boolean eol) {
    if (listener != null) listener.fireStdout(text, eol);
  }

  @Override
  protected void fireStderr(byte[] text, boolean eol) {
    if (listener != null) listener.fireStderr(text, eol);
  }

  @Override
  protected void fireError(int errorCode, String description) {
    if (listener != null) listener.fireError(errorCode, description);
  }
}
