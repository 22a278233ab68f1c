package ZenreZa;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * The UDP side of DnsClient: sends a request to the server, then receives in the calling thread
 * until the answer with the request's transaction id arrives or the timeout (seconds; 0 waits
 * without end) passes, and hands that answer to handleResponse.
 */
public abstract class DnsTransport {

  public boolean initializing = false;
  protected final Object lock = new Object();
  /** The id that the next request carries. */
  protected int transactionId = 0;
  protected int retries = 0;
  private String server = "";
  private int port = 53;
  private String localHost = "";
  private int timeout = 60;
  private boolean useLooper = false;
  private DatagramSocket socket = null;
  private int pending = 0;
  private int pendingId = -1;
  private long deadline = 0;
  private boolean interrupted = false;
  private SnppException reported = null;

  protected DnsTransport(Object owner, Object context) {
  }

  public abstract void handleResponse(byte[] packet, String remoteHost, int remotePort);

  public abstract int getResponseCode();

  public abstract String getStatus();

  public abstract void cancel() throws SnppException;

  public abstract void fireError(int errorCode, String description);

  protected void open(boolean connect) throws SnppException {
    setConnected(connect);
  }

  public boolean isConnected() { return socket != null; }

  /** Opens the UDP socket (on LocalHost when set) or closes it. */
  public void setConnected(boolean connected) throws SnppException {
    if (connected && socket == null) {
      try {
        // Port 0 lets the system choose the local port.
        socket = new DatagramSocket(localHost.length() == 0 ? new InetSocketAddress(0) : new InetSocketAddress(localHost, 0));
      } catch (IOException e) {
        throw new SnppException(e);
      }
    } else if (!connected && socket != null) {
      socket.close();
      socket = null;
      // Nothing can be pending on a closed socket.
      pending = 0;
    }
  }

  public String getServer() { return server; }

  public void setServer(String address) throws SnppException { server = address == null ? "" : address.trim(); }

  public int getPort() { return port; }

  public void setPort(int port) throws SnppException { this.port = port; }

  public String getLocalHost() { return Codec.localHost(localHost); }

  public void setLocalHost(String localHost) throws SnppException {
    this.localHost = localHost == null ? "" : localHost.trim();
    // Closes the socket so the next open binds to the new local host.
    setConnected(false);
  }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  public int getRequestId() { return transactionId; }

  /**
   * Masked to 15 bits: 40000 becomes 7232.
   */
  public void setRequestId(int requestId) throws SnppException { transactionId = requestId & 32767; }

  /** Whether the owner was made on a thread with a Looper; answers are handled in the querying thread either way. */
  public void setUseLooper(boolean useLooper) { this.useLooper = useLooper; }

  public boolean isIdle() { return pending == 0; }

  public String config(String setting) throws SnppException {
    throw new SnppException(202, "Unknown config property name \"" + setting.split("=")[0].trim() + "\".");
  }

  /** Answers are handled during the query that asks for them, so no events wait here. */
  public void doEvents() throws SnppException {
  }

  /** Keeps an exception that a listener threw; the query that raised the event throws it. */
  public void reportException(SnppException e) {
    reported = e;
  }

  protected void prepareSend() {
    // Clears what the previous query left behind.
    interrupted = false;
    reported = null;
    pending = 0;
  }

  protected void send(byte[] packet) throws SnppException {
    try {
      socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(server), port));
    } catch (IOException | IllegalArgumentException e) {
      throw new SnppException(e);
    }
    // The id is the packet's first two bytes, big-endian; answers are matched against it.
    pendingId = ((packet[0] & 255) << 8) | (packet[1] & 255);
    pending = 1;
    // A timeout of 0 gives no deadline.
    deadline = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : 0;
  }

  protected int pendingCount() { return pending; }

  /** Waits for one datagram; an answer to an earlier request is dropped. */
  protected void awaitResponse() throws SnppException {
    // A local copy, because stopRequest may null the field from another thread.
    DatagramSocket receiver = socket;
    byte[] buffer = new byte[65536];
    DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
    try {
      if (receiver == null) throw new IOException("Socket closed");
      // With no deadline, left is 0, which setSoTimeout takes as waiting without end.
      long left = deadline == 0 ? 0 : deadline - System.currentTimeMillis();
      if (deadline != 0 && left <= 0) throw new SocketTimeoutException();
      receiver.setSoTimeout((int) left);
      receiver.receive(datagram);
    } catch (SocketTimeoutException e) {
      pending = 0;
      throw new SnppException(201, "Timeout.");
    } catch (IOException e) {
      pending = 0;
      // When stopRequest closed the socket, the caller gets "Interrupted." instead of the I/O
      // error.
      throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
    }
    byte[] packet = Arrays.copyOf(buffer, datagram.getLength());
    // Short or mismatched datagrams are dropped; pending stays 1 so the caller can wait again.
    if (packet.length < 2 || (((packet[0] & 255) << 8) | (packet[1] & 255)) != pendingId) return;
    pending = 0;
    handleResponse(packet, datagram.getAddress().getHostAddress(), datagram.getPort());
    // An exception a listener left during handleResponse is thrown here, in the querying thread.
    if (reported != null) throw reported;
  }

  /** Ends a waiting query from another thread: the socket closes and the query throws. */
  protected void stopRequest() throws SnppException {
    // Acts only while a query waits; otherwise the socket stays open.
    if (pending > 0) {
      interrupted = true;
      setConnected(false);
    }
  }
}
