package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The WHOIS client of teltetix.Whois (RFC 3912): connects over TCP to the server (the default
 * server when none is set), port 43 unless the RemotePort setting says otherwise, sends the query
 * and a CRLF and reads the answer until the server closes the connection. A firewall of type 1
 * (tunnel) goes through an HTTP proxy, types 2 and 3 through a SOCKS proxy.
 */
public class Engine {

  public boolean initializing = false;
  private final ConnectionListener listener;
  private String defaultServer = "";
  private String server = "";
  private int port = 43;
  private String localHost = "";
  private int timeout = 60;
  private boolean looperAvailable = false;
  private FirewallConfig firewall = null;
  private String domainInfo = "";
  private Socket socket = null;
  private boolean interrupted = false;
  private SnppException reported = null;

  public Engine(Object owner, Object context) {
    // The listener is null when the owner doesn't implement ConnectionListener, so every event
    // call below checks for it first.
    listener = owner instanceof ConnectionListener ? (ConnectionListener) owner : null;
  }

  /** Whether the owner was made on a thread with a Looper; events come on the querying thread either way. */
  public void setLooperAvailable(boolean looperAvailable) { this.looperAvailable = looperAvailable; }

  public String getDefaultServer() { return defaultServer; }

  public void setDefaultServer(String defaultServer) throws SnppException { this.defaultServer = defaultServer == null ? "" : defaultServer.trim(); }

  public String getServer() { return server; }

  public void setServer(String server) throws SnppException { this.server = server == null ? "" : server.trim(); }

  public String getLocalHost() { return Codec.localHost(localHost); }

  public void setLocalHost(String localHost) throws SnppException { this.localHost = localHost == null ? "" : localHost.trim(); }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  public FirewallConfig getFirewall() { return firewall; }

  public void setFirewall(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  public String getDomainInfo() { return domainInfo; }

  public boolean isIdle() { return socket == null; }

  /** RemotePort (the server's port) is the one setting; "RemotePort" reads it, "RemotePort=n" sets it. */
  public String config(String setting) throws SnppException {
    int equals = setting.indexOf('=');
    String name = (equals < 0 ? setting : setting.substring(0, equals)).trim();
    // The name is matched ignoring case, so "remoteport=80" also sets the port; any other name
    // throws 202.
    if (!name.equalsIgnoreCase("RemotePort")) throw new SnppException(202, "Unknown config property name \"" + name + "\".");
    if (equals < 0) return String.valueOf(port);
    // A value that isn't a number throws NumberFormatException from parseInt, not an
    // SnppException.
    port = Integer.parseInt(setting.substring(equals + 1).trim());
    return "";
  }

  /** Events come during the query that raises them, so none wait here. */
  public void doEvents() throws SnppException {
  }

  /** Keeps an exception that a listener threw; the query that raised the event throws it. */
  public void reportError(SnppException e) {
    reported = e;
  }

  /** Ends a running query from another thread. */
  public void interrupt() throws SnppException {
    // The socket is copied once because the querying thread's finally can set the field to null at
    // any moment.
    Socket open = socket;
    if (open != null) {
      interrupted = true;
      try {
        open.close();
      } catch (IOException e) {
      }
    }
  }

  public void query(String domain) throws SnppException {
    String host = server.length() > 0 ? server : defaultServer;
    // These are reset so that an earlier query's answer, interrupt flag or listener error doesn't
    // carry over.
    domainInfo = "";
    interrupted = false;
    reported = null;
    Proxy proxy = FirewallConfig.proxyOf(firewall);
    // The socket is stored before connecting so that interrupt() on another thread can close it
    // even while it connects.
    socket = new Socket(proxy);
    try {
      if (localHost.length() > 0) socket.bind(new InetSocketAddress(localHost, 0));
      if (listener != null) listener.fireConnectionStatus("Connecting", 0, host + ":" + port);
      // Timeout is in seconds, so 60 gives 60000 ms; 0 means the connect and reads wait without
      // limit.
      socket.connect(new InetSocketAddress(host, port), timeout * 1000);
      socket.setSoTimeout(timeout * 1000);
      if (listener != null) listener.fireConnected(0, "OK");
      // A listener error from Connected stops the query before anything is sent.
      throwReported();
      socket.getOutputStream().write(Codec.toBytes(domain + "\r\n"));
      InputStream in = socket.getInputStream();
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reading ends only when the server closes the connection (read gives -1), and the whole
      // answer is kept in memory.
      for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
      domainInfo = Codec.toText(answer.toByteArray());
    } catch (SocketTimeoutException e) {
      throw new SnppException(201, "Timeout.");
    } catch (IOException e) {
      throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
    } finally {
      // The state is read before close, so Disconnected fires only for a socket that got
      // connected.
      boolean wasConnected = socket.isConnected();
      try {
        socket.close();
      } catch (IOException e) {
      }
      // A null socket marks the engine idle again.
      socket = null;
      if (wasConnected && listener != null) listener.fireDisconnected(0, "OK");
    }
    // This is reached only when the query succeeded; a listener error from Disconnected is thrown
    // here, after cleanup.
    throwReported();
  }

  private void throwReported() throws SnppException {
    if (reported != null) throw reported;
  }
}
