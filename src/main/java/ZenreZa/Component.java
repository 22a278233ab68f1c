package ZenreZa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TCP client under the protocol engines. The line-based clients (SmtpClient) connect with
 * openSocket (through the firewall's proxy when one is set), read replies a line at a time into
 * response and write commands and message data to the server or to a given stream; their events
 * come on the calling thread, during the action that raises them. The engines of the HTTP family
 * (HttpClient and its kin) connect with connect (through TLS when the SSL start mode is 1), send,
 * and have what arrives handed to processData: a line at a time without its CRLF in line mode,
 * else as it comes, at most the read limit at once, while data is accepted; doEvents reads once
 * from the socket and dispatches, and the engines call it until their reply is complete. Received
 * bodies go to a local file or an attached stream when one is set. The line-protocol engines
 * (SnppClient) connect with connectToServer and send command lines with sendLine, which in line
 * mode reads the reply line into replyLine; a read waits Timeout seconds at most (error 201).
 * ImapClient sends with sendAndReadLine and reads through fillInput: reply lines up to the line
 * terminator into responseLine, and with the raw terminator the bytes of a literal as they come.
 * Actions run one at a time under actionLock; interrupt closes the socket and ends the one that
 * runs. The events of each kind reach a subclass under any of their names (fireConnected,
 * onConnected, onConnect, ...).
 */
public abstract class Component extends ComponentBase {

  public static final byte[] EMPTY_BYTES = new byte[0];
  protected static final byte[] CRLF = {13, 10};
  protected static final byte[] emptyBytes = EMPTY_BYTES;
  /** Config settings ("name=value") that initComponent applies. */
  protected static final String[] componentDefaults = new String[0];
  /** The charset of the message text (Encoding's methods are static). */
  protected static final Encoding charsetHelper = new Encoding();

  /** The content encodings an engine inflates. */
  static final class CompressionType {
    static final int gzip = 0;
    static final int deflate = 1;
  }

  /** Bytes a direction (0 up, 1 down) is to move. */
  static final class TransferProgress {
    long total = 0;

    /**
     * Total 200 with 50 done gives 25. A total of 0 or less gives 0, and the result is capped at
     * 100.
     */
    int percent(long done) { return total <= 0 ? 0 : (int) Math.min(100, done * 100 / total); }

    /**
     * Clamped at 0 once more than the total has moved.
     */
    int bytesLeft(long done) { return (int) Math.max(0, total - done); }
  }

  /**
   * Received data: the text that fillInput took in, and at most readLimit bytes at once (handed on
   * outside line mode, or read for an IMAP literal as socketReader's bytes wanted; 0: no limit).
   */
  static final class InputState {
    int readLimit = 0;
    private final StringBuilder text = new StringBuilder();

    void setReadLimit(int readLimit) { this.readLimit = readLimit; }

    void setBytesWanted(int count) { setReadLimit(count); }

    int size() { return text.length(); }

    String substring(int start, int end) { return text.substring(start, end); }

    void delete(int start, int end) { text.delete(start, end); }
  }

  /** The end of a reply line; rawTerminator (none) has fillInput take the bytes as they come. */
  protected static final byte[] lineTerminator = CRLF;
  protected static final byte[] rawTerminator = EMPTY_BYTES;

  public boolean initializing = false;
  protected final Object lock = new Object();
  protected final Object actionLock;
  protected int port = 0;
  protected int defaultRemotePort = 0;
  protected int defaultPort = 0;
  /** The TLS start mode of the line clients: 0 automatic, 1 implicit, 2 explicit (STARTTLS), 3 none. */
  protected int state = 0;
  /** 0 user and password, 1 CRAM-MD5, 2 NTLM, 6 Kerberos. */
  protected int authMethod = 0;
  protected int authMode = 0;
  /** The last reply line read from the server. */
  protected String response = "";
  /** The last reply line of a line-protocol engine, without its line terminator. */
  protected String replyLine = "";
  /** The file that holds the rest of the message body, unless bodyStream is set. */
  protected String bodyText = "";
  protected ByteArrayInputStream bodyStream = null;
  protected String localFile = "";
  protected String attachedFile = "";
  protected InputStream uploadInput = null;
  protected boolean closeUploadStream = false;
  protected long bytesSent = 0;
  protected final ProgressTracker[] progressTrackers = {new ProgressTracker(), new ProgressTracker()};
  protected TransferProgress[] transferProgress = {new TransferProgress(), new TransferProgress()};
  protected FirewallConfig firewall = new FirewallConfig();
  protected InputState inputBuffer = new InputState();
  /** The limit of fillInput's reads, on the input they fill. */
  protected final InputState socketReader = inputBuffer;
  /** The reply line that readLine read, without its terminator. */
  protected String responseLine = "";
  /** The thread that reads the connection (fillInput); ImapClient releases it as an action ends and around IDLE. */
  protected Thread readerThread = null;
  /** Set by initErrorSource as the component is made (ImapClient: 3). */
  int errorSource;
  /** The error that setLastError keeps until the end of the action, under the IMAP engine's name; getState() is its code. */
  protected SnppException securityLayer = null;
  /** The text codec (charset) of the component, under the IMAP engine's name. */
  protected final TextCodec textCodec = ((ComponentBase) this).state;
  protected String lastLine = "";
  protected boolean sslSupported = true;

  private String host = "";
  private String localHost = "";
  protected int timeout = 60;
  private int bufferSize = 4096;
  private int sslStartMode = 3;
  private boolean mainThread = false;
  private boolean keepAlive = false;
  private boolean acceptData = true;
  private boolean lineMode = true;
  /** Set once connect has run: doEvents then reads and dispatches. */
  private boolean dispatching = false;
  private Socket socket = null;
  private InputStream in = null;
  private OutputStream out = null;
  private boolean lineStart = true;
  /**
   * Volatile because interrupt and stopAll set it from another thread while the action reads.
   */
  private volatile boolean interrupted = false;
  private final DataBuffer received = new DataBuffer();
  private OutputStream outputStream = null;
  private byte[] eol = lineTerminator;
  private boolean rawReading = false;
  /** The stream that received message data goes to when no local file is open. */
  protected OutputStream messageStream = null;

  protected Component(Object owner, Object context) {
    super(new Object());
    actionLock = getSyncObject();
    initState();
    initErrorSource();
  }

  void initErrorSource() {
    errorSource = 0;
  }

  /** The owner that setListener hands the events to; FormPoster reports headers and cookies itself only while none is set. */
  protected Object eventOwner = null;

  public void setListener(Object eventTarget) {
    eventOwner = eventTarget;
  }

  void initState() {
  }

  protected void initComponent(String[] defaults) {
    for (String setting : defaults) config(setting);
  }

  /** "Name" reads a setting, "Name=value" sets it. */
  public String config(String setting) throws SnppException {
    return accessProperty(new ConfigAccessor(setting));
  }

  protected String accessProperty(ConfigAccessor property) throws SnppException {
    return property(property);
  }

  /** The settings every engine has: Timeout (seconds), then those of getProperty. */
  protected String property(ConfigAccessor ca) throws SnppException {
    if (ca.isNamed("Timeout")) {
      if (ca.isQuery()) return "" + timeout;
      timeout = ca.getInt();
    } else {
      return getProperty(ca);
    }
    return "";
  }

  protected String getProperty(ConfigAccessor prop) throws SnppException {
    return handleConfigProperty(prop);
  }

  @Override
  public String getConfigProperty(String setting) throws SnppException {
    return config(setting);
  }

  /** Header lines each ending in CRLF, blank lines left out; "" for none. */
  protected static String normalizeHeaders(String headers) {
    StringBuilder sb = new StringBuilder();
    // "\r\n" is listed first so a CRLF counts as one break; blank lines are dropped either way.
    for (String line : Codec.normalize(headers).split("\\r\\n|\\r|\\n"))
      if (line.trim().length() > 0) sb.append(line).append("\r\n");
    return sb.toString();
  }

  /** Whether the owner was made on a thread with a Looper; events come on the calling thread either way. */
  public void setMainThread(boolean mainThread) { this.mainThread = mainThread; }

  public int getBufferSize() { return bufferSize; }

  public void setBufferSize(int bufferSize) throws SnppException { this.bufferSize = bufferSize; }

  public int getPortNumber() { return port; }

  public void setPortNumber(int port) throws SnppException { this.port = port; }

  public String getHost() { return host; }

  public void setHostName(String host) throws SnppException { this.host = host == null ? "" : host.trim(); }

  public String getRemoteHost() { return host; }

  public void setRemoteHost(String host) throws SnppException { this.host = host == null ? "" : host.trim(); }

  public int getRemotePort() { return port; }

  public void setRemotePort(int port) throws SnppException {
    // Port 0 is accepted here.
    if (port < 0 || port > 65535) throw new SnppException(202, "Invalid port " + port + ".");
    this.port = port;
  }

  public String getLocalHost() { return Codec.localHost(localHost); }

  public void setLocalHost(String localHost) throws SnppException { this.localHost = localHost == null ? "" : localHost.trim(); }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  /** Sets Timeout from milliseconds (whole seconds, rounded up). */
  protected void configureTimeout(int millis) throws SnppException { setTimeout((millis + 999) / 1000); }

  public FirewallConfig getFirewall() { return firewall; }

  public void setFirewall(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  public int getSecureMode() { return state; }

  public void setMode(int mode) throws SnppException { state = mode; }

  public int getAuthMechanism() { return authMethod; }

  public void setAuthMechanism(int authMethod) throws SnppException { this.authMethod = authMethod; }

  public String getLastReply() { return response; }

  /** The Kerberos service name; none is set, so "SMTP/" and the host is used. */
  protected String getServiceName() { return ""; }

  public boolean isKeepAlive() { return keepAlive; }

  public void setKeepAlive(boolean keepAlive) { this.keepAlive = keepAlive; }

  /** 1 TLS from the start, 3 plain. */
  public int getSslStartMode() { return sslStartMode; }

  public void setSslStartMode(int mode) { sslStartMode = mode; }

  public boolean acceptsAnyServerCert() { return false; }

  public Certificate2 getAcceptedServerCert() { return null; }

  public String getServicePrincipal() { return ""; }

  /** The NTLM or Negotiate token; no such mechanism is available here. */
  protected String buildAuthToken(String scheme, String user, String password, String host, String challenge) throws SnppException {
    throw new SnppException(160, scheme + " authentication is not available.");
  }

  /** Keeps the error that ends the running action. */
  protected void handleError(Exception e) {
    lastError = e instanceof SnppException ? (SnppException) e : new SnppException(e);
  }

  void clearState() {
    lastError = null;
  }

  protected void beginAction() {
    // Clears an earlier interrupt so it does not end the new action.
    interrupted = false;
    lastError = null;
  }

  protected void endAction() {
  }

  protected void raisePendingError() throws SnppException {
    throwPendingError();
  }

  protected String lastReplyText() { return replyLine; }

  /** Ends the running action from another thread. */
  public void interrupt() throws SnppException {
    interrupted = true;
    // Closing the socket makes a blocked read throw, which ends the running action.
    closeConnection(true, false);
  }

  public void cancel() throws SnppException {
    interrupt();
  }

  void stopAll() {
    interrupted = true;
    // Closes without firing Disconnected.
    Socket open = socket;
    if (open != null) closeQuietly(open);
  }

  /** An action is over: a later one is not taken for interrupted. */
  void stopAll2() {
    interrupted = false;
  }

  public boolean isConnected() { return socket != null; }

  public void setConnected(boolean connected) throws SnppException {
    if (connected) connectToServer();
    else closeConnection(false, false);
  }

  public void disconnect() throws SnppException { closeConnection(false, false); }

  /** Connects to the host and port (the default port when none is set), TLS first in SSL start mode 1. */
  public void connect() throws SnppException {
    try {
      Socket s = new Socket();
      // Port 0 falls back to defaultRemotePort. Timeout is in seconds and covers both the connect
      // and each later read.
      s.connect(new InetSocketAddress(host, port > 0 ? port : defaultRemotePort), timeout * 1000);
      // Passing the host lets it be checked against the certificate. autoClose true means that
      // closing the TLS socket also closes the plain one beneath it.
      if (sslStartMode == 1)
        s = checkHostName((SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, host, s.getPort(), true));
      // Set after wrapping, so the timeout applies to the socket that is actually read.
      s.setSoTimeout(timeout * 1000);
      in = s.getInputStream();
      out = s.getOutputStream();
      socket = s;
      // Drops bytes left over from an earlier connection so they are not dispatched on this one.
      received.clear();
      dispatching = true;
    } catch (IOException ex) {
      // Connected fires with the failure code before the throw: 301 for a timeout, 100 for
      // anything else.
      fireConnected(ex instanceof SocketTimeoutException ? 301 : 100, SnppException.messageOf(ex));
      throw new SnppException(ex, ex instanceof SocketTimeoutException ? 301 : 100,
          "Cannot connect to " + host + ": " + SnppException.messageOf(ex));
    }
    fireConnected(0, "OK");
  }

  protected void connectToServer() throws SnppException {
    // Already connected: nothing is done and no events fire.
    if (socket != null) return;
    if (host.length() == 0) throw new SnppException(103, "No remote host is set.");
    fireConnectionStatus("Connecting", 0, "Connecting to " + host + ".", host);
    Socket s = new Socket();
    try {
      open(s);
    } catch (IOException e) {
      closeQuietly(s);
      // An interrupt while connecting is reported as 114, not as the I/O error it caused.
      if (interrupted) throw new SnppException(114, "Interrupted.");
      throw e instanceof SocketTimeoutException ? new SnppException(201, "Timeout.") : new SnppException(e, 301, "Cannot connect: " + SnppException.messageOf(e));
    }
    fireConnected(0, "OK");
  }

  /** Connects the socket to the host and port and takes its streams. */
  private void open(Socket s) throws IOException {
    s.connect(new InetSocketAddress(host, port), timeout * 1000);
    s.setSoTimeout(timeout * 1000);
    in = s.getInputStream();
    out = s.getOutputStream();
    socket = s;
  }

  /** Connects a line client to the host and port, through the firewall's proxy when one is set. */
  protected void openSocket() throws SnppException {
    Socket s = new Socket(FirewallConfig.proxyOf(firewall));
    fireConnectionStatus("Connecting", 0, host + ":" + port, "");
    try {
      // Port 0 lets the system pick any free local port on the chosen interface.
      if (localHost.length() > 0) s.bind(new InetSocketAddress(localHost, 0));
      open(s);
      // Marked active only when a firewall type is set; dropSocket clears it.
      firewall.active = firewall.getFirewallType() > 0;
    } catch (SocketTimeoutException e) {
      closeQuietly(s);
      throw new SnppException(201, "Timeout.");
    } catch (IOException | IllegalArgumentException e) {
      closeQuietly(s);
      throw new SnppException(e);
    }
    fireConnected(0, "OK");
  }

  /** Starts TLS over the open connection (implicit TLS, or after STARTTLS). */
  protected void closeSocket() throws SnppException {
    try {
      SSLSocket tls = checkHostName((SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true));
      // The handshake runs here, so certificate and host-name failures come out of this call, and
      // the connection is then closed with the error code.
      tls.startHandshake();
      in = tls.getInputStream();
      out = tls.getOutputStream();
      socket = tls;
    } catch (IOException e) {
      closeConnection(false);
      throw new SnppException(e);
    }
  }

  public void closeSocket(boolean force) throws SnppException { closeConnection(force, false); }

  /** Has the handshake check that the certificate was issued for the host connected to. */
  private static SSLSocket checkHostName(SSLSocket tls) {
    SSLParameters params = tls.getSSLParameters();
    // "HTTPS" endpoint identification makes the handshake fail when the certificate does not name
    // the host.
    params.setEndpointIdentificationAlgorithm("HTTPS");
    tls.setSSLParameters(params);
    return tls;
  }

  /** Closes the connection; unless quiet the Disconnected event follows. */
  public void closeConnection(boolean force, boolean quiet) throws SnppException {
    // dropSocket returns false once the socket is gone, so Disconnected fires only once per
    // connection.
    if (!dropSocket()) return;
    if (!quiet) fireDisconnected(0, "OK");
  }

  /** Closes a line client's connection; error gives the Disconnected event code 1. */
  protected void closeConnection(boolean error) throws SnppException {
    if (!dropSocket()) return;
    fireConnectionStatus("Disconnected", 0, "OK", "");
    fireDisconnected(error ? 1 : 0, error ? "Error" : "OK");
  }

  /** Closes and forgets the socket; false when none was open. */
  private boolean dropSocket() {
    Socket open = socket;
    if (open == null) return false;
    // The field is cleared before the close, so other callers see the component as disconnected
    // from then on.
    socket = null;
    in = null;
    out = null;
    firewall.active = false;
    closeQuietly(open);
    return true;
  }

  private static void closeQuietly(Socket s) {
    try {
      s.close();
    } catch (IOException e) {
    }
  }

  /** Sends line and eol (nothing for a null line); in line mode then reads the reply. */
  protected void sendLine(String line, String eol) throws SnppException {
    // A null line sends nothing and only reads a reply, such as the greeting.
    if (line != null) writeToServer(line + eol);
    if (lineMode) readReplyLine();
  }

  /** Sends line and eol, then reads the reply with readLine. */
  void sendAndReadLine(String line, String eol) throws SnppException {
    writeToServer(line + eol);
    readLine();
  }

  private void writeToServer(String text) throws SnppException {
    if (socket == null) throw new SnppException(107, "Not connected.");
    try {
      // Flushed after every line so the command reaches the server before the reply is read.
      out.write(text.getBytes(StandardCharsets.UTF_8));
      out.flush();
    } catch (IOException e) {
      throw failure(e);
    }
  }

  /** Reads a reply line (up to the terminator) into responseLine, without the terminator. */
  void readLine() throws SnppException {
    fillInput();
    // Takes all the text that fillInput appended and strips eol.length chars; with rawTerminator
    // nothing is stripped. The buffer is then emptied so the next read starts clean.
    responseLine = inputBuffer.substring(0, inputBuffer.size() - eol.length);
    inputBuffer.delete(0, inputBuffer.size());
  }

  /** Sets what fillInput reads up to: lineTerminator, or rawTerminator for the bytes as they come. */
  void setEol(byte[] eol) { this.eol = eol; }

  /** Raw reading keeps the bytes one a character, as they came; else decodeBytes makes text of them. */
  void setRawReading(boolean rawReading) { this.rawReading = rawReading; }

  /** The text of received bytes. */
  protected String decodeBytes(byte[] data, int ofs, int len) { return new String(data, ofs, len, StandardCharsets.UTF_8); }

  /**
   * Reads into inputBuffer, on the calling thread as the reader: a byte at a time up to and with
   * the terminator, or with rawTerminator what one read brings, at most socketReader's bytes wanted.
   */
  void fillInput() throws SnppException {
    if (socket == null) throw new SnppException(107, "Not connected.");
    readerThread = Thread.currentThread();
    // A set readLimit sizes the buffer, so a raw read takes at most that many bytes; without one
    // bufferSize is used.
    byte[] data = new byte[socketReader.readLimit > 0 ? socketReader.readLimit : bufferSize];
    int n = 0;
    try {
      do {
        // Only reached when a terminated line outgrows the buffer; it doubles, e.g. 4096 to 8192
        // bytes.
        if (n == data.length) data = java.util.Arrays.copyOf(data, 2 * n);
        // One byte at a time while a terminator is set, so nothing past the terminator leaves the
        // stream and the next reply stays unread. In raw reading one read may fill all the space
        // left.
        int got = in.read(data, n, eol.length > 0 ? 1 : data.length - n);
        if (got < 0) {
          closeConnection(true);
          throw new SnppException(322, "Connection closed by the server.");
        }
        n += got;
      } while (n < eol.length || !java.util.Arrays.equals(data, n - eol.length, n, eol, 0, eol.length));
    } catch (IOException e) {
      throw failure(e);
    }
    // ISO-8859-1 maps each byte to one char, so in raw reading a literal's char count equals its
    // byte count.
    inputBuffer.text.append(rawReading ? new String(data, 0, n, StandardCharsets.ISO_8859_1) : decodeBytes(data, 0, n));
  }

  /** The connection was active idle ms ago: its reads wait what is left of Timeout (none with Timeout 0). */
  void markActivity(int idle) {
    try {
      // Max with 1 because setSoTimeout(0) would wait forever. With Timeout 60 and idle 15000 the
      // reads wait 45000 ms; with Timeout 10 and idle 12000 they wait 1 ms, not forever.
      if (socket != null) socket.setSoTimeout(timeout == 0 ? 0 : Math.max(1, timeout * 1000 - idle));
    } catch (IOException e) {
    }
  }

  /** The reader lets go: no thread holds it, and it reads lines again (a literal cut short leaves no raw reading behind). */
  void releaseReader() {
    readerThread = null;
    // The raw state is reset here as well, so a literal broken off by an error does not leave the
    // next reply read raw or capped.
    eol = lineTerminator;
    rawReading = false;
    socketReader.setBytesWanted(0);
  }

  void restoreReader(Thread reader) { readerThread = reader; }

  /** Reads the next line up to LF into replyLine, without CR LF. */
  protected void readReplyLine() throws SnppException {
    if (socket == null) throw new SnppException(107, "Not connected.");
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    try {
      // Reads a byte at a time up to LF so the next reply line stays in the stream; a bare CR
      // inside the line is kept.
      for (int b = in.read(); b != '\n'; b = in.read()) {
        if (b < 0) {
          closeConnection(true);
          throw new SnppException(322, "Connection closed by the server.");
        }
        line.write(b);
      }
    } catch (IOException e) {
      throw failure(e);
    }
    String text = decodeBytes(line.toByteArray(), 0, line.size());
    replyLine = text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
  }

  private SnppException failure(IOException e) {
    // A timeout leaves the connection open. Any other I/O error closes it, and the error is
    // reported as 114 when interrupt caused it by closing the socket.
    if (e instanceof SocketTimeoutException) return new SnppException(201, "Timeout.");
    try {
      closeConnection(true);
    } catch (SnppException ignored) {
    }
    return interrupted ? new SnppException(114, "Interrupted.") : new SnppException(e, 322, "Error communicating with server: " + SnppException.messageOf(e));
  }

  public void setAcceptData(boolean acceptData) { this.acceptData = acceptData; }

  public boolean isAcceptData() { return acceptData; }

  public void setLineMode(boolean lineMode) { this.lineMode = lineMode; }

  public int getMaxReadSize() { return 65536; }

  public void send(byte[] data, int kind) throws SnppException { sendRange(data, 0, data.length, kind); }

  public void sendText(String text, int kind) throws SnppException { send(Encoding.getBytes(text), kind); }

  /** Sends length bytes from offset; kind 2 is upload data, counted for the Transfer events. */
  public void sendRange(byte[] data, int offset, int length, int kind) throws SnppException {
    if (out == null || socket == null) throw new SnppException(107, "Not connected.");
    try {
      out.write(data, offset, length);
      out.flush();
    } catch (IOException ex) {
      closeConnection(true, false);
      throw new SnppException(ex, 107, "Cannot send: " + SnppException.messageOf(ex));
    }
    // onData gets a copy of the range, not the caller's array.
    onData(length, Codec.copyRange(data, offset, length));
    // Only kind 2 is counted, so commands do not show in upload progress.
    if (kind == 2) {
      bytesSent += length;
      onTransfer(0, bytesSent, EMPTY_BYTES);
    }
  }

  /** Reads the next line from the connection ahead of the dispatching; also kept in lastLine. */
  public String readStatusLine() throws SnppException {
    int eol;
    while ((eol = indexOfLf()) < 0) {
      if (!readMore()) throw new SnppException(151, "HTTP protocol error. The connection closed before a status line came.");
    }
    lastLine = Codec.convert(takeLine(eol));
    return lastLine;
  }

  /**
   * Hands on what is waiting, or reads once from the connection and hands that on; the line
   * clients read their replies during their actions, so for them it has nothing to do.
   */
  public void doEvents() throws SnppException {
    if (!dispatching) return;
    // Data already waiting is handed on before any read, so a buffered line is not held back by a
    // read that may block until Timeout.
    if (dispatch()) return;
    if (socket == null) {
      // The socket went while the engine still accepts data, so the reply was cut short.
      if (acceptData) throw new SnppException(151, "HTTP protocol error. The connection closed early.");
      return;
    }
    if (!readMore()) {
      // At end of stream, leftover bytes go out only outside line mode; in line mode a last line
      // with no LF is not handed on.
      if (acceptData && received.size() > 0 && !lineMode) dispatch();
      closeConnection(false, false);
    } else {
      dispatch();
    }
  }

  private boolean readMore() throws SnppException {
    if (socket == null) return false;
    // Each read takes up to 8192 bytes, whatever bufferSize is.
    byte[] b = new byte[8192];
    try {
      int n = in.read(b);
      if (n < 0) return false;
      received.appendRange(b, 0, n);
      return true;
    } catch (SocketTimeoutException ex) {
      closeConnection(true, false);
      throw new SnppException(ex, 301, "Timeout.");
    } catch (IOException ex) {
      // An error after the socket was dropped (interrupt or close) counts as end of stream rather
      // than a failure.
      if (socket == null) return false;
      closeConnection(true, false);
      throw new SnppException(ex, 100, "Cannot read: " + SnppException.messageOf(ex));
    }
  }

  /** Hands waiting data to processData while data is accepted; whether any was handed on. */
  private boolean dispatch() throws SnppException {
    boolean any = false;
    // acceptData is checked on every pass, so processData can stop the dispatching; whatever is
    // left stays in received.
    while (acceptData && received.size() > 0) {
      if (lineMode) {
        int eol = indexOfLf();
        if (eol < 0) break;
        processData(takeLine(eol), true);
      } else {
        int n = received.size();
        // With 10000 bytes waiting and readLimit 4096, 4096 go out, 5904 stay, and the loop hands
        // on the next piece.
        if (inputBuffer.readLimit > 0) n = Math.min(n, inputBuffer.readLimit);
        byte[] all = received.getBytes();
        received.set(Codec.copyRange(all, n, all.length - n), all.length - n);
        processData(Codec.copyRange(all, 0, n), false);
      }
      any = true;
    }
    return any;
  }

  private int indexOfLf() {
    byte[] all = received.getBytes();
    for (int i = 0; i < all.length; i++) if (all[i] == 10) return i;
    return -1;
  }

  /** The bytes before the LF at eol, without a CR before it; the LF is consumed. */
  private byte[] takeLine(int eol) {
    byte[] all = received.getBytes();
    // The eol > 0 check keeps index -1 from being read. For "200 OK\r\nX", eol is 7, end is 6, the
    // line is "200 OK" and "X" stays waiting.
    int end = eol > 0 && all[eol - 1] == 13 ? eol - 1 : eol;
    received.set(Codec.copyRange(all, eol + 1, all.length - eol - 1), all.length - eol - 1);
    return Codec.copyRange(all, 0, end);
  }

  /** Called with each line (eol true) or piece of data that arrives. */
  public void processData(byte[] buffer, boolean eol) {
  }

  void resetCounters() {
    transferProgress[0].total = 0;
    transferProgress[1].total = 0;
    bytesSent = 0;
  }

  void finishAction() {
    setAcceptData(false);
  }

  public void setLastError(Exception e) {
    if (e == null) lastError = null;
    else if (lastError == null) lastError = e instanceof SnppException ? (SnppException) e : new SnppException(e);
    securityLayer = lastError;
  }

  public void setLastError(SnppException e) { setLastError((Exception) e); }

  protected void raiseLastError() throws SnppException {
    SnppException e = lastError;
    // Both are cleared before the throw, so a later action does not raise the same error again.
    lastError = securityLayer = null;
    if (e != null) throw e;
  }

  /** Closes the connection under the kept error (201: the server did not answer in time). */
  void closeSecurityLayer(boolean force, boolean quiet) throws SnppException { closeConnection(force, quiet); }

  /** Raises the kept error to the caller of the action. */
  void clearSecurityLayer() throws SnppException { raiseLastError(); }


  public String getLocalFile() { return localFile; }

  public void setLocalFile(String file) { localFile = Codec.normalize(file); }

  public void attachOutputStream(OutputStream stream) { messageStream = stream; }

  public void attachUploadStream(InputStream stream) {
    uploadInput = stream;
    closeUploadStream = false;
  }

  /** The length of the upload stream or attached file. */
  public long getUploadLength() throws SnppException {
    try {
      if (uploadInput != null) return uploadInput.available();
    } catch (IOException ex) {
      throw new SnppException(ex, 151, "Cannot read UploadStream: " + SnppException.messageOf(ex));
    }
    return attachedFile != null && attachedFile.length() > 0 ? new File(attachedFile).length() : 0;
  }

  public boolean hasOutputTarget() { return localFile.length() > 0 || messageStream != null; }

  /** Opens the local file to write at offset (0: from the start). */
  public void openLocalFile(long offset) throws SnppException {
    closeOutput();
    try {
      // Any offset above 0 appends to the file; the offset is never used as a seek position.
      outputStream = new FileOutputStream(localFile, offset > 0);
    } catch (IOException ex) {
      throw new SnppException(ex, 118, "Cannot open LocalFile: " + SnppException.messageOf(ex));
    }
  }

  /** Writes received data and then eol to the local file or the message stream. */
  public void writeOutput(byte[] data, int offset, int length, byte[] eol) throws SnppException {
    // An open local file takes precedence over the attached stream.
    OutputStream target = outputStream != null ? outputStream : messageStream;
    if (target == null) return;
    try {
      target.write(data, offset, length);
      if (eol != null) target.write(eol);
    } catch (IOException ex) {
      throw new SnppException(ex, 118, "Cannot write output: " + SnppException.messageOf(ex));
    }
  }

  public void writeOutput(byte[] data, byte[] eol) throws SnppException { writeOutput(data, 0, data.length, eol); }

  public void closeOutput() {
    try {
      // The local file is closed, but the attached stream is only flushed and stays open for its
      // owner.
      if (outputStream != null) outputStream.close();
      else if (messageStream != null) messageStream.flush();
    } catch (IOException ex) {
    }
    outputStream = null;
  }

  /** Writes the line and the EOL (nothing for a null line), then reads one reply line. */
  protected void writeLine(String line, String eol) throws SnppException {
    if (line != null) send(Codec.convert(line + eol), 0, -1);
    advance();
  }

  /** Reads the next reply line into response, without its line end; "" when the server closed. */
  protected void advance() throws SnppException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    try {
      if (in == null) throw new SnppException(101, "Not connected.");
      // End of stream also ends the line, so a server that closes yields "" here instead of an
      // error.
      for (int b; (b = in.read()) >= 0 && b != '\n'; ) line.write(b);
    } catch (SocketTimeoutException e) {
      throw new SnppException(201, "Timeout.");
    } catch (IOException e) {
      throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
    }
    String text = Codec.convert(line.toByteArray());
    response = text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
  }

  /** Writes the text to out, or to the server when out is null. */
  protected void writeRaw(String text, OutputStream out) throws SnppException {
    byte[] bytes = Codec.convert(text);
    if (out == null) {
      send(bytes, 0, -1);
      return;
    }
    try {
      out.write(bytes);
    } catch (IOException e) {
      throw new SnppException(304, e.getMessage());
    }
  }

  /** Sends the bytes as they are; mode 2: message data, counted in the Transfer events. */
  protected void writeChunk(byte[] data, int offset, int length, int mode) throws SnppException {
    send(data, offset, length);
    if (mode == 2) countSent(data, offset, length);
  }

  /** Writes message text; mode 2 doubles a "." that starts a line (RFC 5321 4.5.2). */
  protected void writeText(String text, int mode, OutputStream out) throws SnppException {
    byte[] data = Codec.convert(text);
    // The first byte of each text counts as the start of a line, so ".x" goes out as "..x".
    lineStart = true;
    writeData(data, data.length, mode, out);
  }

  /**
   * Writes the body stream when one is loaded, else the file at path (source 1), as writeText
   * writes text; closeStream closes the body stream afterwards.
   */
  protected void writeText(String path, int mode, int source, boolean closeStream, OutputStream out) throws SnppException {
    try {
      InputStream in = bodyStream != null ? bodyStream : new FileInputStream(path);
      // Rewinds to the start (the mark is 0 unless set), so the loaded body can be sent again on
      // every call.
      if (bodyStream != null) bodyStream.reset();
      try {
        byte[] buffer = new byte[bufferSize];
        for (int n; (n = in.read(buffer)) > 0; ) writeData(buffer, n, mode, out);
      } finally {
        // A file stream opened here is always closed; the loaded body stream is closed only when
        // the caller asks for it.
        if (bodyStream == null || closeStream) in.close();
      }
    } catch (IOException e) {
      throw new SnppException(305, "Could not read file.");
    }
  }

  private void writeData(byte[] data, int length, int mode, OutputStream out) throws SnppException {
    ByteArrayOutputStream stuffed = new ByteArrayOutputStream(length + 16);
    for (int i = 0; i < length; i++) {
      // Dot-stuffing: "a\r\n.b" is sent as "a\r\n..b". lineStart is a field, so a line start that
      // falls at a buffer boundary still counts.
      if (mode == 2 && lineStart && data[i] == '.') stuffed.write('.');
      stuffed.write(data[i]);
      lineStart = data[i] == '\n';
    }
    byte[] bytes = stuffed.toByteArray();
    writeRaw(Codec.convert(bytes), out);
    // Counts the bytes after stuffing, that is, the bytes that actually went out.
    countSent(bytes, 0, bytes.length);
  }

  private void countSent(byte[] data, int offset, int length) {
    bytesSent += length;
    onTransfer(0, bytesSent, Codec.subArray(data, offset, length));
  }

  private void send(byte[] data, int offset, int length) throws SnppException {
    try {
      if (socket == null) throw new SnppException(101, "Not connected.");
      // A negative length sends the whole array.
      socket.getOutputStream().write(data, offset, length < 0 ? data.length : length);
    } catch (IOException e) {
      throw interrupted ? new SnppException(301, "Interrupted.") : new SnppException(e);
    }
  }

  /** Loads the body from the stream; writeText sends it. */
  protected void readStream(InputStream stream) throws SnppException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[bufferSize];
      for (int n; (n = stream.read(buffer)) > 0; ) data.write(buffer, 0, n);
    } catch (IOException e) {
      throw new SnppException(305, "Could not read stream.");
    }
    // The whole stream is held in memory so it can be sent again by rewinding.
    bodyStream = new ByteArrayInputStream(data.toByteArray());
  }

  public void setBodyFile(String path) throws SnppException {
    bodyText = path == null ? "" : path;
    bodyStream = null;
  }

  /** The size of the body stream or file. */
  protected long getDataLength() {
    if (bodyStream != null) {
      // Without the rewind, available() would give only what an earlier send left unread.
      bodyStream.reset();
      return bodyStream.available();
    }
    return bodyText.length() == 0 ? 0 : new File(bodyText).length();
  }

  /** A text with a CRLF after its last line; "" for null or "". */
  protected static String cleanText(String text) {
    if (text == null || text.length() == 0) return "";
    // Text that already ends in CRLF is returned as it is, so a second call adds nothing.
    return text.endsWith("\r\n") ? text : text + "\r\n";
  }

  /** The CRAM-MD5 answer (RFC 2195) to the base64 challenge, in base64. */
  protected byte[] buildAuth(byte[] challenge, String user, String password) throws SnppException {
    try {
      Mac mac = Mac.getInstance("HmacMD5");
      mac.init(new SecretKeySpec(Codec.toBytes(password), "HmacMD5"));
      StringBuilder digest = new StringBuilder(user).append(' ');
      // The MIME decoder accepts a challenge that has line breaks in it. The HMAC bytes are
      // written as two lowercase hex digits each, after the user name and a space.
      for (byte b : mac.doFinal(java.util.Base64.getMimeDecoder().decode(challenge))) digest.append(String.format("%02x", b & 255));
      return Codec.convert(Codec.encode(1, digest.toString()));
    } catch (java.security.GeneralSecurityException e) {
      throw new SnppException(e);
    }
  }

  /** NTLM and Kerberos need their security providers, which the Java edition lacks. */
  protected String buildAuth(String mechanism, String user, String password, String host, String challenge) throws SnppException {
    throw new SnppException(702, mechanism + " authentication is not available in the Java edition.");
  }

  protected String buildAuthReply(byte[] challenge, String user) throws SnppException {
    throw new SnppException(702, "Kerberos authentication is not available in the Java edition.");
  }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {
    onConnectionStatus(connectionEvent, statusCode, description, host);
  }

  public void onConnectionStatus(String connectionEvent, int statusCode, String message, String parameters) {
    connectionStatus(connectionEvent, statusCode, message, parameters);
  }

  public void connectionStatus(String event, int code, String description, String extra) {
  }

  public void fireConnected(int statusCode, String description) { onConnected(statusCode, description); }

  public void onConnected(int statusCode, String description) { onConnect(statusCode, description); }

  public void onConnect(int code, String description) {
  }

  public void fireDisconnected(int statusCode, String description) { onDisconnected(statusCode, description); }

  public void onDisconnected(int statusCode, String description) { onDisconnect(statusCode, description); }

  public void onDisconnect(int code, String description) {
  }

  public void onStartTransfer(int direction) { startTransfer(direction); }

  public void startTransfer(int direction) {
  }

  public void onTransfer(int direction, long bytesTransferred, byte[] text) { transfer(direction, bytesTransferred, text); }

  public void transfer(int direction, long bytes, byte[] data) {
  }

  /** Called with each piece of data sent. */
  public void onData(int length, byte[] data) {
  }

  public void onEndTransfer(int direction) { endTransfer(direction); }

  public void endTransfer(int direction) {
  }

  public void onSslServerAuthentication(byte[] certificate, String subject, String issuer, String status, boolean[] accept) {
  }

  public void firePITrail(int direction, String message) { onPITrail(direction, message); }

  public void onPITrail(int direction, String message) { trace(direction, message); }

  public void trace(int direction, String message) {
  }

  /** Flags of the running action, cleared as it starts. */
  int stateFlags = 0;
  /** The request whose reply the running action awaits; null when it waits for none. */
  PendingMessage pendingMessage = null;

  /** Applies Timeout to the open connection's reads. */
  void updateTimer() { markActivity(0); }

  /** The charset of the component's text (ComponentBase's state, which the TLS mode's name hides). */
  protected TextCodec textCodec() { return ((ComponentBase) this).state; }
}
