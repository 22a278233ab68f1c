package teltetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.TooManyListenersException;

/**
 * Sends e-mail with attached files.
 */
public class Filemailer implements ZenreZa.MailEventListener, java.io.Serializable {
  /**
   * These constants are the values accepted by AuthMechanism, Priority, Sensitivity and
   * Importance; the constructor sets the zero value of each group as the default.
   */
  public static final int amCRAMMD5 = 1;
  public static final int amKerberos = 6;
  public static final int amNTLM = 2;
  public static final int amUserPassword = 0;
  public static final int epNonUrgent = 3;
  public static final int epNormal = 1;
  public static final int epUnspecified = 0;
  public static final int epUrgent = 2;
  public static final int esCompanyConfidential = 3;
  public static final int esPersonal = 1;
  public static final int esPrivate = 2;
  public static final int esUnspecified = 0;
  public static final int miHigh = 1;
  public static final int miLow = 3;
  public static final int miNormal = 2;
  public static final int miUnspecified = 0;

  /**
   * The setter is a no-op, so About is effectively read-only even though it has a setter.
   */
  public String getAbout() { return AboutPropertyEditor.getAboutText(); }
  public void setAbout(String newValue) { }


  // *********************************************************************************
  // Member Variables
  // *********************************************************************************
  private transient String label = null;
  /**
   * Every property and method forwards to this engine; it receives this object both as owner and
   * as event sink.
   */
  private ZenreZa.MimeMessageSender engine = null;
  private transient FilemailerEventListener eventListener = null;
  private String runtimeLicense = null;
  private boolean licenseChecked = false;

  /**
   * The context is kept only for the evaluation dialog, and checkLicense clears it after the first
   * check.
   */
  private Context context;


  // *********************************************************************************
  // Events & Delegates
  // *********************************************************************************
  private void showEvaluationDialog(String text) {
    boolean quitLooper = false;
    if (Looper.myLooper() == null) {
      quitLooper = true;
    }

    // Prepare Looper if necessary.
    if (quitLooper) {
      Looper.prepare();
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The Handler must be created after Looper.prepare, because it binds to the current thread's
    // looper.
    final Handler handler = new Handler();
    final boolean loopQuit = quitLooper;
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Quit the looper from a posted Runnable after the dialog is dismissed
        if (loopQuit) {
          // Quitting is posted rather than done inside onClick, so the dismiss finishes before the
          // loop ends.
          handler.post(new Runnable() {
            public void run() {
              Looper.myLooper().quit();
            }
          });
        }

      }
    };

    builder.setMessage(text)
           .setCancelable(false)
           .setPositiveButton("OK", listener);

    // Start the loop if necessary; the dialog is shown from a Runnable posted to the handler.
    if (quitLooper) {
      // The show is posted so it runs only once Looper.loop below is dispatching messages.
      handler.post(new Runnable() {
        public void run() {
          builder.show();
        }
      });
      // Blocks until the OK handler quits the looper.
      Looper.loop();
      Log.d("SSL", "Out of looper!");
    } else {
    // A looper is already running on this thread
      builder.show();
    }
  }


  /**
   * Only one listener is kept; adding a listener replaces the previous one.
   */
  public synchronized void addFilemailerEventListener(FilemailerEventListener l) throws TooManyListenersException {
    this.eventListener = l;
  }
  /**
   * Any argument clears the current listener, whether or not it is the one registered.
   */
  public synchronized void removeFilemailerEventListener(FilemailerEventListener l)  { this.eventListener = null; }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      FilemailerConnectionStatusEvent e = new FilemailerConnectionStatusEvent(this);
      e.connectionEvent = connectionEvent; 
      e.statusCode = statusCode; 
      e.description = description; 
      // A Throwable from the listener is caught so it never unwinds into the engine; it is
      // reported to the listener's error handler and to the engine, with code -1.
      try { 
        eventListener.connectionStatus(e); 
      } catch(Throwable exCaught) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        FilemailerErrorEvent errEvt = new FilemailerErrorEvent(this);
        errEvt.errorCode = ex.getCode();
        errEvt.description = ex.getMessage();
        eventListener.error(errEvt);
        engine.reportError(ex);
      } 
    }
  }
  public void fireEndTransfer(int direction) {
    if (eventListener != null) {
      FilemailerEndTransferEvent e = new FilemailerEndTransferEvent(this);
      e.direction = direction; 
      try { 
        eventListener.endTransfer(e); 
      } catch(Throwable exCaught) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        FilemailerErrorEvent errEvt = new FilemailerErrorEvent(this);
        errEvt.errorCode = ex.getCode();
        errEvt.description = ex.getMessage();
        eventListener.error(errEvt);
        engine.reportError(ex);
      } 
    }
  }
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      FilemailerErrorEvent e = new FilemailerErrorEvent(this);
      e.errorCode = errorCode; 
      e.description = description; 
      try { 
        eventListener.error(e); 
      } catch(Throwable exCaught) {
        // If the error handler itself throws, the failure goes only to the engine, so error is not
        // called again from inside error.
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        engine.reportError(ex);
      } 
    }
  }
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      FilemailerPITrailEvent e = new FilemailerPITrailEvent(this);
      e.direction = direction; 
      e.message = message; 
      try { 
        eventListener.PITrail(e); 
      } catch(Throwable exCaught) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        FilemailerErrorEvent errEvt = new FilemailerErrorEvent(this);
        errEvt.errorCode = ex.getCode();
        errEvt.description = ex.getMessage();
        eventListener.error(errEvt);
        engine.reportError(ex);
      } 
    }
  }
  public void fireStartTransfer( int direction) {
    if (eventListener != null) {
      FilemailerStartTransferEvent e = new FilemailerStartTransferEvent(this);
      e.direction = direction; 
      try { 
        eventListener.startTransfer(e); 
      } catch(Throwable exCaught) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        FilemailerErrorEvent errEvt = new FilemailerErrorEvent(this);
        errEvt.errorCode = ex.getCode();
        errEvt.description = ex.getMessage();
        eventListener.error(errEvt);
        engine.reportError(ex);
      } 
    }
  }
  public void fireTransfer( int direction, long bytesTransferred, int percentDone ) {
    if (eventListener != null) {
      FilemailerTransferEvent e = new FilemailerTransferEvent(this);
      e.direction = direction; 
      e.bytesTransferred = bytesTransferred; 
      e.percentDone = percentDone; 
      try { 
        eventListener.transfer(e); 
      } catch(Throwable exCaught) {
        ZenreZa.SnppException ex = new ZenreZa.SnppException(exCaught, -1, "External application error: " + exCaught.getMessage());
        FilemailerErrorEvent errEvt = new FilemailerErrorEvent(this);
        errEvt.errorCode = ex.getCode();
        errEvt.description = ex.getMessage();
        eventListener.error(errEvt);
        engine.reportError(ex);
      } 
    }
  }

  // *********************************************************************************
  // Member Methods
  // *********************************************************************************

  
  /**
   * Constructor for Filemailer
   */
  public Filemailer() {
    this(null, null);
  }

  /**
   * Constructor for Filemailer
   * @param runtimeLicense The runtime license for this component.
   */
  public Filemailer(String runtimeLicense) {
    this(null, runtimeLicense);
  }

  /**
   * Constructor for Filemailer
   * @param c Context in which the component is being used.
   */
  public Filemailer(Context c) {
    this(c, null);
  }


  /**
   * Constructor for Filemailer
   * @param c Context in which the component is being used.
   * @param runtimeLicense The runtime licence for this component.
   */
  public Filemailer(Context c, String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    this.context = c;
    try {
      // Defaults are applied while initializing is true, and it is cleared after the catch, so it
      // is cleared even if a setter fails.
      engine = new ZenreZa.MimeMessageSender(this, this);
      engine.initializing = true;
      // Records whether the creating thread has a Looper.
      engine.setMainThread(Looper.myLooper() != null);
      engine.setAuthMechanism(amUserPassword);
      engine.setBccHeader("");
      engine.setCcHeader("");
      engine.setReturnReceiptTo("");
      engine.setFrom("");
      engine.setImportance(miUnspecified);
      engine.setServer("");
      engine.setBody("");
      engine.setPriority(epUnspecified);
      engine.setDispositionNotificationTo("");
      engine.setReplyTo("");
      engine.setToHeader("");
      engine.setSensitivity(esUnspecified);
      engine.setSubject("");
      // The default timeout is 60.
      engine.setTimeout(60);
    }
    catch (ZenreZa.SnppException ex) { }
    engine.initializing = false;

  }

  /**
   * A List of attachments for a Filemailer message.
   */
  public FileAttachmentList getAttachments() {
    // Each call returns a new writable wrapper over the same engine list, so edits through any of
    // them reach the engine.
    return new FileAttachmentList(engine.getAttachments(), false);
  }

  /**
   * The Authentication mechanism to use with the server.
   */
  public int getAuthMechanism() {
    return engine.getAuthMechanism();
  }
  /**
   * The Authentication mechanism to use with the server.
   */
  public void setAuthMechanism(int newValue) throws TelteTixException {
    try {
      engine.setAuthMechanism(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The addresses to send the message to blindly.
   */
  public String getBCc() {
    return engine.getBccHeader();
  }
  /**
   * The addresses to send the message to blindly.
   */
  public void setBCc(String newValue) throws TelteTixException {
    try {
      engine.setBccHeader(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The addresses to send the message to.
   */
  public String getCc() {
    return engine.getCcHeader();
  }
  /**
   * The addresses to send the message to.
   */
  public void setCc(String newValue) throws TelteTixException {
    try {
      engine.setCcHeader(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  public void setCommand(String newValue) throws TelteTixException {
    try {
      engine.sendExtraCommand(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }



  /**
   * True if the SMTP server is connected.
   */
  public boolean isConnected() {
    return engine.isConnected();
  }
  /**
   * True if the SMTP server is connected.
   */
  public void setConnected(boolean newValue) throws TelteTixException {
    try {
      engine.setConnected(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The address to send delivery notifications to.
   */
  public String getDeliveryNotificationTo() {
    return engine.getReturnReceiptTo();
  }
  /**
   * The address to send delivery notifications to.
   */
  public void setDeliveryNotificationTo(String newValue) throws TelteTixException {
    try {
      engine.setReturnReceiptTo(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  public Firewall getFirewall() {
    ZenreZa.FirewallConfig config = engine.getFirewall();
    // A null engine config is returned as null, not as an empty Firewall.
    return ((config != null) ? new Firewall(config) : null);
  }
  public void setFirewall(Firewall newValue) throws TelteTixException {
    try {
      // Passing null clears the firewall; otherwise the engine receives the wrapper's own config
      // object, not a copy.
      engine.setFirewall((newValue != null) ? newValue.getConfig() : null);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The address the message should be marked as coming from.
   */
  public String getFrom() {
    return engine.getFrom();
  }
  /**
   * The address the message should be marked as coming from.
   */
  public void setFrom(String newValue) throws TelteTixException {
    try {
      engine.setFrom(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * True if there is no background activity being performed.
   */
  public boolean isIdle() {
    return engine.isIdle();
  }


  /**
   * The importance of the message to be sent.
   */
  public int getImportance() {
    return engine.getImportance();
  }
  /**
   * The importance of the message to be sent.
   */
  public void setImportance(int newValue) throws TelteTixException {
    try {
      engine.setImportance(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The last reply received from the server.
   */
  public String getLastReply() {
    return engine.getLastReply();
  }



  /**
   * The local host name or address.
   */
  public String getLocalHost() {
    return engine.getLocalHost();
  }
  /**
   * The local host name or address.
   */
  public void setLocalHost(String newValue) throws TelteTixException {
    try {
      engine.setLocalHost(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The Internet TCP port for the MailServer Host Address Property.
   */
  public int getMailPort() {
    return engine.getPort();
  }
  /**
   * The Internet TCP port for the MailServer Host Address Property.
   */
  public void setMailPort(int newValue) throws TelteTixException {
    try {
      engine.setPort(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The address of the SMTP server (either a name or a dotted IP address).
   */
  public String getMailServer() {
    return engine.getHostName();
  }
  /**
   * The address of the SMTP server (either a name or a dotted IP address).
   */
  public void setMailServer(String newValue) throws TelteTixException {
    try {
      engine.setServer(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * A date the message should be marked as sent on.
   */
  public String getMessageDate() {
    return engine.getDate();
  }
  /**
   * A date the message should be marked as sent on.
   */
  public void setMessageDate(String newValue) throws TelteTixException {
    try {
      engine.setDate(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * An optional Message ID for the message (for example, 1234567890abc).
   */
  public String getMessageId() {
    return engine.getMessageId();
  }
  /**
   * An optional Message ID for the message (for example, 1234567890abc).
   */
  public void setMessageId(String newValue) throws TelteTixException {
    try {
      engine.setMessageId(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }



  public MessageRecipientList getMessageRecipients() {
    return new MessageRecipientList(engine.getRecipients(), false);
  }


  /**
   * The body of the email message.
   */
  public String getMessageText() {
    return engine.getBody();
  }
  /**
   * The body of the email message.
   */
  public void setMessageText(String newValue) throws TelteTixException {
    try {
      engine.setBody(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Additional headers to pass with the message.
   */
  public String getOtherHeaders() {
    return engine.getOtherHeaders();
  }
  /**
   * Additional headers to pass with the message.
   */
  public void setOtherHeaders(String newValue) throws TelteTixException {
    try {
      engine.setOtherHeaders(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The password of the user signing into the SMTP server.
   */
  public String getPassword() {
    return engine.getAuthPassword();
  }
  /**
   * The password of the user signing into the SMTP server.
   */
  public void setPassword(String newValue) throws TelteTixException {
    try {
      engine.setAuthPassword(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The urgency of the message to be sent.
   */
  public int getPriority() {
    return engine.getPriority();
  }
  /**
   * The urgency of the message to be sent.
   */
  public void setPriority(int newValue) throws TelteTixException {
    try {
      engine.setPriority(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The address to send a MIME read receipt notification to.
   */
  public String getReadReceiptTo() {
    return engine.getDispositionNotificationTo();
  }
  /**
   * The address to send a MIME read receipt notification to.
   */
  public void setReadReceiptTo(String newValue) throws TelteTixException {
    try {
      engine.setDispositionNotificationTo(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The reply-to address for the message.
   */
  public String getReplyTo() {
    return engine.getReplyTo();
  }
  /**
   * The reply-to address for the message.
   */
  public void setReplyTo(String newValue) throws TelteTixException {
    try {
      engine.setReplyTo(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The addresses to send the message to.
   */
  public String getSendTo() {
    return engine.getToHeader();
  }
  /**
   * The addresses to send the message to.
   */
  public void setSendTo(String newValue) throws TelteTixException {
    try {
      engine.setToHeader(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The sensitivity of the message to be sent (defaults to 0).
   */
  public int getSensitivity() {
    return engine.getSensitivity();
  }
  /**
   * The sensitivity of the message to be sent (defaults to 0).
   */
  public void setSensitivity(int newValue) throws TelteTixException {
    try {
      engine.setSensitivity(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The subject of the message.
   */
  public String getSubject() {
    return engine.getSubject();
  }
  /**
   * The subject of the message.
   */
  public void setSubject(String newValue) throws TelteTixException {
    try {
      engine.setSubject(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The timeout for the component.
   */
  public int getTimeout() {
    return engine.getTimeout();
  }
  /**
   * The timeout for the component.
   */
  public void setTimeout(int newValue) throws TelteTixException {
    try {
      engine.setTimeout(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The user name used to signin into the SMTP server.
   */
  public String getUser() {
    return engine.getAuthUser();
  }
  /**
   * The user name used to signin into the SMTP server.
   */
  public void setUser(String newValue) throws TelteTixException {
    try {
      engine.setAuthUser(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }



  public String getRuntimeLicense() {
      // A non-empty license set by the caller takes precedence over the machine key lookup.
      if(runtimeLicense != null && runtimeLicense.length() > 0) {
          return runtimeLicense;
      }

    try {
      runtimeLicense = ZenreZa.LicenseManager.checkMachineKey(41, Filemailer.class, new int[1]);
    } catch (Exception e) { }

    // A failed lookup leaves the license null, and it is then normalized to an empty string, so
    // this getter never returns null.
    if( runtimeLicense == null )
      runtimeLicense = "";
    return runtimeLicense;
  }


  public void setRuntimeLicense( String key ) {
    // Null or empty keys leave the current license unchanged; "-" clears it.
    if( key != null && key.length() > 0 )
      runtimeLicense = key;
    if( "-".equals( key ) )
      runtimeLicense = null;
  }

  /**
   * Runs the runtime key check once. With a context, a failure shows the evaluation dialog and
   * continues; without one, the failure is rethrown to the caller.
   */
  private void checkLicense() {
    try {
      ZenreZa.LicenseManager.checkRuntimeKey(41,
                                                     Filemailer.class, runtimeLicense);
    } catch (RuntimeException e) {
      Log.e("IP*Works! V8", e.getMessage());
      if (context != null) { // Show evaluation dialog
        String s = "IP*Works! V8 (Filemailer component).\r\nThis application uses an evaluation version of the component. " + 
                   "You may test it for a period of 30 days as specified in the Licensing " + 
                   "Agreement.  Further use requires a license.  For more information, " + 
                   "please visit www.vendor.example.";

        showEvaluationDialog(s);
        licenseChecked = true;
      } else {
        throw e;
      }
    } finally {
      // The context is dropped after the first check whatever the outcome, so the dialog can
      // appear at most once per instance.
      context = null; // Drop the context reference
    }
  }


  /**
   * Adds the specified file to the Attachments Array.
   */
  public void addAttachment(String filePath) throws TelteTixException {
    try {
      // The license is checked lazily on the first operation call, and only the first call pays
      // for the check.
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.addAttachment(filePath);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }

  }

  /**
   * Gets or Sets configuration information about the component.
   */
  public String config(String configurationString) throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      return engine.config(configurationString);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Connects and logs into the server.
   */
  public void connect() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.connect();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Disconnects from the server.
   */
  public void disconnect() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.disconnect();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Processes pending events.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.doEvents();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Interrupts the current operation.
   */
  public void interrupt() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      // Interrupt maps to the engine's cancel.
      engine.cancel();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Processes a queue of outgoing messages.
   */
  public void processQueue(String queueDirectoryPath) throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.processQueueDir(queueDirectoryPath);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Queues a message in a queue directory for sending later.
   */
  public String queue(String queueDirectoryPath) throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      return engine.queueMessage(queueDirectoryPath);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Clears all headers.
   */
  public void resetHeaders() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.reset();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Sends the MIME-encoded message.
   */
  public void send() throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      engine.send();
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Sets the MessageText property to the data read from an Input Stream.
   */
  public void setMessageStream(java.io.InputStream stream) throws TelteTixException {
    try {
      if (!licenseChecked) { checkLicense(); licenseChecked = true; }
      // The body is loaded from the stream, and this replaces MessageText.
      engine.loadBody(stream);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


}
