/*
 * Fronts a remote command-execution engine that keeps all connection state: getters read from it,
 * and engine-backed setters forward their value and rethrow checked engine exceptions as
 * TelteTixException. A runtime key check runs lazily before the first operation call; if it fails
 * and a Context was given, a modal evaluation dialog is shown, otherwise the failure propagates.
 * Each fire method packs its arguments into an event object for the one registered listener, and a
 * listener that throws is turned into an error event and reported back to the engine.
 */
package teltetix;

import android.os.Handler;

/**
 * Wraps an engine object and passes each property through to it. Checked engine exceptions are
 * rethrown as TelteTixException, and the engine's callbacks are turned into events for a single
 * listener.
 */
public class Rexec implements ZenreZa.ShellEventListener, java.io.Serializable {

  private transient String pendingText = null;

  /**
   * The about text for this component.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }
  /**
   * Ignores its argument, so getAbout keeps returning the text from AboutPropertyEditor whatever
   * is set.
   */
  public void setAbout(String s) {}

  /**
   * Created in the constructor and not reassigned anywhere in this class; every property and
   * operation delegates to it.
   */
  private ZenreZa.RexecEngine engine = null;
  /**
   * Transient, so a deserialized instance starts with no listener, and each fire method then drops
   * its event silently.
   */
  private transient RexecEventListener eventListener = null;
  /**
   * Null or empty means no key was supplied; getRuntimeLicense then tries a machine-key lookup and
   * caches the result here.
   */
  private String runtimeLicense = null;
  /**
   * Becomes true after the first license check that succeeds or shows the dialog, so the check
   * does not run again on this instance.
   */
  private boolean evaluated = false;
  /**
   * Used only to build the evaluation dialog; checkLicense clears it on every path, and a null
   * Context makes a failed check throw instead of showing the dialog.
   */
  private android.content.Context context = null;


  public Rexec(android.content.Context context) {
    this(context, null);
  }

  public Rexec(android.content.Context context, String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    this.context = context;
    try {
      // This instance is passed for both arguments; Rexec implements ZenreZa.ShellEventListener,
      // which lets the engine call back into it.
      engine = new ZenreZa.RexecEngine(this, this);
      // The defaults below are applied while initializing is true, and the flag is cleared on both
      // the normal and the catch path, so a failing default does not leave the engine marked as
      // initializing.
      engine.initializing = true;
      // Looper.myLooper() is null on a thread without a message loop, so this tells the engine
      // whether the constructing thread has one.
      engine.setLooperAvailable(android.os.Looper.myLooper() != null);
      engine.setRemoteHost("");
      engine.setRemotePassword("");
      engine.setRemoteUser("");
      engine.setTimeout(60);

      engine.initializing = false;
    } catch (ZenreZa.SnppException e) {
      engine.initializing = false;
    }
  }

  public Rexec() {
    this(null, null);
  }

  public Rexec(String runtimeLicense) {
    this(null, runtimeLicense);
  }

  /**
   * The number of bytes sent to the server.
   */
  public int getBytesSent() {
    return engine.getBytesSent();
  }

  /**
   * The command to be executed on the server.
   */
  public String getCommand() {
    return engine.getCommand();
  }
  public void setCommand(String command) throws TelteTixException {
    try {
      engine.setCommand(command);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Whether the host is connected.
   */
  public boolean isConnected() {
    return engine.isConnected();
  }
  public void setConnected(boolean connected) throws TelteTixException {
    try {
      engine.setConnected(connected);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Whether the end of the output has been reached.
   */
  public boolean isEOF() {
    return engine.isEOF();
  }

  /**
   * The end of line sequence used for standard output.
   */
  public byte[] getEOL() {
    return engine.getEOL();
  }
  public void setEOL(byte[] EOL) throws TelteTixException {
    try {
      // The array is cloned, so later changes to the caller's array do not reach the engine; null
      // is passed through as null.
      engine.setEOL((EOL != null) ? EOL.clone() : null);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setEOL(byte[] b, int start, int count) throws TelteTixException {
    try {
      engine.setEOL(ZenreZa.Codec.subArray(b, start, count));
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setEOL(String b) throws TelteTixException {
    try {
      // Uses the platform default charset, so the bytes may differ between devices. A null string
      // throws NullPointerException rather than TelteTixException.
      engine.setEOL(b.getBytes());
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The end of line sequence used for standard error.
   */
  public byte[] getErrEOL() {
    return engine.getErrEOL();
  }
  public void setErrEOL(byte[] errEOL) throws TelteTixException {
    try {
      engine.setErrEOL((errEOL != null) ? errEOL.clone() : null);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setErrEOL(byte[] b, int start, int count) throws TelteTixException {
    try {
      engine.setErrEOL(ZenreZa.Codec.subArray(b, start, count));
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setErrEOL(String b) throws TelteTixException {
    try {
      // Same charset and null behavior as setEOL(String).
      engine.setErrEOL(b.getBytes());
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The last error message.
   */
  public String getErrorMessage() {
    return engine.getErrorMessage();
  }

  /**
   * This property includes the firewall information for the component.
   */
  public Firewall getFirewall() {
    ZenreZa.FirewallConfig config = engine.getFirewall();
    // A null engine config maps to null; otherwise a new Firewall wrapper is made on each call, so
    // two calls never return the same object.
    return config != null ? new Firewall(config) : null;
  }
  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      engine.setFirewall(firewall != null ? firewall.getConfig() : null);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Specifies the network interface to be used to make the connection.
   */
  public String getLocalHost() {
    return engine.getLocalHost();
  }
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      engine.setLocalHost(localHost);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The local port to use to make the connection.
   */
  public int getLocalPort() {
    return engine.getLocalPort();
  }
  public void setLocalPort(int localPort) throws TelteTixException {
    try {
      engine.setLocalPort(localPort);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The host to which the component connects and sends the command to execute.
   */
  public String getRemoteHost() {
    return engine.getRemoteHost();
  }
  public void setRemoteHost(String remoteHost) throws TelteTixException {
    try {
      engine.setRemoteHost(remoteHost);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The password used to authenticate on the Rexec server.
   */
  public String getRemotePassword() {
    return engine.getRemotePassword();
  }
  public void setRemotePassword(String remotePassword) throws TelteTixException {
    try {
      engine.setRemotePassword(remotePassword);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The TCP port for the Rexec server.
   */
  public int getRemotePort() {
    return engine.getRemotePort();
  }
  public void setRemotePort(int remotePort) throws TelteTixException {
    try {
      engine.setRemotePort(remotePort);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The user id used to authenticate on the Rexec server.
   */
  public String getRemoteUser() {
    return engine.getRemoteUser();
  }
  public void setRemoteUser(String remoteUser) throws TelteTixException {
    try {
      engine.setRemoteUser(remoteUser);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Error information returned from the server.
   */
  public byte[] getStderr() {
    return engine.getStderr();
  }

  /**
   * This property contains the data to send to the server after a command is entered.
   */
  public void setStdin(byte[] stdin) throws TelteTixException {
    try {
      // Cloned like the EOL arrays, so the caller may reuse its buffer after this returns.
      engine.setStdin((stdin != null) ? stdin.clone() : null);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setStdin(byte[] b, int start, int count) throws TelteTixException {
    try {
      engine.setStdin(ZenreZa.Codec.subArray(b, start, count));
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }
  public void setStdin(String b) throws TelteTixException {
    try {
      // Encodes with the platform default charset; a null string throws NullPointerException,
      // which the catch does not wrap.
      engine.setStdin(b.getBytes());
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Data returned from the server.
   */
  public byte[] getStdout() {
    return engine.getStdout();
  }

  /**
   * The timeout for the component.
   */
  public int getTimeout() {
    return engine.getTimeout();
  }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.setTimeout(timeout);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * A valid runtime license for the component.
   */
  public String getRuntimeLicense() {
    // Looks up a machine key only when no key is held; any exception from the lookup is swallowed
    // and leaves the field null, which is returned as an empty string. A found key is cached, so
    // later calls skip the lookup.
    if ((runtimeLicense == null) || (runtimeLicense.length() <= 0)) {
      try {
        runtimeLicense = ZenreZa.LicenseManager.checkMachineKey(22, Rexec.class, new int[1]);
      } catch (Exception e) {
      }
    }
    return runtimeLicense == null ? "" : runtimeLicense;
  }
  public void setRuntimeLicense(String key) {
    // Null and empty keys are ignored and keep the current value. The string "-" is non-empty, so
    // it is first stored and then cleared by the next check, which resets the field to null and
    // brings back the lazy lookup.
    if ((key != null) && (key.length() > 0)) {
      runtimeLicense = key;
    }
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }
  /**
   * On a RuntimeException the message is logged; without a Context the exception is rethrown,
   * otherwise the dialog is shown and the exception swallowed. Errors that are not
   * RuntimeExceptions pass straight through. The finally block clears context on every path, so a
   * dialog can appear at most once.
   */
  private void checkLicense() {
    try {
      ZenreZa.LicenseManager.checkRuntimeKey(22, Rexec.class, runtimeLicense);
    } catch (java.lang.RuntimeException e) {
      android.util.Log.e("IP*Works! V8", e.getMessage());
      if (context == null)
        throw e;
      String msg = "";
      msg += "IP*Works! V8 (Rexec component).\r\n";
      msg += "This application uses an evaluation version of the component. ";
      msg += "You may test it for a period of 30 days as specified in the Licensing ";
      msg += "Agreement.  Further use requires a license.  For more information, ";
      msg += "please visit www.vendor.example.";

      showEvaluationDialog(msg);
      evaluated = true;
    } finally {
      context = null;
    }
  }

  /**
   * When the calling thread has no Looper, one is prepared and this method blocks in Looper.loop()
   * until OK is pressed, so the calling operation waits for the user; with an existing Looper the
   * dialog is queued and the method returns at once.
   */
  private void showEvaluationDialog(final String msg){
    final android.app.AlertDialog.Builder builder;
    Handler handler;

    boolean startMessageLoop = android.os.Looper.myLooper() == null;
    if (startMessageLoop) {
      android.os.Looper.prepare();
    }

    builder = new android.app.AlertDialog.Builder(context);
    // new Handler() binds to the current thread's Looper and throws if there is none, which is why
    // prepare() must come first.
    handler = new Handler();

    final boolean quitOnClose = startMessageLoop;
    final android.os.Handler handler1 = handler;
    android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
      public void onClick(android.content.DialogInterface dialog, int id) {
        dialog.dismiss();
        if (quitOnClose){
          // The quit goes through handler1, so it runs on the thread whose Looper this method
          // prepared, and Looper.myLooper() inside run() names that loop.
          handler1.post(new Runnable() {
            public void run() {
              android.os.Looper.myLooper().quit();
            }
          });
        }
      }
    };
    // Not cancelable, so back presses and outside taps cannot dismiss it; only OK can end the loop
    // below.
    builder.setMessage(msg)
    .setCancelable(false)
    .setPositiveButton("OK", onClickListener);
    if (startMessageLoop) {
        // Queued rather than shown directly so that show() runs from inside the loop started
        // below.
        handler.post(new Runnable() {
          public void run() {
            builder.show();
          }
        });

      // Blocks until the quit posted by the OK handler runs.
      android.os.Looper.loop();
      android.util.Log.d("SSL", "Out of looper!");
    }
	else {
      // Returns at once and the dialog appears when the existing loop next runs, so the calling
      // operation continues without waiting.
      builder.show();      
    }
  }

  /**
   *
   * @param configurationString The configuration string.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      // The first call to any of the six operations runs the check. If checkLicense rethrows,
      // evaluated stays false, the RuntimeException escapes unwrapped because only SnppException
      // is caught, and the next call checks again.
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      return engine.config(configurationString);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Disconnect from the remote host.
   */
  public void disconnect() throws TelteTixException {
    try {
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      engine.disconnect();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * This method processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      engine.doEvents();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Executes the given command on the remote host.
   *
   * @param command The command to execute.
   */
  public void execute(String command) throws TelteTixException {
    try {
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      engine.execute(command);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  public void interrupt() throws TelteTixException {
    try {
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      engine.interrupt();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Sends input to the remote process.
   */
  public void send(byte[] input) throws TelteTixException {
    try {
      if (!evaluated) {
        checkLicense();
        evaluated = true;
      }
      // The array is passed as is, unlike setStdin, which clones its argument.
      engine.send(input);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * If the listener throws anything, the Throwable is wrapped in an SnppException built with code
   * -1, sent to the listener's error callback and then reported to the engine. If the error
   * callback itself throws, that escapes this method and the engine report is skipped.
   */
  public void fireConnected(int statusCode, String description) {
    if (eventListener != null) {
      RexecConnectedEvent evt = new RexecConnectedEvent(this);
      evt.statusCode = statusCode;
      evt.description = description;
      try {
        eventListener.connected(evt);
      } catch (Throwable t) {
        // For a listener that throws with message "boom", the description is "External application
        // error: boom"; a null message gives "External application error: null" through string
        // concatenation.
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());

        RexecErrorEvent errEvent = new RexecErrorEvent(this);
        errEvent.errorCode = ex.getCode();
        errEvent.description = ex.getMessage();
        eventListener.error(errEvent);

        engine.reportException(ex);

        return;
      }
    }
  }

  /**
   * Same delivery and failure handling as fireConnected, also carrying the connection event name.
   */
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      RexecConnectionStatusEvent evt = new RexecConnectionStatusEvent(this);
      evt.connectionEvent = connectionEvent;
      evt.statusCode = statusCode;
      evt.description = description;
      try {
        eventListener.connectionStatus(evt);
      } catch (Throwable t) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());

        RexecErrorEvent errEvent = new RexecErrorEvent(this);
        errEvent.errorCode = ex.getCode();
        errEvent.description = ex.getMessage();
        eventListener.error(errEvent);

        engine.reportException(ex);

        return;
      }
    }
  }

  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      RexecDisconnectedEvent evt = new RexecDisconnectedEvent(this);
      evt.statusCode = statusCode;
      evt.description = description;
      try {
        eventListener.disconnected(evt);
      } catch (Throwable t) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());

        RexecErrorEvent errEvent = new RexecErrorEvent(this);
        errEvent.errorCode = ex.getCode();
        errEvent.description = ex.getMessage();
        eventListener.error(errEvent);

        engine.reportException(ex);

        return;
      }
    }
  }

  /**
   * Unlike the other fire methods, a throwing error callback is not called again with the wrapped
   * failure; the SnppException goes only to the engine, so a faulty error handler cannot trigger
   * itself.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      RexecErrorEvent evt = new RexecErrorEvent(this);
      evt.errorCode = errorCode;
      evt.description = description;
      try {
        eventListener.error(evt);
      } catch (Throwable t) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());
        engine.reportException(ex);
        return;
      }
    }
  }

  /**
   * The text array is handed to the listener without a copy, so the listener gets the same bytes
   * this method received.
   */
  public void fireStderr(byte[] text, boolean EOL) {
    if (eventListener != null) {
      RexecStderrEvent evt = new RexecStderrEvent(this);
      evt.text = text;
      evt.EOL = EOL;
      try {
        eventListener.stderr(evt);
      } catch (Throwable t) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());

        RexecErrorEvent errEvent = new RexecErrorEvent(this);
        errEvent.errorCode = ex.getCode();
        errEvent.description = ex.getMessage();
        eventListener.error(errEvent);

        engine.reportException(ex);

        return;
      }
    }
  }

  /**
   * Same as fireStderr, but delivered through the stdout callback.
   */
  public void fireStdout(byte[] text, boolean EOL) {
    if (eventListener != null) {
      RexecStdoutEvent evt = new RexecStdoutEvent(this);
      evt.text = text;
      evt.EOL = EOL;
      try {
        eventListener.stdout(evt);
      } catch (Throwable t) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(t, -1,
          "External application error: " + t.getMessage());

        RexecErrorEvent errEvent = new RexecErrorEvent(this);
        errEvent.errorCode = ex.getCode();
        errEvent.description = ex.getMessage();
        eventListener.error(errEvent);

        engine.reportException(ex);

        return;
      }
    }
  }


  /**
   * Holds only one listener: a second add replaces the first without throwing, although
   * TooManyListenersException is declared.
   */
  public synchronized void addRexecEventListener(RexecEventListener listener) throws java.util.TooManyListenersException {
    eventListener = listener;
  }

  /**
   * Clears the listener whatever argument is passed, even one that was never added.
   */
  public synchronized void removeRexecEventListener(RexecEventListener listener) {
    eventListener = null;
  }


}
