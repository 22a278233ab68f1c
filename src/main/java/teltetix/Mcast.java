package teltetix;

import ZenreZa.Codec;
import ZenreZa.DataEventListener;
import ZenreZa.LicenseManager;
import ZenreZa.McastEngine;
import ZenreZa.SnppException;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.TooManyListenersException;

// The Mcast component multicasts data across a local network.

public class Mcast implements DataEventListener, Serializable {
  public String getAbout() {
    return AboutPropertyEditor.getAboutText();
  }

  /**
   * The about text is fixed. This setter ignores its argument and exists only to pair with
   * getAbout.
   */
  public void setAbout(String ignored) {
  }


  private transient String cachedText = null;

  private McastEngine engine = null;

  private transient McastEventListener eventListener = null;

  /**
   * Null or empty means getRuntimeLicense looks up a machine key instead.
   */
  private String runtimeLicense = null;

  /**
   * Once true, config, doEvents and send no longer call checkLicense on this instance.
   */
  private boolean evaluationShown = false;


  /**
   * Indicates the data being read from the remote host.
   *
   */
  public boolean isAcceptData() {
    return engine.isAcceptData();
  }

  /**
   * Indicates the data being read from the remote host.
   *
   */
  public void setAcceptData(boolean AcceptData) throws TelteTixException {
    try {
      engine.setAcceptData(AcceptData);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * This property will be true when the control is connected.
   *
   */
  public boolean isActive() {
    return engine.isActive();
  }

  /**
   * This property will be true when the control is connected.
   *
   */
  public void setActive(boolean Active) throws TelteTixException {
    try {
      engine.setActive(Active);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The data that will be sent on the next call to Send.
   *
   */
  public void setDataToSend(byte[] DataToSend) throws TelteTixException {
    try {
      engine.setDataToSend(DataToSend != null ? DataToSend.clone() : null);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The source IP from which datagrams are sent.
   *
   */
  public String getLocalHost() {
    return engine.getLocalHost();
  }

  /**
   * The source IP from which datagrams are sent.
   *
   */
  public void setLocalHost(String LocalHost) throws TelteTixException {
    try {
      engine.setLocalHost(LocalHost);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The local UDP port number to receive on.
   *
   */
  public int getLocalPort() {
    return engine.getLocalPort();
  }

  /**
   * The local UDP port number to receive on.
   *
   */
  public void setLocalPort(int LocalPort) throws TelteTixException {
    try {
      engine.setLocalPort(LocalPort);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Whether outgoing multicast datagrams will be looped back.
   *
   */
  public boolean isLoopback() {
    return engine.isLoopback();
  }

  /**
   * Whether outgoing multicast datagrams will be looped back.
   *
   */
  public void setLoopback(boolean Loopback) throws TelteTixException {
    try {
      engine.setLoopback(Loopback);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The multicast address to send datagrams to.
   *
   */
  public String getMulticastGroup() {
    return engine.getMulticastGroup();
  }

  /**
   * The multicast address to send datagrams to.
   *
   */
  public void setMulticastGroup(String MulticastGroup) throws TelteTixException {
    try {
      engine.setMulticastGroup(MulticastGroup);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * IP address of the local network interface to join the multicast group.
   *
   */
  public String getReceiveInterface() {
    return engine.getReceiveInterface();
  }

  /**
   * IP address of the local network interface to join the multicast group.
   *
   */
  public void setReceiveInterface(String ReceiveInterface) throws TelteTixException {
    try {
      engine.setReceiveInterface(ReceiveInterface);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The remote host.
   *
   */
  public String getRemoteHost() {
    return engine.getRemoteHost();
  }

  /**
   * The remote host.
   *
   */
  public void setRemoteHost(String RemoteHost) throws TelteTixException {
    try {
      engine.setRemoteHost(RemoteHost);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The remote port.
   *
   */
  public int getRemotePort() {
    return engine.getRemotePort();
  }

  /**
   * The remote port.
   *
   */
  public void setRemotePort(int RemotePort) throws TelteTixException {
    try {
      engine.setRemotePort(RemotePort);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Network interface used to send datagrams.
   *
   */
  public String getSendInterface() {
    return engine.getSendInterface();
  }

  /**
   * Network interface used to send datagrams.
   *
   */
  public void setSendInterface(String SendInterface) throws TelteTixException {
    try {
      engine.setSendInterface(SendInterface);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The time-to-live of outgoing multicast datagrams.
   *
   */
  public int getTimeToLive() {
    return engine.getTimeToLive();
  }

  /**
   * The time-to-live of outgoing multicast datagrams.
   *
   */
  public void setTimeToLive(int TimeToLive) throws TelteTixException {
    try {
      engine.setTimeToLive(TimeToLive);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The data that will be sent on the next call to Send, taken from a range of the given array.
   *
   */
  public void setDataToSend(byte[] DataToSend, int offset, int length) throws TelteTixException {
    try {
      engine.setDataToSend(Codec.subArray(DataToSend, offset, length));
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The data that will be sent on the next call to Send.
   *
   */
  public void setDataToSend(String DataToSend) throws TelteTixException {
    try {
      engine.setDataToSend(DataToSend.getBytes());
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }




  /**
   * Creates a new instance of this class.
   */
  public Mcast() {
    this(null, null);
  }

  /**
   * Creates a new instance of this class supplying the Android context in order to support licensing.
   */
  public Mcast(Context context) {
    this(context, null);
  }

  /**
   * Creates a new instance of this class supplying the runtime license directly.
   */
  public Mcast(String runtimeLicense) {
    this(null, runtimeLicense);
  }

  /**
   * Creates a new instance of this class with the given runtime license and Android context.
   */
  public Mcast(Context context, String runtimeLicense) {
    this.runtimeLicense = runtimeLicense;
    this.context = context;
    try {
      // This object is passed in as the engine's event sink, so incoming data and errors come back
      // through the fire methods below.
      engine = new McastEngine(this, this);
      // The flag is raised only while the defaults are being applied, and it is cleared afterwards
      // even if a setter throws.
      engine.initializing = true;
      // The engine uses a looper only when the thread that builds the component already has one.
      engine.setUseLooper(Looper.myLooper() != null);

      // Defaults: local port 0, empty multicast group and remote host, remote port 0, and a
      // time-to-live of 7.
      engine.setLocalPort(0);
        engine.setMulticastGroup("");
        engine.setRemoteHost("");
        engine.setRemotePort(0);
        engine.setTimeToLive(7);
    }
    catch (SnppException ex) {
    }
    engine.initializing = false;
  }


  /**
   * Returns the available configuration settings.
   *
   * @param propertyName Name of the property to return.
   */
  public String config(String propertyName) throws TelteTixException {
    try {
      // The check runs on the first call to config, doEvents or send. checkLicense throws a
      // RuntimeException, which this catch does not translate, so it reaches the caller unwrapped;
      // the flag then stays false and the check repeats on the next call.
      if (!evaluationShown) {
        checkLicense();
        evaluationShown = true;
      }
      return engine.configure(propertyName);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Processes events from the internal UDP socket.
   */
  public void doEvents() throws TelteTixException {
    try {
      if (!evaluationShown) {
        checkLicense();
        evaluationShown = true;
      }
      engine.doEvents();
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * Sends data after the control is activated.
   *
   * @param data Datagram to be sent.
   */
  public void send(byte[] data) throws TelteTixException {
    try {
      if (!evaluationShown) {
        checkLicense();
        evaluationShown = true;
      }
      engine.send(data);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * This event fires when a datagram is received.
   *
   * @param datagramPacket The received data.
   */
  @Override
  public void fireDataIn(byte[] datagramPacket, String remoteHost, int remotePort) {
    if (eventListener != null) {
      // An event is built only when a listener is registered; otherwise the datagram is dropped.
      McastDataInEvent e = new McastDataInEvent(this);
      e.datagram = datagramPacket;
      e.sourceAddress = remoteHost;
      e.sourcePort = remotePort;
      try {
        eventListener.dataIn(e);
      }
      catch (Throwable t) {
          // A failure inside the listener is not passed back into the engine's thread. It is
          // turned into an error event with code -1 and is also reported to the engine.
          SnppException ex = new SnppException(t, -1, "External application error: " + t.getMessage());
          McastErrorEvent ee = new McastErrorEvent(this);
          ee.errorCode = ex.getCode();
          ee.description = ex.getMessage();
          eventListener.error(ee);
          engine.reportError(ex);
      }
    }
  }

  /**
   * Information of errors during data delivery.
   *
   * @param errorCode An error code, or 0.
   * @param description An error message.
   */
  @Override
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      McastErrorEvent e = new McastErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      }
      catch (Throwable t) {
          // A failure in the error listener is reported only to the engine and is not sent back to
          // the same listener.
          SnppException ex = new SnppException(t, -1, "External application error: " + t.getMessage());
          engine.reportError(ex);
      }
    }
  }

  /**
   * This event is fired when the component is able to send data.
   *
   */
  public void fireReadyToSend() {
    if (eventListener != null) {
      McastReadyToSendEvent e = new McastReadyToSendEvent(this);
      try {
        eventListener.readyToSend(e);
      }
      catch (Throwable t) {
          SnppException ex = new SnppException(t, -1, "External application error: " + t.getMessage());
          McastErrorEvent ee = new McastErrorEvent(this);
          ee.errorCode = ex.getCode();
          ee.description = ex.getMessage();
          eventListener.error(ee);
          engine.reportError(ex);
      }
    }
  }



  /**
   * Registers an event listener.
   */
  public synchronized void addMcastEventListener(McastEventListener listener) throws TooManyListenersException {
    // Holds one listener only: adding replaces any previous one, and this never throws the
    // declared exception.
    this.eventListener = listener;
  }

  /**
   * Removes an event listener.
   */
  public synchronized void removeMcastEventListener(McastEventListener listener) {
    // Clears the listener whatever argument is given.
    this.eventListener = null;
  }

  
  // License handling
  private Context context = null;
  
  public String getRuntimeLicense() {
    // An explicitly set, non-empty key takes priority over the machine-key lookup.
    if (runtimeLicense != null && runtimeLicense.length() > 0) {
      return runtimeLicense;
    }
    
    try {
      // Any failure in the lookup is ignored; when no key is found, an empty string is returned
      // instead of null.
      runtimeLicense = LicenseManager.checkMachineKey(26, Mcast.class, new int[1]);
    }
    catch (Exception ex) {
    }
    
    return runtimeLicense == null ? "" : runtimeLicense;
  }
  
  public void setRuntimeLicense(String key) {
    // Null and empty keys are ignored, and "-" clears any stored key.
    if (key != null && key.length() > 0) {
      runtimeLicense = key;
    }
    
    if ("-".equals(key)) {
      runtimeLicense = null;
    }
  }
  
  /**
   * On failure the message is logged. With a context, a dialog is shown and the call returns
   * normally; without one, the exception is rethrown. The finally block always clears the context,
   * so later failed checks rethrow.
   */
  private void checkLicense() {
    try {
      LicenseManager.checkRuntimeKey(26, Mcast.class, runtimeLicense);
    }
    catch (RuntimeException ex) {      
      Log.e("IP*Works! V8", ex.getMessage());

      String msg = "IP*Works! V8 (Mcast component).\r\n" +
          "This application uses an evaluation version of the component. " +
          "You may test it for a period of 30 days as specified in the Licensing " +
          "Agreement.  Further use requires a license.  For more information, " +
          "please visit www.vendor.example.";
      
      if (context != null) {
        showEvaluationDialog(msg);
        evaluationShown = true;
        return;
      }
      
      throw ex;
    }    
    finally {
      context = null;
    }
  }
  
  private void showEvaluationDialog(String msg) {
    // When the calling thread has no looper, one is prepared here and run until OK is pressed, so
    // the caller blocks until the dialog is dismissed.
    boolean mustPrepare = Looper.myLooper() == null;
    if (mustPrepare) Looper.prepare();
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    final Handler handler = new Handler();
    final boolean mustQuit = mustPrepare;
    DialogInterface.OnClickListener listener 
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
           dialog.dismiss();
            // Only a looper prepared here is quit, and the quit is posted so loop() returns after
            // the dismissal.
            if (mustQuit) {
              handler.post(new Runnable() {
                  @Override
                  public void run() {
                     Looper.myLooper().quit();
                  }
              });
            }
         }
      };
      builder.setMessage(msg)
         .setCancelable(false)
         .setPositiveButton("OK", listener);
      if (mustPrepare) {
       // The show call is posted so it runs inside the loop started just below.
       handler.post(new Runnable() {
               @Override
               public void run() {
                  builder.show();
               }
       });
       Looper.loop();
       Log.d("SSL", "Out of looper!");
      }
      else {
         // This thread already has a looper, so the dialog is shown without blocking.
         builder.show();
      }
  }
}
