/*
 * Wraps a DaemonCore TCP server engine behind accessors that throw TelteTixException, and turns
 * the core's callbacks into event objects for one listener. Property getters and setters hand
 * straight through to core. Before delegating, each action method runs a runtime license check
 * once per instance, which may block while showing a dialog when a Context was supplied. The fire
 * methods each build an event and pass it to the listener. A listener failure becomes an error
 * event for that listener and is also reported back to core.
 */
package teltetix;

import ZenreZa.ByteArrays;
import ZenreZa.SnppException;
import ZenreZa.DaemonCore;
import ZenreZa.DaemonEvents;
import ZenreZa.LicenseManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 *    TCP server component that accepts and manages multiple client connections.
 *    Events are delivered to a single IpdaemonEventListener.
 *
 */
public class Ipdaemon implements DaemonEvents, Serializable {

  private transient String pendingMessage = null;

  /**
   * Created in the constructor with this object passed twice; every accessor and action below
   * reads or drives it.
   */
  private DaemonCore core = null;
  /**
   * The single receiver of every fired event. It is transient, so a deserialized instance has no
   * listener until one is added again.
   */
  private transient IpdaemonEventListener eventListener = null;

  /**
   * Key from the constructor or setRuntimeLicense, or one cached by getRuntimeLicense;
   * checkEvaluation passes it to the runtime check.
   */
  private String runtimeLicense = null;
  /**
   * Set after the first successful license check so the action methods run that check only once
   * per instance.
   */
  private boolean evaluationShown = false;
  /**
   * Android context used only for the evaluation dialog; checkEvaluation clears it after the first
   * check, whatever the outcome.
   */
  private Context context = null;

  /**
   * The text comes from AboutPropertyEditor; setAbout ignores its argument, so the value can't be
   * changed.
   */
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /** Creates a new instance of Ipdaemon */
  public Ipdaemon(Context context, String licenseKey) {
    // Either argument may be null; the shorter constructors pass null for whichever one they omit.
    this.runtimeLicense = licenseKey;
    this.context = context;
    try {
      core = new DaemonCore(this, this);
      // Defaults are applied while initializing is raised; the flag is lowered after the try, so
      // it is cleared even when one of these setters throws.
      core.initializing = true;
      // Records whether the constructing thread already has a Looper.
      core.setHasLooper(Looper.myLooper() != null);
      // Defaults: empty line terminator, max line length 2048, not single-line mode, timeout 0, no
      // keep-alive, linger on, local port 0.
      core.setDefaultEOL(new byte[0]);
      core.setDefaultMaxLineLength(2048);
      core.setDefaultSingleLineMode(false);
      core.setDefaultTimeout(0);
      core.setKeepAlive(false);
      core.setLinger(true);
      core.setLocalPort(0);
    } catch (SnppException e) {}
    core.initializing = false;
  }

  public Ipdaemon() {
    this(null, null);
  }
  public Ipdaemon(Context context) {
    this(context, null);
  }
  public Ipdaemon(String licenseKey) {
    this(null, licenseKey);
  }

  public int getConnectionBacklog() {

    return core.getConnectionBacklog();
  }
  public void setConnectionBacklog(int connectionBacklog) throws TelteTixException {
    try {
      // Each setter below passes its value to core and rethrows SnppException as
      // TelteTixException, so a rejected value surfaces as the checked type.
      core.setConnectionBacklog(connectionBacklog);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public ConnectionMap getConnections() {

    // Every call builds a new ConnectionMap over the core's connections, so two calls don't return
    // the same wrapper object.
    return new ConnectionMap(core.getConnections(), true);
  }
  public byte[] getDefaultEOL() {

    return core.getDefaultEOL();
  }
  public void setDefaultEOL(byte[] defaultEOL) throws TelteTixException {
    try {
      // Stores a clone, so later changes to the caller's array don't alter the core's terminator;
      // null is passed on as null.
      core.setDefaultEOL((defaultEOL!=null)?defaultEOL.clone():null);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public int getDefaultMaxLineLength() {

    return core.getDefaultMaxLineLength();
  }
  public void setDefaultMaxLineLength(int defaultMaxLineLength) throws TelteTixException {
    try {
      core.setDefaultMaxLineLength(defaultMaxLineLength);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public boolean isDefaultSingleLineMode() {

    return core.isDefaultSingleLineMode();
  }
  public void setDefaultSingleLineMode(boolean defaultSingleLineMode) throws TelteTixException {
    try {
      core.setDefaultSingleLineMode(defaultSingleLineMode);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public int getDefaultTimeout() {

    return core.getDefaultTimeout();
  }
  public void setDefaultTimeout(int defaultTimeout) throws TelteTixException {
    try {
      core.setDefaultTimeout(defaultTimeout);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public boolean isKeepAlive() {

    return core.isKeepAlive();
  }
  public void setKeepAlive(boolean keepAlive) throws TelteTixException {
    try {
      core.setKeepAlive(keepAlive);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public boolean isLinger() {

    return core.isLinger();
  }
  public void setLinger(boolean linger) throws TelteTixException {
    try {
      core.setLinger(linger);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public boolean isListening() {

    return core.isListening();
  }
  public void setListening(boolean listening) throws TelteTixException {
    try {
      core.setListening(listening);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public String getLocalHost() {

    return core.getLocalHost();
  }
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      core.setLocalHost(localHost);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public int getLocalPort() {

    return core.getLocalPort();
  }
  public void setLocalPort(int localPort) throws TelteTixException {
    try {
      core.setLocalPort(localPort);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }
  public void setDefaultEOL(byte[] value, int size, int offset) throws TelteTixException {

    try {
      // The array goes through ByteArrays.slice with the given size and offset before the result
      // reaches the core.
      core.setDefaultEOL(ByteArrays.slice(value, size, offset));
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void setDefaultEOL(String value) throws TelteTixException {

    try {
      // Encoded with the platform default charset; a null string throws NullPointerException,
      // which this catch does not convert.
      core.setDefaultEOL(value.getBytes());
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public String getRuntimeLicense() {
    // A non-empty stored key is returned as is. Otherwise the key found by LicenseManager is
    // cached in runtimeLicense and any failure is ignored. Null becomes an empty string, so the
    // result is never null.
    if (runtimeLicense != null && runtimeLicense.length() > 0)
      return runtimeLicense;
    try {
      runtimeLicense = LicenseManager.checkMachineKey(12, Ipdaemon.class, new int[1]);
    } catch (Exception ex) {
    }
    return (runtimeLicense == null) ? "" : runtimeLicense;
  }
  public void setRuntimeLicense(String licenseKey) {
    // Null and empty keys leave the stored key unchanged. "-" is first stored here and then
    // cleared by the next test: setRuntimeLicense("-") leaves runtimeLicense null, so
    // getRuntimeLicense looks a key up again.
    if (licenseKey != null && licenseKey.length() > 0)
      runtimeLicense = licenseKey;
    if ("-".equals(licenseKey))
      runtimeLicense = null;
  }

  private void checkEvaluation ()
  {
    try {
        // Only RuntimeException is caught. Without a context it is logged and rethrown to the
        // calling action method, and evaluationShown stays false there, so the check repeats on
        // the next call.
        LicenseManager.checkRuntimeKey(12, Ipdaemon.class, runtimeLicense);
    } catch (RuntimeException ex) {
        Log.e("IP*Works! V8", ex.getMessage());
        if (context == null)
            throw ex;
        String msg = "IP*Works! V8 (Ipdaemon component).\r\n";
        msg += "This application uses an evaluation version of the component. ";
        msg += "You may test it for a period of 30 days as specified in the Licensing ";
        msg += "Agreement.  Further use requires a license.  For more information, ";
        msg += "please visit www.vendor.example.";
        // With a context, the failure is shown in a dialog instead of thrown, and the check counts
        // as done.
        showEvaluationDialog(msg);
        evaluationShown = true;
    } finally {
        // Runs on every outcome, so the dialog can appear at most once per instance, and any later
        // failing check rethrows.
        context = null;
    }
  }

  private void showEvaluationDialog(String msg) {
    final Looper myLooper = Looper.myLooper();
    // A thread without a Looper gets one prepared here and is then blocked in Looper.loop() until
    // the dialog's button quits it.
    final boolean ownsLooper = (myLooper == null);
    if (ownsLooper)
        Looper.prepare();
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // Created after Looper.prepare so it binds to this thread's looper; the OK listener posts the
    // quit through it.
    final Handler handler = new Handler();
    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            // Only a looper prepared by this method is quit; a caller's existing looper keeps
            // running.
            if (ownsLooper)
            {
                handler.post (new Runnable() {
                    public void run() {
                        Looper.myLooper().quit();
                    }});
            }
        }
    };
    // The dialog is not cancelable, so OK is the only way to close it and the only path that ends
    // a temporary loop.
    builder.setMessage(msg)
        .setCancelable(false)
        .setPositiveButton("OK", listener);
    if (ownsLooper) {
        // run a temporary looper until the dialog is dismissed
        handler.post (new Runnable() {
            // Posted so the dialog is shown once Looper.loop() below starts handling messages.
            public void run() {
                builder.show();
            }});
        // Blocks the calling action method until OK is pressed.
        Looper.loop();
        Log.d("SSL", "Out of looper!");
    } else {
        // With an existing looper the dialog is shown and this method returns at once.
        builder.show();
    }
  }

  public String config(String configurationString) throws TelteTixException {

    try {
      // The first action on an instance runs the license check; a RuntimeException from it passes
      // through unwrapped, because only SnppException is caught. Each action method below opens
      // with the same guard.
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      return core.config(configurationString);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void disconnect(String connectionId) throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.disconnect(connectionId);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void doEvents() throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.doEvents();
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void interrupt(String connectionId) throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.interrupt(connectionId);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void send(String connectionId, byte[] text) throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.send(connectionId, text);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void sendFile(String connectionId, String fileName) throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.sendFile(connectionId, fileName);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void sendLine(String connectionId, String text) throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.sendLine(connectionId, text);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void shutdown() throws TelteTixException {

    try {
      if (!evaluationShown) {
        checkEvaluation();
        evaluationShown = true;
      }
      core.shutdown();
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public void fireConnected(String eventconnectionId, int eventstatusCode, String eventdescription) {
    // Callbacks with no listener are dropped. A Throwable from the listener is wrapped with code
    // -1 and a prefixed message, sent to the same listener as an error event, then passed to
    // core.reportError. The other fire methods follow the same pattern.
    if (eventListener != null) {
      IpdaemonConnectedEvent event = new IpdaemonConnectedEvent(this);

      event.connectionId = eventconnectionId;
      event.statusCode = eventstatusCode;
      event.description = eventdescription;
      try {
        eventListener.connected(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());

        IpdaemonErrorEvent ee = new IpdaemonErrorEvent(this);
        ee.errorCode = ec.getCode();
        ee.description = ec.getMessage();
        eventListener.error(ee);
        core.reportError(ec);
      }
    }
  }

  public void fireConnectionRequest(String eventaddress, int eventport, boolean[] eventaccept) {
    if (eventListener != null) {
      IpdaemonConnectionRequestEvent event = new IpdaemonConnectionRequestEvent(this);

      event.address = eventaddress;
      event.port = eventport;
      // accept is an in/out slot: element 0 seeds the event and receives event.accept after the
      // listener runs, even if it threw. For example, {true} becomes {false} when the listener
      // sets accept to false. With no listener the array is untouched.
      event.accept = eventaccept [ 0 ];
      try {
        eventListener.connectionRequest(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());

        IpdaemonErrorEvent ee = new IpdaemonErrorEvent(this);
        ee.errorCode = ec.getCode();
        ee.description = ec.getMessage();
        eventListener.error(ee);
        core.reportError(ec);
      }
      eventaccept [ 0 ] = event.accept;
    }
  }

  public void fireDataIn(String eventconnectionId, byte[] eventtext, boolean eventEOL) {
    if (eventListener != null) {
      IpdaemonDataInEvent event = new IpdaemonDataInEvent(this);

      event.connectionId = eventconnectionId;
      // The received array is placed in the event as is, without a copy.
      event.text = eventtext;
      event.EOL = eventEOL;
      try {
        eventListener.dataIn(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());

        IpdaemonErrorEvent ee = new IpdaemonErrorEvent(this);
        ee.errorCode = ec.getCode();
        ee.description = ec.getMessage();
        eventListener.error(ee);
        core.reportError(ec);
      }
    }
  }

  public void fireDisconnected(String eventconnectionId, int eventstatusCode, String eventdescription) {
    if (eventListener != null) {
      IpdaemonDisconnectedEvent event = new IpdaemonDisconnectedEvent(this);

      event.connectionId = eventconnectionId;
      event.statusCode = eventstatusCode;
      event.description = eventdescription;
      try {
        eventListener.disconnected(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());

        IpdaemonErrorEvent ee = new IpdaemonErrorEvent(this);
        ee.errorCode = ec.getCode();
        ee.description = ec.getMessage();
        eventListener.error(ee);
        core.reportError(ec);
      }
    }
  }

  public void fireError(int eventerrorCode, String eventdescription) {
    if (eventListener != null) {
      IpdaemonErrorEvent event = new IpdaemonErrorEvent(this);

      event.errorCode = eventerrorCode;
      event.description = eventdescription;
      try {
        // A failing error handler is only reported to core, not sent back to error(), so the
        // handler is not called again for its own failure.
        eventListener.error(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());
        core.reportError(ec);
      }
    }
  }

  public void fireReadyToSend(String eventconnectionId) {
    if (eventListener != null) {
      IpdaemonReadyToSendEvent event = new IpdaemonReadyToSendEvent(this);

      event.connectionId = eventconnectionId;
      try {
        eventListener.readyToSend(event);
      } catch (Throwable e) {
        SnppException ec = new SnppException(e, -1, "External application error: " +
                                             e.getMessage());

        IpdaemonErrorEvent ee = new IpdaemonErrorEvent(this);
        ee.errorCode = ec.getCode();
        ee.description = ec.getMessage();
        eventListener.error(ee);
        core.reportError(ec);
      }
    }
  }

  public synchronized void addIpdaemonEventListener(IpdaemonEventListener l)
    throws TooManyListenersException {
      // Replaces any listener already set; the body never throws TooManyListenersException,
      // although the method declares it.
      eventListener = l;
  }

  public synchronized void removeIpdaemonEventListener(IpdaemonEventListener l) {
    eventListener = null;
  }

  public void setAbout(String about) {}

}
