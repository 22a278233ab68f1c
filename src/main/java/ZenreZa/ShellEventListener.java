package ZenreZa;

/**
 * The interface for receiving events from a component.
 */
public interface ShellEventListener
{

  /**
   *  Fired with a block of standard output data.
   *
   * @param  stdOutData - The block of data.
   * @param  EOF - Whether this is the end of the data.
   */
  void fireStdout(byte[] stdOutData, boolean EOF);

  /**
   *  Fired when the component connects to the server.
   *
   * @param  statusCode - The status code.
   * @param  description - A text description of the status.
   */
  void fireConnected(int statusCode, String description);

  /**
   *  Fired with a block of standard error data.
   *
   * @param  stdErrData - The block of data.
   * @param  EOF - Whether this is the end of the data.
   */
  void fireStderr(byte[] stdErrData, boolean EOF);

  /**
   *  Fired to indicate changes in the connection's state.
   *
   * @param  connectionEvent - This is a description of the event being reported.
   * @param  eventCode - The code associated with the event.
   * @param  description - A text description of the event.
   */
  void fireConnectionStatus(String connectionEvent, int eventCode, String description);

  /**
   *  Fired immediately after the component disconnects from a host.
   *
   * @param  statusCode - The status code.
   * @param  description - A text description of the status.
   */
  void fireDisconnected(int statusCode, String description);

  /**
   *  Fired whenever an error occurs.
   *
   * @param  errorCode - The error code.
   * @param  description - The definition of the error.
   */
  void fireError(int errorCode, String description);

}
