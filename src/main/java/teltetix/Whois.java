/*
 * Performs Whois queries by forwarding every property and action to an Engine, and turns the
 * engine's callbacks into events for a single WhoisEventListener. Setters and the actions config,
 * doEvents, interrupt and query rewrap any SnppException as TelteTixException. The first action
 * call runs a runtime license check, which can show an evaluation dialog when a Context was given
 * and then drops that context. Each fire method fills an event object and calls the matching
 * listener method. An exception thrown by the listener is sent back as an error event and to the
 * engine.
 */
package teltetix;

import ZenreZa.Engine;
import ZenreZa.ConnectionListener;
import ZenreZa.FirewallConfig;
import ZenreZa.LicenseManager;
import ZenreZa.SnppException;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.TooManyListenersException;

public class Whois implements ConnectionListener, Serializable {
public String getAbout(){
    return AboutPropertyEditor.getAboutText();
  }
/**
 * The value is discarded, so getAbout always returns the text from AboutPropertyEditor.
 */
public void setAbout(String about){}

  private transient String lastError = null;

  /**
   * Holds all properties and does the protocol work. This object, which implements
   * ConnectionListener, is handed to its constructor, and the fire methods below are the callbacks
   * it can use.
   */
  private Engine engine = null;
  /**
   * Transient, so it is not serialized, and a deserialized component starts with no listener.
   */
  private transient WhoisEventListener listener = null;
  /**
   * Key passed to the license check. Null or empty makes getRuntimeLicense ask LicenseManager for
   * a machine key.
   */
  private String runtimeLicense = null;
  /**
   * Gates the license check so it runs once per instance. It is set only after checkLicense
   * returns, and it is serialized with the component.
   */
  private boolean evaluationShown = false;
  /**
   * Used only to build the evaluation dialog. checkLicense sets it to null in its finally block.
   */
  private Context context;

  //////////////////////////////////////////////////////////////////////////////
  // Constructors
  //////////////////////////////////////////////////////////////////////////////
  public Whois() {
    this(null, null);
  }
  public Whois(Context context){
    this(context, null);
  }
  public Whois(String runtimeLicense){
    this(null, runtimeLicense);
  }
  /**
   * The other three constructors delegate here. The setup calls run while the engine's
   * initializing flag is set, and an SnppException from them is ignored. The flag is cleared after
   * the block, and the resulting start state is the default server, an empty server and a timeout
   * of 60.
   */
  public Whois(Context ctx, String runtimeLicense)  {
    this.runtimeLicense = runtimeLicense;
    context = ctx;
		try {
		  engine = new Engine(this, this);
			engine.initializing = true;
      // Records whether the constructing thread has a Looper, i.e. whether it can take Handler
      // messages.
      engine.setLooperAvailable(Looper.myLooper() != null);
			engine.setDefaultServer("whois.internic.net");
			engine.setServer("");
			engine.setTimeout(60);
		} catch (SnppException ex) {
		}
		engine.initializing = false;
  }

  public String getDefaultServer(){
    return engine.getDefaultServer();
  }
  /**
   * Like every setter here, this forwards to the engine and rethrows an SnppException as
   * TelteTixException.
   */
  public void setDefaultServer(String defaultServerHost) throws TelteTixException {
    try {
			engine.setDefaultServer(defaultServerHost);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
  // A free details string that may be returned as a result of a query.

  public String getDomainInfo(){
    return engine.getDomainInfo();
  }
  // The details of the firewall.

  public Firewall getFirewall() {
    // A new Firewall wrapper is built on each call; null is returned when the engine has no
    // config.
    FirewallConfig ret = engine.getFirewall();
    return ret != null ? new Firewall(ret) : null;
  }

  public void setFirewall(Firewall firewall) throws TelteTixException {
    try {
      // A null argument reaches the engine as null instead of being unwrapped.
      engine.setFirewall(firewall != null ? firewall.getConfig() : null);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
  // Whether the component is idle.

  public boolean isIdle(){
    return engine.isIdle();
  }
  // The local host name or IP address of the user's machine.

  public String getLocalHost(){
    return engine.getLocalHost();
  }
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
			engine.setLocalHost(localHost);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
  // The Whois server employed in a query.

  public String getServer(){
    return engine.getServer();
  }
  public void setServer(String server) throws TelteTixException {
    try {
			engine.setServer(server);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
  // The timeout of the component; the constructor sets it to 60.

  public int getTimeout(){
    return engine.getTimeout();
  }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
			engine.setTimeout(timeout);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
  public String getRuntimeLicense(){
    try {
      // A missing or empty key is replaced by LicenseManager.checkMachineKey. Any exception from
      // it is swallowed and leaves the field unchanged, and a null result is reported as an empty
      // string.
      if (runtimeLicense == null || runtimeLicense.length() <= 0)
        runtimeLicense = LicenseManager.checkMachineKey(53, Whois.class, new int[1]);
    } catch (Exception e) { }
    return runtimeLicense == null ? "" : runtimeLicense;
  }
  public void setRuntimeLicense(String licenseKey){
    // Null and empty keys are ignored, so they cannot clear the field. Only "-" does: the first
    // test stores it and the second resets the field to null.
    if (licenseKey != null && licenseKey.length() > 0)
      runtimeLicense = licenseKey;
    if ("-".equals(licenseKey))
      runtimeLicense = null;
  }

  //////////////////////////////////////////////////////////////////////////////
  // Methods
  //////////////////////////////////////////////////////////////////////////////
// Verifies the runtime license; without a context an invalid license is rethrown,
// otherwise an evaluation notice is shown.

  private void checkLicense(){
    try {
      // A failure is logged first. With a context the dialog is shown and the error is swallowed.
      // Because finally clears the context on every outcome, a failure on any later call is
      // rethrown.
      LicenseManager.checkRuntimeKey(53, Whois.class, runtimeLicense);      
    } catch (RuntimeException e) {
      Log.e("IP*Works! V8", e.getMessage());
      if (context != null) {
        String evalMsg = "";
        evalMsg += "IP*Works! V8 (Whois component).\r\n";
        evalMsg += "This application uses an evaluation version of the component. ";
        evalMsg += "You may test it for a period of 30 days as specified in the Licensing ";
        evalMsg += "Agreement.  Further use requires a license.  For more information, ";
        evalMsg += "please visit www.vendor.example.";
        showEvaluationDialog(evalMsg);
        evaluationShown = true;
      } else {
        throw e;
      }
    } finally  {
      context = null;
    }
  }

  private void showEvaluationDialog(String msg){
    final String message = msg;
    // A thread without a Looper gets one prepared here so the Handler and dialog can work. In that
    // case this method blocks in Looper.loop until OK is clicked.
    boolean quitLooper = Looper.myLooper() == null ? true : false;
    if (quitLooper) {
      Looper.prepare();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    final Handler handler = new Handler();
    final boolean quitLooper1 = quitLooper;
    final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The quit is posted to the same handler, which stops the loop started below and lets
        // showEvaluationDialog return.
        if (quitLooper1) {
          handler.post(new Runnable(){
            public void run() {
              Looper.myLooper().quit();
            }
          });
        }
      }
    };
    // Not cancelable, so OK is the only way to dismiss it and, on a prepared Looper, to end the
    // loop.
    builder.setMessage(message)
         .setCancelable(false)
         .setPositiveButton("OK",  clickListener);
    if (quitLooper) {
      // show is posted so that it runs inside the loop started on the next line.
      handler.post(new Runnable() {
        public void run() {
          builder.show();
        }
      });
      Looper.loop();
      Log.d("SSL", "Out of looper!");
    } else
        builder.show();
  }

  public String config(String cfgName) throws TelteTixException {
    try {
      // The check runs only on the first call of any of the four action methods. A
      // RuntimeException from checkLicense is not caught here, so it propagates and
      // evaluationShown stays false.
      if (!evaluationShown){
        checkLicense();
        evaluationShown = true;
      }
      return engine.config(cfgName);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
// Processes events from the internal message queue.

  public void doEvents() throws TelteTixException {
    try {
      if (!evaluationShown){
        checkLicense();
        evaluationShown = true;
      }
      engine.doEvents();
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
// Interrupts the current method, if any.

  public void interrupt() throws TelteTixException {
    try {
      if (!evaluationShown){
        checkLicense();
        evaluationShown = true;
      }
      engine.interrupt();
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }
// Submits a query to the selected server.

  public void query(String queryString) throws TelteTixException {
    try {
      if (!evaluationShown){
        checkLicense();
        evaluationShown = true;
      }
      // Only SnppException is rewrapped; other runtime exceptions from the engine pass through
      // unchanged.
      engine.query(queryString);
    } catch (SnppException ex) {

      throw new TelteTixException(ex);
    }
  }

  @Override
  public void fireConnected(int statusCode, String description){
    if (listener != null) {
      WhoisConnectedEvent e =  new WhoisConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connected(e);
      } catch (Throwable ex) {
        SnppException se = new SnppException(ex, -1, "External application error: " + ex.getMessage());
        WhoisErrorEvent ee = new WhoisErrorEvent(this);
        ee.errorCode = se.getCode();
        ee.description = se.getMessage();
        listener.error(ee);        
        engine.reportError(se);
      }
    }
  }

  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description){
    if (listener != null) {
      WhoisConnectionStatusEvent e =  new WhoisConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent;
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.connectionStatus(e);
      } catch (Throwable ex) {
        SnppException se = new SnppException(ex, -1, "External application error: " + ex.getMessage());
        WhoisErrorEvent ee = new WhoisErrorEvent(this);
        ee.errorCode = se.getCode();
        ee.description = se.getMessage();
        listener.error(ee);        
        engine.reportError(se);
      }
    }
  }

  @Override
  public void fireDisconnected(int statusCode, String description){
    if (listener != null) {
      WhoisDisconnectedEvent e =  new WhoisDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        listener.disconnected(e);
      } catch (Throwable ex) {
        SnppException se = new SnppException(ex, -1, "External application error: " + ex.getMessage());
        WhoisErrorEvent ee = new WhoisErrorEvent(this);
        ee.errorCode = se.getCode();
        ee.description = se.getMessage();
        listener.error(ee);        
        engine.reportError(se);
      }
    }
  }

  @Override
  public void fireError(int errorCode, String description){
    if (listener != null) {
      WhoisErrorEvent e =  new WhoisErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        listener.error(e);
      } catch (Throwable ex) {
        SnppException se = new SnppException(ex, -1, "External application error: " + ex.getMessage());
        engine.reportError(se);
      }
    }
  }
  
  // Sets the WhoisEventListener of this component; only one listener is kept.

  public synchronized void addWhoisEventListener(WhoisEventListener l) throws TooManyListenersException {
    // Replaces any earlier listener without notice; the declared TooManyListenersException is
    // never thrown.
    listener = l;
  }
// Clears the WhoisEventListener of this component, whatever listener is passed.

  public synchronized void removeWhoisEventListener(WhoisEventListener l){
    listener = null;
  }
}
