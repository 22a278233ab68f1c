/*
 * Runs a TCP server: setListening binds a ServerSocket and starts a daemon thread that accepts
 * sockets, asks the owner through ConnectionRequest whether to keep each one, and gives each kept
 * socket a ConnectionCore, an id and its own reading thread. The reading thread splits the
 * incoming bytes into DataIn events by the connection's EOL, single-line mode and maximum line
 * length, and ends with Disconnected. Callers send, disconnect and interrupt by connection id, and
 * the accepting thread, the reading threads and callers all share the id maps, so both maps are
 * concurrent.
 */
package ZenreZa;


import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine of the Ipdaemon component: a TCP server on java.net sockets, one thread accepting and
 * one thread reading each connection. Events go to the owner from those threads, or, when the
 * component was made on a thread with a Looper, through that Looper (and through doEvents).
 */
public class DaemonCore {

  /** Set by the component while it applies its defaults. */
  public boolean initializing = false;

  private final DaemonEvents events;
  private final Object syncObject;
  private final EventQueue queue;
  /**
   * Open connections by id; an entry is added before Connected is posted and removed by close, so
   * connection() rejects any id that is missing here.
   */
  private final Map<String, ConnectionCore> connections = new ConcurrentHashMap<String, ConnectionCore>();
  /**
   * The socket of each open connection under the same id, so close can shut it.
   */
  private final Map<String, Socket> sockets = new ConcurrentHashMap<String, Socket>();
  /**
   * Ids whose sendFile should stop; sendFile removes the id when it sees it.
   */
  private final Set<String> interrupted = ConcurrentHashMap.newKeySet();
  private ServerSocket server = null;
  /**
   * Ids are taken under the lock on this, counting up from 1.
   */
  private int nextId = 1;

  /**
   * The defaults below are copied into each ConnectionCore when it is accepted; changing them
   * later leaves open connections as they are.
   */
  private byte[] defaultEOL = new byte[0];
  private int defaultMaxLineLength = 2048;
  private boolean defaultSingleLineMode = false;
  private int defaultTimeout = 0;
  private boolean keepAlive = false;
  private boolean linger = true;
  private String localHost = null;
  private int localPort = 0;
  private int connectionBacklog = 5;

  public DaemonCore(DaemonEvents events, Object syncObject) {
    this.events = events;
    this.syncObject = syncObject;
    this.queue = new EventQueue(syncObject);
  }

  public void setHasLooper(boolean hasLooper) {
    queue.setUseLooper(hasLooper);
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

  /**
   * Every setting is refused with 202.
   */
  public String config(String setting) {
    throw new SnppException(202, "Unknown config property name \"" + setting + "\".");
  }

  public int getConnectionBacklog() { return connectionBacklog; }

  public void setConnectionBacklog(int connectionBacklog) { this.connectionBacklog = connectionBacklog; }

  public Map getConnections() { return connections; }

  public byte[] getDefaultEOL() { return defaultEOL; }

  public void setDefaultEOL(byte[] eol) { defaultEOL = eol == null ? new byte[0] : eol; }

  public int getDefaultMaxLineLength() { return defaultMaxLineLength; }

  public void setDefaultMaxLineLength(int length) { defaultMaxLineLength = length; }

  public boolean isDefaultSingleLineMode() { return defaultSingleLineMode; }

  public void setDefaultSingleLineMode(boolean mode) { defaultSingleLineMode = mode; }

  public int getDefaultTimeout() { return defaultTimeout; }

  public void setDefaultTimeout(int timeout) { defaultTimeout = timeout; }

  public boolean isKeepAlive() { return keepAlive; }

  public void setKeepAlive(boolean keepAlive) { this.keepAlive = keepAlive; }

  public boolean isLinger() { return linger; }

  public void setLinger(boolean linger) { this.linger = linger; }

  public String getLocalHost() { return localHost; }

  public void setLocalHost(String localHost) {
    // Host and port can change only while not listening, because they are read only when binding.
    if (server != null) throw new SnppException(143, "Busy performing other action.");
    this.localHost = localHost;
  }

  /** While listening, the port that the server is bound to. */
  public int getLocalPort() { return server != null ? server.getLocalPort() : localPort; }

  public void setLocalPort(int localPort) {
    if (server != null) throw new SnppException(143, "Busy performing other action.");
    this.localPort = localPort;
  }

  public synchronized boolean isListening() { return server != null; }

  /** Opens the server socket and starts accepting, or closes it; open connections stay. */
  public synchronized void setListening(boolean listening) {
    // Asking for the state it already has does nothing, so a second listen does not bind a second
    // socket.
    if (listening == (server != null)) return;
    if (!listening) {
      // Closing the server makes the blocked accept on the accepting thread throw, which ends that
      // thread.
      try { server.close(); } catch (IOException e) { }
      server = null;
      return;
    }
    try {
      final ServerSocket s = new ServerSocket();
      // A null or empty host binds to every local address; port 0 lets the system choose, and
      // getLocalPort then reports the chosen port.
      InetAddress address = (localHost == null || localHost.length() == 0) ? null : InetAddress.getByName(localHost);
      s.bind(new InetSocketAddress(address, localPort), connectionBacklog);
      server = s;
      Thread accepting = new Thread(new Runnable() {
        public void run() { accept(s); }
      }, "Ipdaemon-accept");
      accepting.setDaemon(true);
      accepting.start();
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }

  private void accept(ServerSocket s) {
    // Tests the captured socket, not the field, so the thread ends with the server it was started
    // for.
    while (!s.isClosed()) {
      final Socket socket;
      try {
        socket = s.accept();
      } catch (IOException e) {
        return;
      }
      // The answer is needed before going on, so ConnectionRequest comes on the accepting thread.
      boolean[] accept = {true};
      // The listener refuses by setting accept[0] to false; it runs holding the lock on
      // syncObject.
      synchronized (syncObject) {
        events.fireConnectionRequest(socket.getInetAddress().getHostAddress(), socket.getPort(), accept);
      }
      if (!accept[0]) {
        try { socket.close(); } catch (IOException e) { }
        continue;
      }
      final ConnectionCore c = new ConnectionCore();
      try {
        socket.setKeepAlive(keepAlive);
        // With linger false, SO_LINGER is turned on with timeout 0, so closing resets the
        // connection; with linger true, SO_LINGER stays off and close returns at once.
        socket.setSoLinger(!linger, 0);
        c.output = socket.getOutputStream();
      } catch (IOException e) {
        // A socket that fails setup is closed and dropped without any event.
        try { socket.close(); } catch (IOException x) { }
        continue;
      }
      synchronized (this) { c.connectionId = String.valueOf(nextId++); }
      c.remoteHost = socket.getInetAddress().getHostAddress();
      c.remotePort = socket.getPort();
      c.localAddress = socket.getLocalAddress().getHostAddress();
      c.connected = true;
      c.setEOL(defaultEOL);
      c.setMaxLineLength(defaultMaxLineLength);
      c.setSingleLineMode(defaultSingleLineMode);
      c.setTimeout(defaultTimeout);
      // Registered before Connected is posted and before reading starts, so handlers can already
      // send to this id.
      connections.put(c.connectionId, c);
      sockets.put(c.connectionId, socket);
      queue.post(new Runnable() {
        public void run() {
          events.fireConnected(c.connectionId, 0, "OK");
          events.fireReadyToSend(c.connectionId);
        }
      });
      Thread reading = new Thread(new Runnable() {
        public void run() { read(c, socket); }
      }, "Ipdaemon-" + c.connectionId);
      reading.setDaemon(true);
      reading.start();
    }
  }

  /** Reads a connection until it ends, then drops it and raises Disconnected. */
  private void read(final ConnectionCore c, Socket socket) {
    int status = 0;
    String description = "OK";
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    try {
      InputStream in = socket.getInputStream();
      boolean afterCR = false;
      for (int n; (n = in.read(buffer)) > 0; ) {
        // Settings are read again for each chunk, so a change of EOL or single-line mode applies
        // from the next chunk.
        byte[] eol = c.getEOL();
        // With no EOL and single-line mode off, each chunk becomes one DataIn exactly as read,
        // with eol false.
        if (!c.getSingleLineMode() && eol.length == 0) {
          byte[] data = new byte[n];
          System.arraycopy(buffer, 0, data, 0, n);
          dataIn(c, data, false);
          continue;
        }
        for (int i = 0; i < n; i++) {
          byte b = buffer[i];
          if (c.getSingleLineMode()) {
            // Lines end at CR, LF or CRLF, whatever the EOL.
            boolean lf = b == '\n';
            // afterCR carries across chunks, so an LF right after a CR is dropped instead of
            // giving an empty line: ab CR LF cd LF gives ab and cd, each with eol true.
            if (lf && afterCR) { afterCR = false; continue; }
            afterCR = b == '\r';
            if (lf || afterCR) { dataIn(c, line.toByteArray(), true); line.reset(); continue; }
            line.write(b);
          } else {
            line.write(b);
            // The size test keeps endsWith inside the array; with EOL CR LF, the bytes h i CR LF
            // give DataIn hi with eol true, and the EOL is not passed on.
            if (line.size() >= eol.length && endsWith(line.toByteArray(), eol)) {
              byte[] text = line.toByteArray();
              byte[] data = new byte[text.length - eol.length];
              System.arraycopy(text, 0, data, 0, data.length);
              dataIn(c, data, true);
              line.reset();
              continue;
            }
          }
          // With maximum 2048, 5000 bytes without an end give two DataIn of 2048 with eol false,
          // and 904 bytes wait for more data or the end; a maximum of 0 or less makes each byte
          // its own DataIn.
          if (line.size() >= c.getMaxLineLength()) {
            dataIn(c, line.toByteArray(), false);
            line.reset();
          }
        }
      }
    } catch (IOException e) {
      // After disconnect or shutdown, connected is already false when the closed socket makes read
      // fail, so that case reports 0 and OK.
      if (c.connected) {
        status = SnppException.codeOf(e);
        description = e.getMessage();
      }
    }
    // A partial line left at the end goes out with eol false, posted before Disconnected.
    if (line.size() > 0) dataIn(c, line.toByteArray(), false);
    // After disconnect this is a second close, which finds nothing left to close.
    close(c);
    final int code = status;
    final String text = description;
    queue.post(new Runnable() {
      public void run() { events.fireDisconnected(c.connectionId, code, text); }
    });
  }

  private static boolean endsWith(byte[] data, byte[] end) {
    // Compares from the last byte back; callers make sure data is at least as long as end.
    for (int i = 1; i <= end.length; i++) {
      if (data[data.length - i] != end[end.length - i]) return false;
    }
    return true;
  }

  private void dataIn(final ConnectionCore c, final byte[] text, final boolean eol) {
    queue.post(new Runnable() {
      public void run() { events.fireDataIn(c.connectionId, text, eol); }
    });
  }

  private ConnectionCore connection(String connectionId) {
    ConnectionCore c = connectionId == null ? null : connections.get(connectionId);
    // Null and unknown ids, including ones already closed, fail with 202.
    if (c == null) throw new SnppException(202, "Invalid ConnectionId: \"" + connectionId + "\".");
    return c;
  }

  /** Drops the connection and closes its socket. */
  private void close(ConnectionCore c) {
    // Drops the output first, so later sends on this connection fail with 101.
    c.setConnected(false);
    connections.remove(c.connectionId);
    Socket socket = sockets.remove(c.connectionId);
    if (socket != null) try { socket.close(); } catch (IOException e) { }
  }

  /** Closes the connection; its reading thread then raises Disconnected. */
  public void disconnect(String connectionId) {
    close(connection(connectionId));
  }

  /** Stops a sendFile that runs on the connection. */
  public void interrupt(String connectionId) {
    // Only checks the id; a sendFile on another thread sees the flag before its next chunk, and a
    // flag set while no file is being sent is cleared when the next sendFile starts.
    connection(connectionId);
    interrupted.add(connectionId);
  }

  public void send(String connectionId, byte[] data) {
    connection(connectionId).setDataToSend(data);
  }

  /** Sends the text and the connection's EOL, or CRLF when it has none. */
  public void sendLine(String connectionId, String text) {
    ConnectionCore c = connection(connectionId);
    byte[] eol = c.getEOL().length > 0 ? c.getEOL() : new byte[] {'\r', '\n'};
    // getBytes uses the platform default charset; PING with no EOL set goes out as six bytes, PING
    // CR LF.
    byte[] bytes = text.getBytes();
    byte[] line = new byte[bytes.length + eol.length];
    System.arraycopy(bytes, 0, line, 0, bytes.length);
    System.arraycopy(eol, 0, line, bytes.length, eol.length);
    c.setDataToSend(line);
  }

  public void sendFile(String connectionId, String fileName) {
    ConnectionCore c = connection(connectionId);
    interrupted.remove(connectionId);
    byte[] buffer = new byte[4096];
    // Runs on the calling thread until the whole file is written; the stream is closed however the
    // loop ends.
    try (InputStream in = new FileInputStream(fileName)) {
      for (int n; (n = in.read(buffer)) > 0; ) {
        // Checked before each 4096-byte chunk, so a chunk already being written finishes; this
        // error and send failures are not IOExceptions and pass by the catch.
        if (interrupted.remove(connectionId)) throw new SnppException(114, "Interrupted.");
        c.setDataToSend(buffer, 0, n);
      }
    } catch (IOException e) {
      // Failures while reading the file, not only while opening it, are reported as 127.
      throw new SnppException(e, 127, "Cannot open local file: " + fileName);
    }
  }

  /** Stops listening and closes every connection. */
  public void shutdown() {
    setListening(false);
    // Each close makes that connection's reading thread fail and post Disconnected; removing
    // entries while iterating is allowed on a ConcurrentHashMap.
    for (ConnectionCore c : connections.values()) close(c);
  }
}
