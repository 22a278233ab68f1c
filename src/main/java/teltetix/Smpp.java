package teltetix;

import ZenreZa.FirewallConfig;
import ZenreZa.LicenseManager;
import ZenreZa.MessageEventListener;
import ZenreZa.SmppSession;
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
 * The engine calls back into this object through the fire methods, and each one forwards to the
 * single registered listener.
 */
public class Smpp implements MessageEventListener, Serializable {

  /****************************************************************************
   *  Constants and types.
   ****************************************************************************/

  public static final int smppMessagePriorityLow = 0;
  public static final int smppMessagePriorityNormal = 1;
  public static final int smppMessagePriorityHigh = 2;
  public static final int smppMessagePriorityUrgent = 3;

  public static final int smppServiceDefault = 0;
  public static final int smppServiceCMT = 1;
  public static final int smppServiceCPT = 2;
  public static final int smppServiceVMN = 3;
  public static final int smppServiceVMA = 4;
  public static final int smppServiceWAP = 5;
  public static final int smppServiceUSSD = 6;
  public static final int smppServiceCBS = 7;

  public static final int smppVersion50 = 0;
  public static final int smppVersion34 = 1;
  public static final int smppVersion33 = 2;



  public String getAbout() {return AboutPropertyEditor.getAboutText();}
  public void setAbout(String value) {}
  private transient String storedText = null;

  /****************************************************************************
   *  Member fields.
   ****************************************************************************/
  private SmppSession engine = null;
  /**
   * The listener is transient, so it is not serialized and must be registered again after
   * deserialization.
   */
  private transient SmppEventListener eventListener = null;

  private String runtimeLicense = null;
  private boolean evaluationShown = false;
  /**
   * The context is only used to show the evaluation dialog, and it is cleared after the first
   * license check.
   */
  private Context context;



  private void doInitialize()
  {
    try{
    
      // The engine must exist before the defaults below are applied.
      engine = new SmppSession(this, this);
  
      // The engine is flagged as initializing while the defaults are set.
      engine.initializing = true;
  
      //to determine of event proccesing will be done automatically or with DoEvents call
      engine.setAutoEvents(Looper.myLooper() != null);
  
  
      // These are the defaults for a new component: low priority, port 2775, SMPP v5.0, a 60
      // timeout, and empty strings elsewhere.
      engine.setScheduledDelivery("");
      engine.setPriority(smppMessagePriorityLow);
      engine.setPassword("");
      engine.setValidityPeriod("");
      engine.setLocalAddress("");
      engine.setServiceType(smppServiceDefault);
      engine.setPort(2775);
      engine.setSystemIdentity("");
      engine.setSmppVersion(smppVersion50);
      engine.setSystemType("");
      engine.setTimeout(60);
      engine.setUserId("");
      
    }catch(SnppException ex){}
    // The initializing flag is cleared even if a setter threw, because the exception above is
    // swallowed.
    engine.initializing = false;
  }

  public Smpp()
  {
    this(null,null);
  }

  public Smpp(Context context){
        this(context,null);
  }

  public Smpp(String licenseKey){
    this(null,licenseKey);
  }

  public Smpp(Context cntx, String licenseKey)
  {
    runtimeLicense = licenseKey;
    context = cntx;
    doInitialize();
  }


  /****************************************************************************
   * Class Properties.
   ****************************************************************************/

  /**
   * Whether or not the component is connected.
   */
  public boolean isConnected() {
	    return engine.isConnected();
  }



  /**
   * A reference to a firewall object.
   * For more information, see the Firewall type.
   */
  public Firewall getFirewall() {
	    FirewallConfig firewallData = engine.getFirewallData();
	    return firewallData != null ? new Firewall(firewallData) : null;    
  }



  public void setFirewall(Firewall firewall) throws TelteTixException
  {
	  try
	  {
		  engine.setFirewallData(firewall != null ? firewall.getConfig() : null);
	  }
	  catch(SnppException _e)
	  {
		  throw new TelteTixException(_e);
	  }
  }


  /**
   * A value indicating whether the component is in an idle (blocked) state.
   */
  public boolean isIdle() {
	    return engine.isReady();
  }



  /**
   * The network interface to bind to when making the SMPP connection.
   */
  public String getLocalHost() {
	    return engine.getLocalHost();
  }



 public void setLocalHost(String value)  throws TelteTixException
  {
    try
    {
    	engine.setLocalHost(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The expiration date of the current message.
   */
  public String getMessageExpiration() {
	    return engine.getScheduledDelivery();
  }



 public void setMessageExpiration(String value)  throws TelteTixException
  {
    try
    {
    	engine.setScheduledDelivery(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The ID of the message sent with the last send call.
   */
  public String getMessageId() {
	    return engine.getLastMessageId();
  }



  /**
   * The priority of the current message.
   *  
   * The default value is 0.  It can be set to one of the following:
   *  0: Message Priority - Lowest priority
   *  1: Message Priority - Medium priority  
   *  2: Message Priority - High priority  
   *  3: Message Priority - Highest priority.  
   */
  public int getMessagePriority() {
	    return engine.getPriority();
  }



 public void setMessagePriority(int value)  throws TelteTixException
  {
    try
    {
      engine.setPriority(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The password used for authentication with the SMPP server.
   *  
   * This should be the appropriate password for the UserId property specified.
   */
  public String getPassword() {
	    return engine.getPassword();
  }



 public void setPassword(String value)  throws TelteTixException
  {
    try
    {
      engine.setPassword(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * Collection of recipients that will receive the message.
   */
  public SMPPRecipientList getRecipients() {
    // Each call returns a new, writable wrapper over the engine's live list, so edits through it
    // change the recipients that are sent.
    return new SMPPRecipientList(engine.getRecipients(), false);
  }
  


  /**
   * The scheduled delivery time of the current message.
   */
  public String getScheduledDelivery() {
	    return engine.getValidityPeriod();
  }



 public void setScheduledDelivery(String value)  throws TelteTixException
  {
    try
    {
    	engine.setValidityPeriod(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The originator address of the current message.
   */
  public String getSenderAddress() {
	    return engine.getLocalAddress();
  }



 public void setSenderAddress(String value)  throws TelteTixException
  {
    try
    {
    	engine.setLocalAddress(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The service type of the current message (normally smppServiceDefault).
   *  
   * This property can be one of:
   *  0: Default service type.
   *  1: Cellular Messaging Type.
   *  2: Cellular Paging Type.
   *  3: Voice Mail Notification Type.
   *  4: Voice Mail Alerting Type.
   *  5: WAP Push.
   *  6: USSD.
   *  7: Cellular Broadcast.
   */
  public int getServiceType() {
	    return engine.getServiceType();
  }



 public void setServiceType(int value)  throws TelteTixException
  {
    try
    {
      engine.setServiceType(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The port number for the SMPP server.
   */
  public int getSMPPPort() {
	    return engine.getPort();
  }



 public void setSMPPPort(int value)  throws TelteTixException
  {
    try
    {
    	engine.setPort(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The DNS name or dotted-decimal IP address of the SMPP server.
   */
  public String getSMPPServer() {
	    return engine.getSystemIdentity();
  }



 public void setSMPPServer(String value)  throws TelteTixException
  {
    try
    {
    	engine.setSystemIdentity(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The version of the SMPP protocol supported by the server (normally smppVersion50).
   *  
   * This can be any of:
   *  0: SMPP v5.0.
   *  1: SMPP v3.4.
   *  2: SMPP v3.3.
   */
  public int getSMPPVersion() {
	    return engine.getSmppVersion();
  }



 public void setSMPPVersion(int value)  throws TelteTixException
  {
    try
    {
    	engine.setSmppVersion(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * The System Type used when connecting to the SMPP server.
   *  
   * This is normally left blank.
   */
  public String getSystemType() {
	    return engine.getSystemType();
  }



 public void setSystemType(String value)  throws TelteTixException
  {
    try
    {
    	engine.setSystemType(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * A timeout for the component.
   */
  public int getTimeout() {
	    return engine.getTimeout();
  }



 public void setTimeout(int value)  throws TelteTixException
  {
    try
    {
    	engine.setTimeout(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  /**
   * A user ID for authenticating with the SMPP server.
   */
  public String getUserId() {
	    return engine.getUserId();
  }



 public void setUserId(String value)  throws TelteTixException
  {
    try
    {
      engine.setUserId(value);
    }
    catch(SnppException _e)
    {
      throw new TelteTixException(_e);
    }
  }



  public String getRuntimeLicense()
  {
    String rtl = runtimeLicense;
    // A license that was set explicitly takes precedence over the machine lookup.
    if(rtl!=null && rtl.length()>0)return runtimeLicense;

    try
    {
      int[] key = new int[1];
      runtimeLicense = LicenseManager.checkMachineKey(71,Smpp.class, key);
    }catch(Exception ex){}
    // The result is never null; when no license is found, the empty string is returned.
    return runtimeLicense == null ? "" : runtimeLicense;
  }

  public void setRuntimeLicense(String value)
  {
    // A null or empty value is ignored and keeps the current license.
    if(value!=null && value.length()>0)runtimeLicense = value;

    // The value "-" clears the stored license.
    if("-".equals(value))
    {
        runtimeLicense = null;
    }
  }


  private void verifyLicense()
  {
      // The license is checked only once per instance; later calls skip straight to the engine.
      if (!evaluationShown)
      {
      	try
        {
          LicenseManager.checkRuntimeKey(71,Smpp.class, runtimeLicense);
        }
        catch (RuntimeException rex)
        {
          Log.e("IP*Works! V8", rex.getMessage());
          // With no Android context there is no way to show a dialog, so the failure propagates to
          // the caller.
          if (context == null) throw rex;
                          
          String dialogMessage = "IP*Works! V8 " + "(Smpp component).\r\n" +
                                 "This application uses an evaluation version of the component. " +
                                 "You may test it for a period of 30 days as specified in the Licensing " +
                                 "Agreement.  Further use requires a license.  For more information, " +
                                 "please visit www.vendor.example.";

          showEvaluationDialog(dialogMessage);
          evaluationShown=true;
        }
        finally
        {
        	// The context is dropped after the first check, whatever the outcome, so the instance
        	// does not keep it alive.
        	context = null;
        }
        // The license is only checked once.
        evaluationShown=true;
      }
  }

  private void showEvaluationDialog(String dialogMessage){
    // A Handler and a dialog need a Looper. On a thread without one, a temporary loop is created
    // and run here.
    boolean oledLooper = Looper.myLooper() == null;
    if(oledLooper) Looper.prepare();
    final Handler handler = new Handler();

    final boolean ownsLooper = oledLooper;
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();

        // Leave the temporary message loop started below.
          if(ownsLooper)
            handler.post(new Runnable(){
                public void run(){
                // Quitting ends the Looper.loop() call below, which unblocks the thread that
                // showed the dialog.
                Looper.myLooper().quit();
              }});
      }
    };
    builder.setMessage(dialogMessage).setCancelable(false);
    builder.setPositiveButton("OK", listener);

    if(oledLooper){
      handler.post(new Runnable(){
        public void run(){
          builder.show();
        }
      });
    // On a thread without a Looper, this call blocks until OK is pressed.
    Looper.loop();
    Log.d("SSL", "Out of looper!");
    }else{
      builder.show();
    }
  }



  /****************************************************************************
   * Methods.
   ****************************************************************************/

  /**
   * Adds a recipient to the collection of recipients.
   */
  public void addRecipient(int flags, String address) throws TelteTixException {
    try{
      // Every public method checks the license before it touches the engine.
      verifyLicense();
      engine.addRecipient(flags, address);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Cancels the sending of a message.
   */
  public void cancelMessage(String messageId) throws TelteTixException {
    try{
      verifyLicense();
      engine.cancelMessage(messageId);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Sends an EnquireLink command to the server.
   */
  public void checkLink() throws TelteTixException {
    try{
      verifyLicense();
      engine.enquireLink();
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Checks the state of an SMS message.
   */
  public void checkMessageStatus(String messageId) throws TelteTixException {
    try{
      verifyLicense();
      engine.querySm(messageId);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Sets or retrieves a configuration setting.
   */
  public String config(String configurationString) throws TelteTixException {
    try{
      verifyLicense();
      return engine.config(configurationString);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Connects to an SMPP server.
   */
  public void connect(String userId, String password) throws TelteTixException {
    try{
      verifyLicense();
      engine.bind(userId, password);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Disconnects from the server.
   */
  public void disconnect() throws TelteTixException {
    try{
      verifyLicense();
      engine.disconnect();
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Processes events from the internal queue.
   */
  public void doEvents() throws TelteTixException {
    try{
      verifyLicense();
      engine.doEvents();
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Interrupts the current action.
   */
  public void interrupt() throws TelteTixException {
    try{
      verifyLicense();
      engine.interrupt();
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Replaces an existing pending message with a new one.
   */
  public void replaceMessage(String messageId, String messageText) throws TelteTixException {
    try{
      verifyLicense();
      engine.replaceMessage(messageId, messageText);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Sends a user-defined command to the SMPP server.
   */
  public byte[] sendCommand(int commandId, byte[] commandData) throws TelteTixException {
    try{
      verifyLicense();
      return engine.sendRawPdu(commandId, commandData);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Sends raw message data to the SMPP server.
   */
  public String sendData(byte[] data) throws TelteTixException {
    try{
      verifyLicense();
      return engine.sendDataMessage(data);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /**
   * Sends a message to the server.
   *  
   * This method accepts a single parameter, which is the message text.
   */
  public String sendMessage(String messageText) throws TelteTixException {
    try{
      verifyLicense();
      return engine.sendTextMessage(messageText);
    }
    catch(SnppException ex){
      throw(new TelteTixException(ex));
    }
  }	



  /****************************************************************************
   * Events.
   ****************************************************************************/

  /**
   * Fired immediately after a connection completes (or fails).
   */
  @Override
  public void fireConnected(int statusCode, String description) {
    if (eventListener != null) {
      SmppConnectedEvent event = new SmppConnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
      try{
        eventListener.connected(event);
      }catch(Throwable e){
        // An exception from the listener is reported as an error event with code -1, and also
        // passed to the engine.
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * Fired to report a change in the connection state.
   */
  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
    if (eventListener != null) {
      SmppConnectionStatusEvent event = new SmppConnectionStatusEvent(this);
      event.connectionEvent = connectionEvent;
      event.statusCode = statusCode;
      event.description = description;
      try{
        eventListener.connectionStatus(event);
      }catch(Throwable e){
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * Fired when a connection is closed.
   */
  @Override
  public void fireDisconnected(int statusCode, String description) {
    if (eventListener != null) {
      SmppDisconnectedEvent event = new SmppDisconnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
      try{
        eventListener.disconnected(event);
      }catch(Throwable e){
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * Information about errors during data delivery.
   */
  @Override
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      SmppErrorEvent event = new SmppErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try{
        eventListener.error(event);
      }catch(Throwable e){
        // A failure inside the error handler goes only to the engine, not back to the listener, so
        // it cannot recurse.
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        engine.reportError(ex);
      }
    }
  }


  /**
   * Fired when an SMS message is received from the SMPP server.
   */
  @Override
  public void fireMessageIn(String sourceAddress, String scheduleDeliveryTime, String validityPeriod, String message) {
    if (eventListener != null) {
      SmppMessageInEvent event = new SmppMessageInEvent(this);
      event.sourceAddress = sourceAddress;
      event.scheduleDeliveryTime = scheduleDeliveryTime;
      event.validityPeriod = validityPeriod;
      event.message = message;
      try{
        eventListener.messageIn(event);
      }catch(Throwable e){
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * Fired when a message-status update is received.
   */
  @Override
  public void fireMessageStatus(String messageId, int messageState, int messageError, String finalDate) {
    if (eventListener != null) {
      SmppMessageStatusEvent event = new SmppMessageStatusEvent(this);
      event.messageId = messageId;
      event.messageState = messageState;
      event.messageError = messageError;
      event.finalDate = finalDate;
      try{
        eventListener.messageStatus(event);
      }catch(Throwable e){
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * This event is fired for every PDU that is sent or received.
   */
  @Override
  public void firePITrail(int direction, byte[] PDU, int commandLength, int commandId, String commandDescription, String commandStatus, int sequenceNumber) {
    if (eventListener != null) {
      SmppPITrailEvent event = new SmppPITrailEvent(this);
      event.direction = direction;
      event.PDU = PDU;
      event.commandLength = commandLength;
      event.commandId = commandId;
      event.commandDescription = commandDescription;
      event.commandStatus = commandStatus;
      event.sequenceNumber = sequenceNumber;
      try{
        eventListener.PITrail(event);
      }catch(Throwable e){
        SnppException ex = new SnppException(e, -1, "External application error: " + e.getMessage());
        
        SmppErrorEvent ev = new SmppErrorEvent(this);
        ev.errorCode = ex.getCode();
        ev.description = ex.getMessage();
        eventListener.error(ev);
        engine.reportError(ex);
      }
    }
  }


  /**
   * Only one listener is kept; registering another replaces the previous one, and the exception is
   * never thrown.
   */
  public synchronized void addSmppEventListener(SmppEventListener l) throws TooManyListenersException {
    eventListener = l;
  }


  /**
   * This clears the listener whatever argument is passed.
   */
  public synchronized void removeSmppEventListener(SmppEventListener l) {
    eventListener = null;
  }

}
