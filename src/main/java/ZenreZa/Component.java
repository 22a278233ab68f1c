package ZenreZa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The base of the line-based TCP clients (SmtpClient): the connection to the server (through the
 * firewall's proxy when one is set), replies read a line at a time into response, commands and
 * message data written to the server or to a given stream, the body file or stream, config
 * settings and the error of an action. Events come on the calling thread, during the action that
 * raises them.
 */
public abstract class Component {

  protected static final byte[] emptyBytes = new byte[0];
  /** Config settings ("name=value") that initComponent applies. */
  protected static final String[] componentDefaults = new String[0];
  /** The charset of the message text (Encoding's methods are static). */
  protected static final Encoding charsetHelper = new Encoding();
  public boolean initializing = false;
  protected final Object lock = new Object();
  protected final Object actionLock = new Object();
  protected int port = 0;
  /** The TLS start mode: 0 automatic, 1 implicit, 2 explicit (STARTTLS), 3 none. */
  protected int state = 0;
  /** 0 user and password, 1 CRAM-MD5, 2 NTLM, 6 Kerberos. */
  protected int authMethod = 0;
  /** The last reply line read from the server. */
  protected String response = "";
  /** The file that holds the rest of the message body, unless bodyStream is set. */
  protected String bodyText = "";
  protected ByteArrayInputStream bodyStream = null;
  protected long bytesSent = 0;
  protected final ProgressTracker[] progressTrackers = {new ProgressTracker(), new ProgressTracker()};
  protected SnppException lastError = null;
  private String host = "";
  private String localHost = "";
  private int timeout = 60;
  private int bufferSize = 4096;
  private boolean mainThread = false;
  private FirewallConfig firewall = null;
  private Socket socket = null;
  private InputStream input = null;
  private boolean lineStart = true;
  private boolean interrupted = false;
  private SnppException pendingError = null;

  protected Component(Object events, Object owner) {
    initState();
  }

  public abstract void connectionStatus(String event, int code, String description, String extra);

  public abstract void onConnect(int code, String description);

  public abstract void onDisconnect(int code, String description);

  public abstract void startTransfer(int direction);

  public abstract void transfer(int direction, long bytes, byte[] data);

  public abstract void endTransfer(int direction);

  public abstract void fireError(int code, String description);

  public abstract void trace(int direction, String message);

  void initState() {
  }

  protected void initComponent(String[] defaults) {
    for (String setting : defaults) config(setting);
  }

  /** Whether the owner was made on a thread with a Looper; events come on the calling thread either way. */
  public void setMainThread(boolean mainThread) { this.mainThread = mainThread; }

  public int getBufferSize() { return bufferSize; }

  public void setBufferSize(int bufferSize) throws SnppException { this.bufferSize = bufferSize; }

  public int getPortNumber() { return port; }

  public void setPortNumber(int port) throws SnppException { this.port = port; }

  public String getHost() { return host; }

  public void setHostName(String host) throws SnppException { this.host = host == null ? "" : host.trim(); }

  public String getLocalHost() {
    if (localHost.length() > 0) return localHost;
    try {
      return java.net.InetAddress.getLocalHost().getHostAddress();
    } catch (IOException e) {
      return "";
    }
  }

  public void setLocalHost(String localHost) throws SnppException { this.localHost = localHost == null ? "" : localHost.trim(); }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  public FirewallConfig getFirewall() { return firewall; }

  public void setFirewall(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  public int getSecureMode() { return state; }

  public void setMode(int mode) throws SnppException { state = mode; }

  public int getAuthMechanism() { return authMethod; }

  public void setAuthMechanism(int authMethod) throws SnppException { this.authMethod = authMethod; }

  public String getLastReply() { return response; }

  /** The Kerberos service name; none is set, so "SMTP/" and the host is used. */
  protected String getServiceName() { return ""; }

  /** "Name" reads a setting, "Name=value" sets it. */
  public String config(String setting) throws SnppException {
    return accessProperty(new ConfigAccessor(setting));
  }

  protected String accessProperty(ConfigAccessor property) throws SnppException {
    throw new SnppException(202, "Unknown config property name \"" + property.getName() + "\".");
  }

  /** Throws the error that a listener reported meanwhile; events come during the actions. */
  public void doEvents() throws SnppException {
    SnppException e = pendingError;
    pendingError = null;
    if (e != null) throw e;
  }

  /** A listener's failure or an error that does not end the action: the next doEvents throws it. */
  public void reportError(SnppException e) {
    pendingError = e;
  }

  /** Keeps the error that ends the running action. */
  protected void handleError(Exception e) {
    lastError = e instanceof SnppException ? (SnppException) e : new SnppException(e);
  }

  void clearState() {
    lastError = null;
  }

  protected void beginAction() {
    interrupted = false;
  }

  /** Ends the running action from another thread. */
  public void interrupt() throws SnppException {
    stopAll();
  }

  public void cancel() throws SnppException {
    interrupt();
  }

  void stopAll() {
    interrupted = true;
    Socket open = socket;
    if (open != null) {
      try {
        open.close();
      } catch (IOException e) {
      }
    }
  }

  /** An action is over: a later one is not taken for interrupted. */
  void stopAll2() {
    interrupted = false;
  }

  public boolean isConnected() { return socket != null; }

  public void disconnect() throws SnppException {
    closeConnection(false);
  }

  protected void openSocket() throws SnppException {
    Proxy proxy = Proxy.NO_PROXY;
    if (firewall != null && firewall.getFirewallType() > 0) {
      proxy = new Proxy(firewall.getFirewallType() == 1 ? Proxy.Type.HTTP : Proxy.Type.SOCKS, new InetSocketAddress(firewall.getHost(), firewall.getPort()));
    }
    Socket s = new Socket(proxy);
    connectionStatus("Connecting", 0, host + ":" + port, "");
    try {
      if (localHost.length() > 0) s.bind(new InetSocketAddress(localHost, 0));
      s.connect(new InetSocketAddress(host, port), timeout * 1000);
      s.setSoTimeout(timeout * 1000);
      socket = s;
      input = s.getInputStream();
    } catch (SocketTimeoutException e) {
      closeQuietly(s);
      throw new SnppException(201, "Timeout.");
    } catch (IOException | IllegalArgumentException e) {
      closeQuietly(s);
      throw new SnppException(e);
    }
    onConnect(0, "OK");
  }

  /** Starts TLS over the open connection (implicit TLS, or after STARTTLS). */
  protected void closeSocket() throws SnppException {
    try {
      SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
      tls.startHandshake();
      socket = tls;
      input = tls.getInputStream();
    } catch (IOException e) {
      closeConnection(false);
      throw new SnppException(e);
    }
  }

  protected void closeConnection(boolean error) throws SnppException {
    Socket open = socket;
    if (open == null) return;
    socket = null;
    input = null;
    closeQuietly(open);
    connectionStatus("Disconnected", 0, "OK", "");
    onDisconnect(error ? 1 : 0, error ? "Error" : "OK");
  }

  private static void closeQuietly(Socket s) {
    try {
      s.close();
    } catch (IOException e) {
    }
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
      if (input == null) throw new SnppException(101, "Not connected.");
      for (int b; (b = input.read()) >= 0 && b != '\n'; ) line.write(b);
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
      if (bodyStream != null) bodyStream.reset();
      try {
        byte[] buffer = new byte[bufferSize];
        for (int n; (n = in.read(buffer)) > 0; ) writeData(buffer, n, mode, out);
      } finally {
        if (bodyStream == null || closeStream) in.close();
      }
    } catch (IOException e) {
      throw new SnppException(305, "Could not read file.");
    }
  }

  private void writeData(byte[] data, int length, int mode, OutputStream out) throws SnppException {
    ByteArrayOutputStream stuffed = new ByteArrayOutputStream(length + 16);
    for (int i = 0; i < length; i++) {
      if (mode == 2 && lineStart && data[i] == '.') stuffed.write('.');
      stuffed.write(data[i]);
      lineStart = data[i] == '\n';
    }
    byte[] bytes = stuffed.toByteArray();
    writeRaw(Codec.convert(bytes), out);
    countSent(bytes, 0, bytes.length);
  }

  private void countSent(byte[] data, int offset, int length) {
    bytesSent += length;
    transfer(0, bytesSent, Codec.subArray(data, offset, length));
  }

  private void send(byte[] data, int offset, int length) throws SnppException {
    try {
      if (socket == null) throw new SnppException(101, "Not connected.");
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
    bodyStream = new ByteArrayInputStream(data.toByteArray());
  }

  public void setBodyFile(String path) throws SnppException {
    bodyText = path == null ? "" : path;
    bodyStream = null;
  }

  /** The size of the body stream or file. */
  protected long getDataLength() {
    if (bodyStream != null) {
      bodyStream.reset();
      return bodyStream.available();
    }
    return bodyText.length() == 0 ? 0 : new File(bodyText).length();
  }

  /** A text with a CRLF after its last line; "" for null or "". */
  protected static String cleanText(String text) {
    if (text == null || text.length() == 0) return "";
    return text.endsWith("\r\n") ? text : text + "\r\n";
  }

  /** The CRAM-MD5 answer (RFC 2195) to the base64 challenge, in base64. */
  protected byte[] buildAuth(byte[] challenge, String user, String password) throws SnppException {
    try {
      Mac mac = Mac.getInstance("HmacMD5");
      mac.init(new SecretKeySpec(Codec.toBytes(password), "HmacMD5"));
      StringBuilder digest = new StringBuilder(user).append(' ');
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
}
