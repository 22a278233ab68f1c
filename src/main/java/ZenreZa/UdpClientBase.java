package ZenreZa;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * The UDP side of a component (TftpClient): while active, a socket bound to LocalPort sends to
 * RemoteHost:RemotePort and a receiving thread hands each datagram to onDatagram. Waits on lock
 * end early once onDatagram clears the waiting flag.
 */
public abstract class UdpClientBase extends ComponentBase {

  protected static final byte[] NO_DATA = new byte[0];
  protected final Object lock;
  private String remoteHost = "";
  private InetAddress remoteAddress = null;
  private int remotePort = 0;
  private int localPort = 0;
  private int timeout = 60;
  /**
   * Volatile because the caller's thread and the receiving thread both read these without a lock.
   */
  private volatile boolean waiting = false;
  private volatile DatagramSocket socket = null;

  protected UdpClientBase(Object observer, Object options) {
    super(new Object());
    // lock is the object that waitFor waits on and cancelAction releases through MonitorLock.
    lock = getSyncObject();
  }

  public abstract void onDatagram(byte[] datagram, String hostname, int port);

  /** The seconds a receive blocks before the receiving thread looks again whether it should end. */
  protected void configure(int timeout) { this.timeout = timeout; }

  public String getRemoteHost() { return remoteHost; }

  public void setRemoteHost(String remoteHost) throws SnppException {
    try {
      // The name is resolved once, here. A name that does not resolve throws before remoteHost
      // changes, so the old host stays.
      remoteAddress = InetAddress.getByName(remoteHost);
    } catch (IOException e) {
      throw new SnppException(e);
    }
    this.remoteHost = remoteHost;
  }

  public int getRemotePort() { return remotePort; }

  public void setRemotePort(int remotePort) throws SnppException { this.remotePort = remotePort; }

  public void setLocalPort(int localPort) throws SnppException { this.localPort = localPort; }

  public boolean isActive() { return socket != null; }

  /** Opens the socket and starts the receiving thread, or closes the socket, which ends the thread. */
  public void setActive(boolean active) throws SnppException {
    // Nothing to do when already in the requested state; this also keeps a second receiving thread
    // from starting.
    if (active == (socket != null)) return;
    if (!active) {
      // Closing makes the blocked receive throw, which ends the receiving thread.
      socket.close();
      socket = null;
      return;
    }
    try {
      final DatagramSocket s = new DatagramSocket(new InetSocketAddress(localPort));
      // With the timeout, receive wakes every timeout seconds (60 gives 60000 ms) to check whether
      // the socket is still s. A timeout of 0 would block without limit.
      s.setSoTimeout(timeout * 1000);
      socket = s;
      Thread receiver = new Thread(new Runnable() {
        public void run() { receive(s); }
      }, "UdpClientBase");
      // A daemon thread, so an active component does not keep the JVM running.
      receiver.setDaemon(true);
      receiver.start();
    } catch (SocketException e) {
      throw new SnppException(e);
    }
  }

  /**
   * The loop of one socket; it ends when setActive replaces or clears that socket, or when a
   * receive fails.
   */
  private void receive(DatagramSocket s) {
    // 65536 bytes holds any datagram up to 64 KiB.
    byte[] buffer = new byte[65536];
    while (socket == s) {
      // A new packet each turn, because receive shrinks a packet's length to the datagram it got.
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try {
        s.receive(packet);
      } catch (java.net.SocketTimeoutException e) {
        continue;
      } catch (IOException e) {
        return;
      }
      // Copied out, since the next receive overwrites buffer.
      byte[] datagram = new byte[packet.getLength()];
      System.arraycopy(buffer, packet.getOffset(), datagram, 0, datagram.length);
      InetAddress from = packet.getAddress();
      // A datagram from the configured address is reported under the name given to setRemoteHost;
      // any other by its numeric address.
      onDatagram(datagram, from.equals(remoteAddress) ? remoteHost : from.getHostAddress(), packet.getPort());
    }
  }

  public void send(byte[] data, int offset, int length) throws SnppException {
    // send needs setActive(true) first.
    if (socket == null) throw new SnppException(101, "Not active.");
    try {
      socket.send(new DatagramPacket(data, offset, length, remoteAddress, remotePort));
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }

  protected void setWaiting(boolean waiting) { this.waiting = waiting; }

  /** Waits on lock up to ms milliseconds unless nothing is awaited any more. */
  protected void waitFor(int ms) throws SnppException {
    synchronized (lock) {
      // Once setWaiting(false) has been called, this returns at once without waiting.
      if (!waiting) return;
      try {
        lock.wait(ms);
      } catch (InterruptedException e) {
        // Restores the interrupt flag that wait cleared, for the callers up the stack.
        Thread.currentThread().interrupt();
        throw new SnppException(e);
      }
    }
  }

  /** Events come on the receiving thread; nothing waits to be dispatched. */
  public void doEvents() throws SnppException {
  }

  protected void beginAction() {
    lastError = null;
  }

  /** Ends the running action: closes the socket and wakes the waiting call. */
  protected void cancelAction() throws SnppException {
    setActive(false);
    // Waiting is cleared before the lock is released, so a waitFor that wakes or starts afterwards
    // returns at once.
    setWaiting(false);
    MonitorLock.release(lock);
  }

  protected String handleOption(ConfigAccessor option) throws SnppException {
    return handleConfigProperty(option);
  }

  @Override
  public String getConfigProperty(String setting) throws SnppException {
    return handleOption(new ConfigAccessor(setting));
  }
}
