/*
 * Passes RemoteExecBase events to an optional ShellEventListener: connection, disconnection,
 * stdout, stderr and errors, with stderr also going on to the base class. The remote port defaults
 * to 514. The first value set also becomes the initial value.
 */
package ZenreZa;

public class ProcessOutputAdapter extends RemoteExecBase
 {

	  public ProcessOutputAdapter(Object eventObject, Object eventSource) {
	    super(eventSource);
	    if (eventObject instanceof ShellEventListener)
	      listener = (ShellEventListener)eventObject;
	    // A failure while setting the default port is ignored, so construction still succeeds.
	    try { setRemotePort(514); } catch (SnppException e) { }

	  }

	  public String getStatusText()
	   { return statusText(); }
	  public void setValue(String value) {
	    // When there is no current value yet, the initial value is set first, so the first value
	    // given becomes both; later calls only go through applyValue.
	    if (getCurrentValue().length() == 0) setInitialValue(value);
	    applyValue(value);
	  }

	  public String getCurrentValue()
	   { return currentValue(); }
	  public void setInitialValue(String value) {
	      applyInitialValue(value);
	    }

	  @Override
	  public void fireConnected(int statusCode, String description) {
	    if (listener != null)
	      listener.fireConnected(statusCode, description);
	  }

	  @Override
	  public void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {
	    if (listener != null)
	      listener.fireConnectionStatus(connectionEvent, statusCode, description);
	  }

	  @Override
	  public void fireDisconnected(int statusCode, String description) {
	    if (listener != null)
	      listener.fireDisconnected(statusCode, description);
	  }

	  @Override
	  public void fireStdout(byte[] text, boolean eol) {
	    if (listener != null)
	      listener.fireStdout(text, eol);
	  }


	  @Override
	  public void fireStderr(byte[] text, boolean eol) {
	    if (listener != null)
	      listener.fireStderr(text, eol);
	    super.fireStderr(text, eol);
	  }

	  @Override
	  public void fireError(int errorCode, String description) {
	    if (listener != null)
	      listener.fireError(errorCode, description);
	  }

	  private ShellEventListener listener = null;
}
