package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * The client side of rexec (port 512) and rsh (port 514), which RexecEngine and
 * ProcessOutputAdapter set: connects to RemoteHost:RemotePort, listens for the server's
 * standard-error connection and sends that port, two names and the command, each ending in a zero
 * byte. The first name is the initial value (rexec: the user; rsh: the local user), the second
 * the value (rexec: the password; rsh: the remote user). The server answers a zero byte, or 1 and
 * a message (StatusText), which fails the call. Standard output then comes on the connection,
 * standard error on the second one; Stdin and send go out on the connection. execute returns when
 * the server has closed both, or Timeout (seconds, 0: none) passes without data. Output events
 * come line by line without the EOL when EOL (ErrEOL) is set, else as the data comes; standard
 * error's come from a second thread.
 */
public class RemoteExecBase {

  /** Set by the component while it applies its defaults. */
  public boolean initializing = false;
  protected final Object eventSource;
  private String remoteHost = "", localHost = "", initialValue = "", value = "", command = "", statusText = "";
  /**
   * timeout is in seconds; 0 gives no limit to the connect, the reads, the accept and the join.
   */
  private int remotePort = 0, localPort = 0, timeout = 60, bytesSent = 0;
  private byte[] eol = new byte[0], errEol = new byte[0], stdin = new byte[0];
  private final ByteArrayOutputStream stdout = new ByteArrayOutputStream(), stderr = new ByteArrayOutputStream();
  private boolean looperAvailable = false, eof = true;
  private FirewallConfig firewall = null;
  /**
   * Volatile because disconnect and interrupt close these from other threads while execute runs.
   */
  private volatile Socket socket = null, errorSocket = null;
  private volatile boolean interrupted = false, stopping = false;
  private volatile SnppException reported = null;

  public RemoteExecBase(Object eventSource) {
    this.eventSource = eventSource;
  }

  protected void fireConnected(int statusCode, String description) {}
  protected void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {}
  protected void fireDisconnected(int statusCode, String description) {}
  protected void fireStdout(byte[] text, boolean eol) {}
  protected void fireStderr(byte[] text, boolean eol) {}
  protected void fireError(int errorCode, String description) {}

  protected String initialValue() { return initialValue; }
  protected void applyInitialValue(String value) { initialValue = Codec.normalize(value); }
  protected String currentValue() { return value; }
  protected void applyValue(String value) { this.value = Codec.normalize(value); }
  protected String statusText() { return statusText; }

  /** Whether the owner was made on a thread with a Looper; events come on the executing threads either way. */
  public void setLooperAvailable(boolean looperAvailable) { this.looperAvailable = looperAvailable; }

  public String getRemoteHost() { return remoteHost; }
  public void setRemoteHost(String remoteHost) throws SnppException { this.remoteHost = Codec.normalize(remoteHost).trim(); }

  public int getRemotePort() { return remotePort; }
  public void setRemotePort(int remotePort) throws SnppException { this.remotePort = remotePort; }

  public String getLocalHost() { return Codec.localHost(localHost); }
  public void setLocalHost(String localHost) throws SnppException { this.localHost = Codec.normalize(localHost).trim(); }

  /** The port the connection is made from: the one set, or while connected the one taken. */
  public int getLocalPort() {
    // Read once so a concurrent end of execute, which clears socket, cannot come between the check
    // and the use.
    Socket open = socket;
    return open != null ? open.getLocalPort() : localPort;
  }
  public void setLocalPort(int localPort) throws SnppException { this.localPort = localPort; }

  public int getTimeout() { return timeout; }
  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  public FirewallConfig getFirewall() { return firewall; }
  public void setFirewall(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  public String getCommand() { return command; }
  public void setCommand(String command) throws SnppException { this.command = Codec.normalize(command); }

  public byte[] getEOL() { return eol; }
  public void setEOL(byte[] eol) throws SnppException { this.eol = eol == null ? new byte[0] : eol; }

  public byte[] getErrEOL() { return errEol; }
  public void setErrEOL(byte[] errEol) throws SnppException { this.errEol = errEol == null ? new byte[0] : errEol; }

  public void setStdin(byte[] stdin) throws SnppException { this.stdin = stdin == null ? new byte[0] : stdin; }

  public byte[] getStdout() { synchronized (stdout) { return stdout.toByteArray(); } }
  public byte[] getStderr() { synchronized (stderr) { return stderr.toByteArray(); } }

  public int getBytesSent() { return bytesSent; }
  public boolean isEOF() { return eof; }
  public boolean isConnected() { return socket != null; }

  /** true executes Command; false disconnects. */
  public void setConnected(boolean connected) throws SnppException {
    // true runs the whole command and returns only when execute ends.
    if (connected) execute(command);
    else disconnect();
  }

  public String config(String setting) throws SnppException {
    // No setting is known; only the name before "=" is reported, so "Foo=1" fails naming "Foo".
    throw new SnppException(202, "Unknown config property name \"" + setting.split("=")[0].trim() + "\".");
  }

  /** Events come during execute, so none wait here. */
  public void doEvents() throws SnppException {
  }

  /** Keeps an exception that a listener threw; execute throws it. */
  public void reportException(SnppException e) {
    reported = e;
  }

  /** Sends input to the remote process. */
  public void send(byte[] input) throws SnppException {
    Socket open = socket;
    if (open == null) throw new SnppException(101, "Not connected.");
    try {
      OutputStream out = open.getOutputStream();
      out.write(input);
      out.flush();
      bytesSent += input.length;
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }

  /** Closes the connections; a running execute ends as the server had closed them. */
  public void disconnect() throws SnppException {
    // Makes the IOException that the closed sockets cause end execute without an exception.
    stopping = true;
    closeAll();
  }

  /** Ends a running execute from another thread; it throws. */
  public void interrupt() throws SnppException {
    // Does nothing when no execute runs; the flag makes execute report its IOException as
    // Interrupted (301).
    if (socket != null) {
      interrupted = true;
      closeAll();
    }
  }

  public void execute(String command) throws SnppException {
    // One execute at a time; socket is non-null from here until the finally block.
    if (socket != null) throw new SnppException(143, "Busy performing other action.");
    this.command = Codec.normalize(command);
    synchronized (stdout) { stdout.reset(); }
    synchronized (stderr) { stderr.reset(); }
    statusText = "";
    bytesSent = 0;
    eof = false;
    interrupted = stopping = false;
    reported = null;
    Thread errorReader = null;
    Socket connection = new Socket(FirewallConfig.proxyOf(firewall));
    // Published before connecting so disconnect and interrupt can close it even during the
    // connect.
    socket = connection;
    try (ServerSocket errorListener = new ServerSocket()) {
      if (localHost.length() > 0 || localPort > 0) connection.bind(new InetSocketAddress(localHost.length() > 0 ? localHost : "0.0.0.0", localPort));
      fireConnectionStatus("Connecting", 0, remoteHost + ":" + remotePort, remoteHost);
      connection.connect(new InetSocketAddress(remoteHost, remotePort), timeout * 1000);
      connection.setSoTimeout(timeout * 1000);
      fireConnected(0, "OK");
      // Port 0 lets the system pick the port that is then sent; a backlog of 1 since the server
      // connects back once.
      errorListener.bind(new InetSocketAddress(connection.getLocalAddress(), 0), 1);
      OutputStream out = connection.getOutputStream();
      // Example: port 1023, user "u", password "p", command "ls" sends "1023\0u\0p\0ls\0".
      out.write(Codec.toBytes(errorListener.getLocalPort() + "\0" + initialValue + "\0" + value + "\0" + this.command + "\0"));
      out.flush();
      InputStream in = connection.getInputStream();
      // 0 accepts the command; -1 means the server closed before answering; any other byte
      // precedes a message ending at a newline.
      int status = in.read();
      if (status != 0) {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) message.write(c);
        statusText = status < 0 ? "Connection closed by the server." : Codec.toText(message.toByteArray()).trim();
        throw new SnppException(123, statusText);
      }
      // The server must connect back within timeout, else the SocketTimeoutException gives error
      // 201.
      errorListener.setSoTimeout(timeout * 1000);
      errorSocket = errorListener.accept();
      // standard error may stay quiet while standard output runs; the join below bounds the wait
      errorSocket.setSoTimeout(0);
      final InputStream errorIn = errorSocket.getInputStream();
      errorReader = new Thread(new Runnable() {
        public void run() {
          try {
            read(errorIn, true);
          } catch (IOException e) {
            // closed: the main connection's reader tells what happened
          }
        }
      }, "RemoteExecBase stderr");
      // Started before stdin is sent and standard output is read, so standard error is drained
      // while the main read blocks.
      errorReader.start();
      if (stdin.length > 0) send(stdin);
      read(in, false);
      // Bounded so a stalled error stream cannot hold execute; closeAll in finally then ends the
      // reader.
      errorReader.join(timeout * 1000L);
    } catch (SocketTimeoutException e) {
      throw new SnppException(201, "Timeout.");
    } catch (IOException e) {
      // interrupted is checked first: interrupt makes execute throw, disconnect lets it return
      // quietly.
      if (interrupted) throw new SnppException(301, "Interrupted.");
      if (!stopping) throw new SnppException(e);
    } catch (InterruptedException e) {
      throw new SnppException(301, "Interrupted.");
    } finally {
      eof = true;
      closeAll();
      // Clearing socket lets isConnected turn false and a new execute start.
      socket = null;
      errorSocket = null;
      // isConnected stays true after close, so this fires only when the connect had succeeded.
      if (connection.isConnected()) fireDisconnected(0, "OK");
    }
    // Reached only when nothing else was thrown; a listener's exception comes after the cleanup.
    if (reported != null) throw reported;
  }

  /** Reads one stream to its end, keeps its data and raises its events. */
  private void read(InputStream in, boolean error) throws IOException {
    ByteArrayOutputStream kept = error ? stderr : stdout;
    byte[] end = error ? errEol : eol;
    byte[] pending = new byte[0];
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      synchronized (kept) { kept.write(buffer, 0, n); }
      // pending holds the unfinished line of earlier blocks, so an EOL split across blocks is
      // still found: with EOL "\r\n", blocks "ab\r" and "\ncd" give "ab" with eol true, and "cd"
      // waits.
      byte[] data = Arrays.copyOf(pending, pending.length + n);
      System.arraycopy(buffer, 0, data, pending.length, n);
      int start = 0;
      for (int i = 0; end.length > 0 && i + end.length <= data.length; i++) {
        if (Arrays.equals(Arrays.copyOfRange(data, i, i + end.length), end)) {
          deliver(Arrays.copyOfRange(data, start, i), true, error);
          start = i + end.length;
          // The loop's i++ then resumes at start, just past the EOL.
          i = start - 1;
        }
      }
      pending = Arrays.copyOfRange(data, start, data.length);
      // Without an EOL each block is passed on as it comes, with eol false.
      if (end.length == 0 && pending.length > 0) {
        deliver(pending, false, error);
        pending = new byte[0];
      }
    }
    // Trailing data with no EOL after it still comes out, with eol false.
    if (pending.length > 0) deliver(pending, false, error);
  }

  /**
   * Synchronized so standard output and standard error events never run at the same time for this
   * object.
   */
  private synchronized void deliver(byte[] text, boolean eol, boolean error) {
    if (error) fireStderr(text, eol);
    else fireStdout(text, eol);
  }

  /**
   * Close errors are ignored; closing both wakes the readers of either stream with an IOException.
   */
  private void closeAll() {
    for (Socket open : new Socket[] { socket, errorSocket }) {
      try {
        if (open != null) open.close();
      } catch (IOException e) {
      }
    }
  }
}
