package ZenreZa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TCP client under the protocol engines (HttpClient and its kin). It connects to the remote
 * host and port (through TLS when the SSL start mode is 1), sends, and hands what arrives to
 * processData: a line at a time without its CRLF in line mode, else as it comes, at most the read
 * limit at once, while data is accepted. doEvents reads once from the socket and dispatches; the
 * engines call it until their reply is complete. Received bodies go to a local file or an
 * attached stream when one is set.
 */
public class Component {

  public static final byte[] EMPTY_BYTES = new byte[0];
  protected static final byte[] CRLF = {13, 10};

  /** The request text's encoding: one byte a character. */
  static final class Encoding {
    static byte[] getBytes(String text) { return text.getBytes(StandardCharsets.ISO_8859_1); }
  }

  /** The content encodings an engine inflates. */
  static final class CompressionType {
    static final int gzip = 0;
    static final int deflate = 1;
  }

  /** Bytes a direction (0 up, 1 down) is to move. */
  static final class TransferProgress {
    long total = 0;

    int percent(long done) { return total <= 0 ? 0 : (int) Math.min(100, done * 100 / total); }

    int bytesLeft(long done) { return (int) Math.max(0, total - done); }
  }

  /** How received data is handed on: at most readLimit bytes at once outside line mode. */
  static final class InputState {
    int readLimit = 0;

    void setReadLimit(int readLimit) { this.readLimit = readLimit; }
  }

  protected final Object actionLock = new Object();
  protected int authMode = 0;
  protected String localFile = "";
  protected String attachedFile = "";
  protected InputStream uploadInput = null;
  protected boolean closeUploadStream = false;
  protected long bytesSent = 0;
  protected int defaultRemotePort = 0;
  protected FirewallConfig firewall = new FirewallConfig();
  protected InputState inputBuffer = new InputState();
  protected SnppException lastError = null;
  protected String lastLine = "";
  protected boolean sslSupported = true;
  protected TransferProgress[] transferProgress = {new TransferProgress(), new TransferProgress()};

  private String remoteHost = "";
  private int remotePort = 0;
  private int sslStartMode = 3;
  private int timeout = 60;
  private boolean keepAlive = false;
  private boolean acceptData = true;
  private boolean lineMode = true;
  private Socket socket = null;
  private InputStream in = null;
  private OutputStream out = null;
  private final DataBuffer received = new DataBuffer();
  private OutputStream outputStream = null;
  private OutputStream attachedOutput = null;

  public Component(Object owner, Object context) {
  }

  public String config(String setting) throws SnppException { return property(new ConfigAccessor(setting)); }

  /** The settings every engine has: Timeout (seconds) and RemotePort. */
  protected String property(ConfigAccessor ca) throws SnppException {
    if (ca.isSetting("Timeout")) {
      if (ca.isQuery()) return "" + timeout;
      timeout = ca.getIntValue();
    } else {
      throw new SnppException(202, "Unknown config setting \"" + ca.getName() + "\".");
    }
    return "";
  }

  /** Header lines each ending in CRLF, blank lines left out; "" for none. */
  protected static String normalizeHeaders(String headers) {
    StringBuilder sb = new StringBuilder();
    for (String line : Codec.nonNull(headers).split("\\r\\n|\\r|\\n"))
      if (line.trim().length() > 0) sb.append(line).append("\r\n");
    return sb.toString();
  }

  public boolean isKeepAlive() { return keepAlive; }

  public void setKeepAlive(boolean keepAlive) { this.keepAlive = keepAlive; }

  public void setRemoteHost(String host) { remoteHost = Codec.nonNull(host); }

  public void setRemotePort(int port) { remotePort = port; }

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

  public boolean isConnected() { return socket != null; }

  public void connect() throws SnppException {
    try {
      Socket s = new Socket();
      s.connect(new InetSocketAddress(remoteHost, remotePort > 0 ? remotePort : defaultRemotePort), timeout * 1000);
      if (sslStartMode == 1)
        s = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, remoteHost, s.getPort(), true);
      s.setSoTimeout(timeout * 1000);
      in = s.getInputStream();
      out = s.getOutputStream();
      socket = s;
      received.clear();
    } catch (IOException ex) {
      onConnected(ex instanceof SocketTimeoutException ? 301 : 100, SnppException.messageOf(ex));
      throw new SnppException(ex, ex instanceof SocketTimeoutException ? 301 : 100,
          "Cannot connect to " + remoteHost + ": " + SnppException.messageOf(ex));
    }
    onConnected(0, "OK");
  }

  public void disconnect() throws SnppException { closeConnection(false, false); }

  public void closeSocket(boolean force) throws SnppException { closeConnection(force, false); }

  public void closeConnection(boolean force, boolean quiet) throws SnppException {
    Socket s = socket;
    if (s == null) return;
    socket = null;
    try {
      s.close();
    } catch (IOException ex) {
    }
    if (!quiet) onDisconnected(0, "OK");
  }

  public void interrupt() throws SnppException { closeConnection(true, false); }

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
    onData(length, Codec.copyRange(data, offset, length));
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
    lastLine = Codec.decodeLine(takeLine(eol));
    return lastLine;
  }

  /** Hands on what is waiting, or reads once from the connection and hands that on. */
  public void doEvents() throws SnppException {
    if (dispatch()) return;
    if (socket == null) {
      if (acceptData) throw new SnppException(151, "HTTP protocol error. The connection closed early.");
      return;
    }
    if (!readMore()) {
      if (acceptData && received.size() > 0 && !lineMode) dispatch();
      closeConnection(false, false);
    } else {
      dispatch();
    }
  }

  private boolean readMore() throws SnppException {
    if (socket == null) return false;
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
      if (socket == null) return false;
      closeConnection(true, false);
      throw new SnppException(ex, 100, "Cannot read: " + SnppException.messageOf(ex));
    }
  }

  /** Hands waiting data to processData while data is accepted; whether any was handed on. */
  private boolean dispatch() throws SnppException {
    boolean any = false;
    while (acceptData && received.size() > 0) {
      if (lineMode) {
        int eol = indexOfLf();
        if (eol < 0) break;
        processData(takeLine(eol), true);
      } else {
        int n = received.size();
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
  }

  public void setLastError(SnppException e) { setLastError((Exception) e); }

  protected void raiseLastError() throws SnppException {
    SnppException e = lastError;
    lastError = null;
    if (e != null) throw e;
  }

  public void reportError(SnppException e) {
    if (e != null) fireError(e.getCode(), e.getMessage());
  }

  public String getLocalFile() { return localFile; }

  public void setLocalFile(String file) { localFile = Codec.nonNull(file); }

  public void attachOutputStream(OutputStream stream) { attachedOutput = stream; }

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

  public boolean hasOutputTarget() { return localFile.length() > 0 || attachedOutput != null; }

  /** Opens the local file to write at offset (0: from the start). */
  public void openLocalFile(long offset) throws SnppException {
    closeOutput();
    try {
      outputStream = new FileOutputStream(localFile, offset > 0);
    } catch (IOException ex) {
      throw new SnppException(ex, 118, "Cannot open LocalFile: " + SnppException.messageOf(ex));
    }
  }

  /** Writes received data to the local file or attached stream. */
  public void writeOutput(byte[] data, int offset, int length, byte[] unused) throws SnppException {
    OutputStream target = outputStream != null ? outputStream : attachedOutput;
    if (target == null) return;
    try {
      target.write(data, offset, length);
    } catch (IOException ex) {
      throw new SnppException(ex, 118, "Cannot write output: " + SnppException.messageOf(ex));
    }
  }

  public void closeOutput() {
    try {
      if (outputStream != null) outputStream.close();
      else if (attachedOutput != null) attachedOutput.flush();
    } catch (IOException ex) {
    }
    outputStream = null;
  }

  public void onConnected(int statusCode, String description) {
  }

  public void onConnectionStatus(String connectionEvent, int statusCode, String message, String parameters) {
  }

  public void onDisconnected(int statusCode, String description) {
  }

  public void onStartTransfer(int direction) {
  }

  public void onTransfer(int direction, long bytesTransferred, byte[] text) {
  }

  /** Called with each piece of data sent. */
  public void onData(int length, byte[] data) {
  }

  public void onEndTransfer(int direction) {
  }

  public void onSslServerAuthentication(byte[] certificate, String subject, String issuer, String status, boolean[] accept) {
  }

  public void fireError(int errorCode, String description) {
  }
}
