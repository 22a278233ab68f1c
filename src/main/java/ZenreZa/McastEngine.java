package ZenreZa;


import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

/**
 * The engine of the Mcast component, on a java.net MulticastSocket: while active it is bound to
 * the local port, joined to the multicast group, and a thread receives the datagrams. Events go to
 * the owner from that thread, or, when the component was made on a thread with a Looper, through
 * that Looper (and through doEvents).
 */
public class McastEngine {

  /** Set by the component while it applies its defaults. */
  public boolean initializing = false;

  /**
   * The component's listener. Events reach it on the receive thread, or through the queue.
   */
  private final DataEventListener events;
  private final EventQueue queue;
  private MulticastSocket socket = null;

  private boolean acceptData = true;
  private String localHost = "";
  private int localPort = 0;
  private boolean loopback = true;
  private String multicastGroup = "";
  private String receiveInterface = "";
  private String remoteHost = "";
  private int remotePort = 0;
  private String sendInterface = "";
  private int timeToLive = 1;

  public McastEngine(Object syncObject, DataEventListener events) {
    this.events = events;
    this.queue = new EventQueue(syncObject);
  }

  public void setUseLooper(boolean useLooper) {
    queue.setUseLooper(useLooper);
  }

  /**
   * Raises the events that wait for the looper on the calling thread, then throws the error that a
   * listener reported meanwhile.
   */
  public void doEvents() {
    queue.doEvents();
  }

  /** A listener's failure, already raised as an Error event: the next doEvents throws it. */
  public void reportError(SnppException e) {
    queue.reportError(e);
  }

  public String configure(String setting) {
    throw new SnppException(202, "Unknown config property name \"" + setting + "\".");
  }

  public boolean isAcceptData() { return acceptData; }

  /** While false, received datagrams are dropped. */
  public void setAcceptData(boolean acceptData) { this.acceptData = acceptData; }

  public String getLocalHost() { return localHost; }

  public void setLocalHost(String localHost) { checkInactive(); this.localHost = value(localHost); }

  /** While active, the port that the socket is bound to. */
  public int getLocalPort() { return socket != null ? socket.getLocalPort() : localPort; }

  public void setLocalPort(int localPort) { checkInactive(); this.localPort = localPort; }

  public boolean isLoopback() { return loopback; }

  public void setLoopback(boolean loopback) { checkInactive(); this.loopback = loopback; }

  public String getMulticastGroup() { return multicastGroup; }

  public void setMulticastGroup(String group) { checkInactive(); multicastGroup = value(group); }

  public String getReceiveInterface() { return receiveInterface; }

  public void setReceiveInterface(String address) { checkInactive(); receiveInterface = value(address); }

  public String getRemoteHost() { return remoteHost; }

  /**
   * No busy check here or for the remote port: send reads both anew on each call, so they may
   * change while active.
   */
  public void setRemoteHost(String remoteHost) { this.remoteHost = value(remoteHost); }

  public int getRemotePort() { return remotePort; }

  public void setRemotePort(int remotePort) { this.remotePort = remotePort; }

  public String getSendInterface() { return sendInterface; }

  public void setSendInterface(String address) { checkInactive(); sendInterface = value(address); }

  public int getTimeToLive() { return timeToLive; }

  public void setTimeToLive(int timeToLive) { checkInactive(); this.timeToLive = timeToLive; }

  /**
   * Null is stored as the empty string, which means "not set" for the host, group and interface
   * fields.
   */
  private static String value(String s) { return s == null ? "" : s; }

  /**
   * Code 143 while a socket is open, since setup values only take effect at the next activation.
   */
  private void checkInactive() {
    if (socket != null) throw new SnppException(143, "Busy performing other action.");
  }

  public synchronized boolean isActive() { return socket != null; }

  /**
   * Binds the socket to the local port, sends through the send interface (else the local host)
   * and joins the multicast group on the receive interface (else the local host); or closes it.
   */
  public synchronized void setActive(boolean active) {
    // Setting the current state again does nothing.
    if (active == (socket != null)) return;
    if (!active) {
      // Closing makes the blocked receive throw. The thread then finds the socket closed and ends
      // without an error event.
      socket.close();
      socket = null;
      return;
    }
    MulticastSocket s = null;
    try {
      // Created unbound so SO_REUSEADDR can be set before bind, letting several sockets share the
      // port.
      s = new MulticastSocket(null);
      s.setReuseAddress(true);
      // Binds to the wildcard address; localHost only picks interfaces. Port 0 lets the system
      // pick one, which getLocalPort then reports.
      s.bind(new InetSocketAddress(localPort));
      s.setTimeToLive(timeToLive);
      // setLoopbackMode(true) disables loopback, hence the negation.
      s.setLoopbackMode(!loopback);
      String out = sendInterface.length() > 0 ? sendInterface : localHost;
      if (out.length() > 0) s.setInterface(InetAddress.getByName(out));
      if (multicastGroup.length() > 0) {
        String in = receiveInterface.length() > 0 ? receiveInterface : localHost;
        // With no interface given, null lets the system choose one for the join.
        NetworkInterface nif = in.length() > 0 ? NetworkInterface.getByInetAddress(InetAddress.getByName(in)) : null;
        s.joinGroup(new InetSocketAddress(InetAddress.getByName(multicastGroup), 0), nif);
      }
    } catch (IOException e) {
      // A failed setup closes the half-made socket, so the engine stays inactive.
      if (s != null) s.close();
      throw new SnppException(e);
    }
    // Set only after the whole setup succeeded, so a failed attempt never shows as active.
    socket = s;
    // The thread keeps its own reference, so it never reads the socket of a later activation.
    final MulticastSocket receiving = s;
    Thread thread = new Thread(new Runnable() {
      public void run() { receive(receiving); }
    }, "Mcast-receive");
    // A daemon thread, so it does not keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
  }

  private void receive(MulticastSocket s) {
    // 64 KiB holds any UDP datagram. The buffer is reused, so each packet's bytes are copied out.
    byte[] buffer = new byte[65536];
    while (!s.isClosed()) {
      final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try {
        s.receive(packet);
      } catch (IOException e) {
        // An exception after close is the normal way out, so it raises no event.
        if (!s.isClosed()) events.fireError(SnppException.codeOf(e), e.getMessage());
        return;
      }
      // Datagrams are still received while dropped, so they do not pile up in the socket.
      if (!acceptData) continue;
      // Copied because the next receive overwrites the shared buffer, possibly before the queued
      // event runs.
      final byte[] data = new byte[packet.getLength()];
      System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
      Runnable event = new Runnable() {
        public void run() {
          events.fireDataIn(data, packet.getAddress().getHostAddress(), packet.getPort());
        }
      };
      queue.post(event);
    }
  }

  /** Setting the data to send sends it. */
  public void setDataToSend(byte[] data) { send(data); }

  /** Sends a datagram to the remote host (else the multicast group) at the remote port. */
  public void send(byte[] data) {
    // Read once, so a concurrent deactivation cannot null it between the check and the send.
    MulticastSocket s = socket;
    if (s == null) throw new SnppException(101, "Not active.");
    // With no remote host, the datagram goes to the multicast group itself.
    String host = remoteHost.length() > 0 ? remoteHost : multicastGroup;
    try {
      s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), remotePort));
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }
}
