/*
 * Runs DNS lookups through a DnsClient engine. Property getters and setters pass straight to the
 * engine, and the engine's SnppException is turned into TelteTixException. The action methods
 * config, doEvents, getFieldValue, interrupt and query first run a one-time license check, then
 * call the engine. fireError and fireResponse pack error and response data into event objects for
 * the single registered DnsEventListener. Results are read from getRecords, limited to the section
 * chosen with setRecordSource, or one field at a time with getFieldValue. The Android Context is
 * held only until that first license check.
 */
package teltetix;

import ZenreZa.DnsClient;
import ZenreZa.ResponseListener;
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

/**
 * The Dns component allows you to perform Domain Name System queries.
 */
public class Dns implements ResponseListener, Serializable {

  /**
   * Values for setRecordSource, choosing which part of the reply getRecords shows: the answer,
   * name-server or additional-records section.
   */
  public static final int rsAnswerSection = 0;
  public static final int rsNameServerSection = 1;
  public static final int rsAdditionalRecordsSection = 2;
  /**
   * Values for setQueryType. From 1 to 35 they match the standard DNS record type codes, so qtAAAA
   * is 28 and qtSRV is 33. qtRevLookup lies outside that range.
   */
  public static final int qtAddress = 1;
  public static final int qtNS = 2;
  public static final int qtMD = 3;
  public static final int qtMF = 4;
  public static final int qtCName = 5;
  public static final int qtSOA = 6;
  public static final int qtMailBox = 7;
  public static final int qtMailGroup = 8;
  public static final int qtMR = 9;
  public static final int qtNULL = 10;
  public static final int qtWKS = 11;
  public static final int qtPointer = 12;
  public static final int qtHostInfo = 13;
  public static final int qtMailInfo = 14;
  public static final int qtMX = 15;
  public static final int qtText = 16;
  public static final int qtRP = 17;
  public static final int qtAFSDB = 18;
  public static final int qtX25 = 19;
  public static final int qtISDN = 20;
  public static final int qtRT = 21;
  public static final int qtAAAA = 28;
  public static final int qtSRV = 33;
  public static final int qtNAPTR = 35;
  public static final int qtRevLookup = 100;


  private transient String spareText = null;

  /**
   * Engine behind every property and action here. Unlike the listener, it is not transient, so it
   * is serialized with the component.
   */
  private DnsClient engine = null;

  /**
   * Holds at most one listener. Because it is transient it is null after deserialization and has
   * to be added again.
   */
  private transient DnsEventListener eventListener = null;

  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * Discards its argument. getAbout always returns AboutPropertyEditor's text.
   */
  public void setAbout(String s) {

  }

  /**
   * runtimeLicense is the key from a constructor or setRuntimeLicense. licenseChecked makes the
   * license check run once.
   */
  private String runtimeLicense = null;
  private boolean licenseChecked = false;
  /**
   * Needed only to build the evaluation dialog. checkLicense clears it after the first check.
   */
  private Context context = null;

  public Dns(Context context, String key) {
    runtimeLicense = key;
    this.context = context;

    try {
      // This object is passed for both engine callback roles.
      engine = new DnsClient(this, this);
      // The initializing flag is raised while setup values are applied and lowered afterwards. An
      // SnppException during setup is swallowed.
      engine.initializing = true;
      // The engine is told to use a Looper only if the thread building the component has one. The
      // default timeout is 60.
      engine.setUseLooper(Looper.myLooper() != null);
      engine.setTimeout(60);
    } catch (SnppException e) {
    }
    engine.initializing = false;
  }

  /**
   * Creates an instance of Dns.
   */
  public Dns() {
    this(null, null);
  }

  public Dns(Context context) {
    this(context, null);
  }

  public Dns(String key) {
    this(null, key);
  }

  /**
   * Port to connect to on the DNS server.
   */
  public int getDNSPort() {
    return engine.getPort();
  }

  /**
   * Like every setter here, this one rethrows the engine's SnppException as TelteTixException, so
   * callers handle a single exception type.
   */
  public void setDNSPort(int DNSPort) throws TelteTixException {
    try {
      engine.setPort(DNSPort);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Server to lookup DNS records from.
   */
  public String getDNSServer() {
    return engine.getServer();
  }

  public void setDNSServer(String DNSServer) throws TelteTixException {
    try {
      engine.setServer(DNSServer);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Whether the component is idle.
   */
  public boolean isIdle() {
    return engine.isIdle();
  }

  /**
   * The name or the IP address of the local host or user-specified interface.
   */
  public String getLocalHost() {
    return engine.getLocalHost();
  }

  public void setLocalHost(String LocalHost) throws TelteTixException {
    try {
      engine.setLocalHost(LocalHost);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The desired record type.
   */
  public int getQueryType() {
    return engine.getQueryType();
  }

  public void setQueryType(int QueryType) throws TelteTixException {
    try {
      engine.setQueryType(QueryType);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The DNS records returned by the server.
   */
  public DNSRecordList getRecords() {
    // Builds a new wrapper on each call, with the read-only flag set, around the engine's records
    // for the section chosen by setRecordSource.
    return new DNSRecordList(engine.getRecords(), true);
  }

  /**
   * Section of the DNS packet that the Records collection reflects.
   */
  public int getRecordSource() {
    return engine.getSelectedSection();
  }

  public void setRecordSource(int RecordSource) throws TelteTixException {
    try {
      engine.setSelectedSection(RecordSource);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Whether recursive DNS queries are allowed.
   */
  public boolean isRecursive() {
    return engine.isRecursionDesired();
  }

  public void setRecursive(boolean Recursive) throws TelteTixException {
    try {
      engine.setRecursionDesired(Recursive);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The ID of the DNS request.
   */
  public int getRequestId() {
    return engine.getRequestId();
  }

  public void setRequestId(int RequestId) throws TelteTixException {
    try {
      engine.setRequestId(RequestId);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The status of the last query.
   */
  public String getStatus() {
    return engine.getStatus();
  }

  /**
   * The status code of the last query.
   */
  public int getStatusCode() {
    // Comes from the engine's response code, while getStatus returns the matching text.
    return engine.getResponseCode();
  }

  /**
   * The query timeout.
   */
  public int getTimeout() {
    return engine.getTimeout();
  }

  public void setTimeout(int Timeout) throws TelteTixException {
    try {
      engine.setTimeout(Timeout);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returns the runtime license key, looking up the machine key if none is set.
   */
  public String getRuntimeLicense() {
    // If a non-empty key is already held, it is returned without a lookup. Otherwise
    // LicenseManager is asked for a machine key, and the result is cached in runtimeLicense. Any
    // exception is ignored and a null result becomes an empty string, so the method never returns
    // null.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    try {
      runtimeLicense = LicenseManager.checkMachineKey(58, Dns.class, new int[1]);
    } catch (Exception e) {
    }

    if (runtimeLicense == null) {
      return "";
    }

    return runtimeLicense;
  }

  public void setRuntimeLicense(String key) {
    // Null and empty keys leave the current key unchanged. The key "-" is first stored and then,
    // by the next test, cleared to null, which makes getRuntimeLicense look up a machine key
    // again.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    if (key != null && key.equals("-")) {
      runtimeLicense = null;
    }
  }

  /**
   * On failure with a Context, it logs the error, shows the evaluation dialog and marks the
   * license as checked. Without a Context, it rethrows the RuntimeException. The callers catch
   * only SnppException, so it reaches their caller and leaves licenseChecked false, and the next
   * action checks again.
   */
  private void checkLicense() {
    try {
      LicenseManager.checkRuntimeKey(58, Dns.class, runtimeLicense);
    } catch (RuntimeException e) {
      Log.e("IP*Works! V8", e.getMessage());
      if (context != null) {
        String message = "IP*Works! V8 (Dns component).\r\n";
        message += "This application uses an evaluation version of the component. ";
        message += "You may test it for a period of 30 days as specified in the Licensing ";
        message += "Agreement.  Further use requires a license.  For more information, ";
        message += "please visit www.vendor.example.";
        showEvaluationDialog(message);
        licenseChecked = true;
        return;
      }
      throw e;
    } finally {
      // Runs on every path, so the Context is released after the first check, and a later failing
      // check can only rethrow.
      context = null;
    }
  }

  private void showEvaluationDialog(final String msg) { 
    // On a thread with no Looper, the method creates one and blocks in Looper.loop until the user
    // presses OK. On a Looper thread, the dialog is shown and the method returns at once.
    final boolean ownLooper = (Looper.myLooper() == null);
    if (ownLooper) {
      Looper.prepare();
    }
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    final Handler handler = new Handler();
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      public void onClick(final DialogInterface dialog, int id) {
        dialog.dismiss();
        if (ownLooper) {
          // Quitting is posted rather than done inline, so it runs after the click handling ends
          // and then lets Looper.loop return.
          handler.post(new Runnable() {
            public void run() {
              Looper.myLooper().quit();
            }
          });
        }
      }
    };
    builder.setMessage(msg)
           .setCancelable(false)
           .setPositiveButton("OK", onClickListener);
    
    if (ownLooper) {
      // Posted so the dialog is shown once the loop below starts handling messages.
      handler.post(new Runnable() {
        public void run() {
          builder.show();
        }
      });
      Looper.loop();
      Log.d("SSL", "Out of looper!");
      
    } else {
      builder.show();
    }
  }

  /**
   * Passes a configuration string to the engine and returns its result.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      // The license check runs before the first engine call from any of the five action methods.
      // The flag is set only after checkLicense returns normally.
      if (!licenseChecked) {
        checkLicense();
        licenseChecked = true;
      }
      return engine.config(configurationString);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }

  /**
   * Processes events from the internal message queue.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!licenseChecked) {
        checkLicense();
        licenseChecked = true;
      }
      engine.doEvents();
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }

  /**
   * Returns the value of a field of the given record.
   */
  public String getFieldValue(int recordIndex, String fieldName) throws TelteTixException {
    try {
      if (!licenseChecked) {
        checkLicense();
        licenseChecked = true;
      }
      // Returns one named field of the record at recordIndex, as text from the engine.
      return engine.getRecordValue(recordIndex, fieldName);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }

  /**
   * Interrupt an ongoing query.
   */
  public void interrupt() throws TelteTixException {
    try {
      if (!licenseChecked) {
        checkLicense();
        licenseChecked = true;
      }
      // Asks the engine to cancel the query in progress.
      engine.cancel();
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }

  /**
   * Launches a query to the Server.
   */
  public void query(String lookupString) throws TelteTixException {
    try {
      if (!licenseChecked) {
        checkLicense();
        licenseChecked = true;
      }
      // Starts a lookup for lookupString, using the current query type, server, port and recursion
      // settings.
      engine.query(lookupString);
    } catch (SnppException e) {
      throw new TelteTixException(e);
    }

  }

  /**
   * Does nothing when no listener is registered. If the listener throws, the Throwable is wrapped
   * in an SnppException with code -1 and its message prefixed, then passed to the engine instead
   * of propagating.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      DnsErrorEvent event = new DnsErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(event);
      } catch (Throwable t) {
        // External error
        SnppException se = new SnppException(t, -1, "External application error: " + t.getMessage());
        engine.reportException(se);
      }
    }
  }

  /**
   * Copies the response fields into one event and delivers it to the listener.
   */
  public void fireResponse(int requestId, String domain, int statusCode, String description, boolean authoritative) {
    if (eventListener != null) {
      DnsResponseEvent event = new DnsResponseEvent(this);
      event.requestId = requestId;
      event.domain = domain;
      event.statusCode = statusCode;
      event.description = description;
      event.authoritative = authoritative;
      try {
        eventListener.response(event);
      } catch (Throwable t) {
        // External error
        SnppException se = new SnppException(t, -1, "External application error: " + t.getMessage());
        // If the listener throws while handling the response, it is also sent an error event built
        // from the wrapped exception before the engine is told. This error call is outside the try
        // block.
        DnsErrorEvent errorEvent = new DnsErrorEvent(this);
        errorEvent.errorCode = se.getCode();
        errorEvent.description = se.getMessage();
        eventListener.error(errorEvent);
        engine.reportException(se);
      }
    }
  }

  /**
   * Replaces any listener set before rather than adding a second one.
   */
  public synchronized void addDnsEventListener(DnsEventListener newEventListener) throws TooManyListenersException {
    eventListener = newEventListener;
  }

  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removeDnsEventListener(DnsEventListener oldEventListener) { 
    eventListener = null;
  }

}
