package ZenreZa;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * The TCP client side of a protocol engine (SmppSession): connects to the remote host and port
 * (through the firewall's proxy when one is set), sends, and hands what it reads to
 * processIncoming. Reading happens in the calling thread, in doEvents, which the engine calls
 * while it waits for an answer and the owner calls between operations; with auto events, the
 * Looper of the thread that made the owner calls it too. An answer that doesn't come within the
 * timeout (seconds; 0 waits without end) after startWait throws.
 */
public abstract class ProtocolBase {

  protected static final byte[] emptyBytes = new byte[0];

  public boolean initializing = false;
  protected final Object lock;
  protected Object owner = null;
  /** A listener's failure: the next doEvents throws it. */
  protected SnppException pendingError = null;
  private SnppException lastError = null;
  private String remoteHost = "";
  private int remotePort = 0;
  private String localHost = "";
  private int timeout = 60;
  private byte[] lineDelimiter = emptyBytes;
  private FirewallConfig firewall = null;
  private volatile Socket socket = null;
  private long deadline = 0;
  private volatile boolean interrupted = false;
  private Handler handler = null;
  private final byte[] readBuffer = new byte[8192];

  protected ProtocolBase(Object owner, Object syncObject) {
    lock = syncObject != null ? syncObject : this;
    setOwner(owner);
  }

  public void setOwner(Object o) { owner = o; }

  /** The data read, as it comes. */
  public abstract void processIncoming(byte[] b, boolean lenient);

  public void notifyConnectionStatus(String connectionEvent, int statusCode, String description, String connectionId) {}

  public void notifyConnected(int statusCode, String statusText) {}

  public void notifyDisconnected(int statusCode, String statusText) {}

  public void fireError(int errorCode, String errorDescription) {}

  /** Whether the engine waits for nothing. */
  public boolean isReady() { return true; }

  public String getRemoteHost() { return remoteHost; }

  public void setRemoteHost(String host) throws SnppException { remoteHost = host == null ? "" : host.trim(); }

  public int getRemotePort() { return remotePort; }

  public void setRemotePort(int port) throws SnppException { remotePort = port; }

  public String getLocalHost() { return Codec.localHost(localHost); }

  public void setLocalHost(String host) throws SnppException { localHost = host == null ? "" : host.trim(); }

  public int getTimeout() { return timeout; }

  public void setTimeout(int seconds) throws SnppException { timeout = seconds; }

  /** Empty: the data goes to processIncoming as it is read (the protocol frames it). */
  public void setLineDelimiter(byte[] delimiter) { lineDelimiter = delimiter == null ? emptyBytes : delimiter; }

  public FirewallConfig getFirewallData() { return firewall; }

  public void setFirewallData(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  /** With a Looper on this thread, it raises the events that come between operations. */
  public void setAutoEvents(boolean auto) { handler = auto ? new Handler(Looper.myLooper()) : null; }

  private final Runnable poll = new Runnable() {
    public void run() {
      Socket s = socket;
      if (s == null) return;
      try {
        if (isReady() && s.getInputStream().available() > 0) doEvents();
      } catch (IOException ignored) {
      } catch (SnppException e) {
        fireError(e.getCode(), e.getMessage());
      }
      if (handler != null) handler.postDelayed(this, 100);
    }
  };

  public boolean isTransportConnected() { return socket != null; }

  /** Connects to the remote host, or closes the connection. */
  public void setConnected(boolean connect) throws SnppException {
    synchronized (lock) {
      if (connect && socket == null) open();
      else if (!connect && socket != null) close(0, "OK");
    }
  }

  public void disconnect() throws SnppException { setConnected(false); }

  private void open() throws SnppException {
    Proxy proxy = FirewallConfig.proxyOf(firewall);
    Socket s = new Socket(proxy);
    interrupted = false;
    lastError = null;
    try {
      if (localHost.length() > 0) s.bind(new InetSocketAddress(localHost, 0));
      notifyConnectionStatus("Connecting", 0, remoteHost + ":" + remotePort, "");
      s.connect(new InetSocketAddress(remoteHost, remotePort), timeout * 1000);
    } catch (IOException e) {
      try {
        s.close();
      } catch (IOException ignored) {
      }
      throw e instanceof SocketTimeoutException ? new SnppException(201, "Timeout.") : new SnppException(e);
    }
    socket = s;
    notifyConnected(0, "OK");
    if (handler != null) handler.postDelayed(poll, 100);
  }

  private void close(int statusCode, String statusText) {
    try {
      socket.close();
    } catch (IOException ignored) {
    }
    socket = null;
    notifyDisconnected(statusCode, statusText);
  }

  public void send(byte[] data, int flags) throws SnppException {
    Socket s = socket;
    if (s == null) throw new SnppException(622, "Not connected.");
    try {
      s.getOutputStream().write(data);
    } catch (IOException e) {
      synchronized (lock) {
        if (socket != null) close(-1, e.getMessage());
      }
      throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
    }
  }

  /** An answer is awaited from now on: the timeout counts from here. */
  protected void startWait() { deadline = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : 0; }

  /** Keeps the first error until doEvents throws it; null clears it. */
  protected void setLastError(Exception e) {
    if (e == null) lastError = null;
    else if (lastError == null) lastError = e instanceof SnppException ? (SnppException) e : new SnppException(e);
  }

  public void reportError(SnppException e) { pendingError = e; }

  /**
   * Reads what has come (waiting a moment for it) and hands it to processIncoming, then throws the
   * error it gave or a listener reported; throws the timeout when an awaited answer is late.
   */
  public void doEvents() throws SnppException {
    synchronized (lock) {
      throwErrors();
      Socket s = socket;
      if (s == null) return;
      try {
        long left = deadline == 0 || isReady() ? 50 : deadline - System.currentTimeMillis();
        if (left <= 0) {
          deadline = 0;
          throw new SnppException(201, "Timeout.");
        }
        s.setSoTimeout((int) Math.min(left, 50));
        int n = s.getInputStream().read(readBuffer);
        if (n < 0) close(0, "Connection closed by the remote host.");
        else processIncoming(Arrays.copyOf(readBuffer, n), false);
      } catch (SocketTimeoutException e) {
        // nothing came in this moment
      } catch (IOException e) {
        if (socket != null) close(-1, e.getMessage());
        throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
      }
      throwErrors();
    }
  }

  private void throwErrors() throws SnppException {
    SnppException e = lastError != null ? lastError : pendingError;
    lastError = null;
    if (e == pendingError) pendingError = null;
    if (e != null) throw e;
  }

  /** Ends a running operation from another thread: the connection closes and the operation throws. */
  public void interrupt() throws SnppException {
    Socket s = socket;
    if (s != null) {
      interrupted = true;
      try {
        s.close();
      } catch (IOException ignored) {
      }
    }
  }

  public String config(String setting) throws SnppException {
    synchronized (lock) {
      return handleConfig(new ConfigAccessor(setting));
    }
  }

  /** The engine's settings; the transport has none of its own. */
  protected String handleConfig(ConfigAccessor p) throws SnppException {
    throw new SnppException(202, "Unknown config property name \"" + p.getName() + "\".");
  }
}
