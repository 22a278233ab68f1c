package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The TCP side of a line-protocol engine (SnppClient): connects to RemoteHost:RemotePort, sends
 * command lines and reads reply lines into replyLine; a read waits Timeout seconds at most (error
 * 201). Actions run one at a time under actionLock; interrupt closes the socket and ends the one
 * that runs.
 */
public abstract class Component extends ComponentBase {

  protected int defaultPort = 0;
  protected final Object actionLock;
  /** The last reply line, without its line terminator. */
  protected String replyLine = "";
  private String remoteHost = "";
  private int remotePort = 0;
  private int timeout = 60;
  private boolean lineMode = false;
  private volatile boolean interrupted = false;
  private Socket socket = null;
  private InputStream in = null;
  private OutputStream out = null;

  protected Component(Object eventTarget, Object baseTarget) {
    super(new Object());
    actionLock = getSyncObject();
  }

  public void setListener(Object eventTarget) {
  }

  protected String getProperty(ConfigAccessor prop) throws SnppException {
    return handleConfigProperty(prop);
  }

  @Override
  public String getConfigProperty(String setting) throws SnppException {
    return getProperty(new ConfigAccessor(setting));
  }

  public String getRemoteHost() { return remoteHost; }

  public void setRemoteHost(String remoteHost) throws SnppException { this.remoteHost = remoteHost == null ? "" : remoteHost.trim(); }

  public int getRemotePort() { return remotePort; }

  public void setRemotePort(int remotePort) throws SnppException {
    if (remotePort < 0 || remotePort > 65535) throw new SnppException(202, "Invalid port " + remotePort + ".");
    this.remotePort = remotePort;
  }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) { this.timeout = timeout; }

  /** In line mode sendLine reads the reply line after sending. */
  public void setLineMode(boolean lineMode) { this.lineMode = lineMode; }

  public boolean isConnected() { return socket != null; }

  public void setConnected(boolean connected) throws SnppException {
    if (connected) connectToServer();
    else closeConnection(true, false);
  }

  public void disconnect() throws SnppException {
    closeConnection(true, false);
  }

  protected void connectToServer() throws SnppException {
    if (socket != null) return;
    if (remoteHost.length() == 0) throw new SnppException(103, "No remote host is set.");
    fireConnectionStatus("Connecting", 0, "Connecting to " + remoteHost + ".", remoteHost);
    Socket s = new Socket();
    try {
      s.connect(new InetSocketAddress(remoteHost, remotePort), timeout * 1000);
      s.setSoTimeout(timeout * 1000);
      in = s.getInputStream();
      out = s.getOutputStream();
      socket = s;
    } catch (IOException e) {
      try {
        s.close();
      } catch (IOException ignored) {
      }
      if (interrupted) throw new SnppException(114, "Interrupted.");
      throw e instanceof SocketTimeoutException ? new SnppException(201, "Timeout.") : new SnppException(e, 301, "Cannot connect: " + SnppException.messageOf(e));
    }
    fireConnected(0, "OK");
  }

  /** Closes the socket; with notify the Disconnected event follows. */
  protected void closeConnection(boolean notify, boolean error) throws SnppException {
    if (socket == null) return;
    try {
      socket.close();
    } catch (IOException ignored) {
    }
    socket = null;
    if (notify) fireDisconnected(error ? 1 : 0, error ? "Error." : "OK");
  }

  /** Sends line and eol (nothing for a null line); in line mode then reads the reply. */
  protected void sendLine(String line, String eol) throws SnppException {
    if (line != null) {
      if (socket == null) throw new SnppException(107, "Not connected.");
      try {
        out.write((line + eol).getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (IOException e) {
        throw failure(e);
      }
    }
    if (lineMode) readReplyLine();
  }

  /** Reads the next line up to LF into replyLine, without CR LF. */
  protected void readReplyLine() throws SnppException {
    if (socket == null) throw new SnppException(107, "Not connected.");
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    try {
      for (int b = in.read(); b != '\n'; b = in.read()) {
        if (b < 0) {
          closeConnection(true, true);
          throw new SnppException(322, "Connection closed by the server.");
        }
        line.write(b);
      }
    } catch (IOException e) {
      throw failure(e);
    }
    String text = line.toString(StandardCharsets.UTF_8);
    replyLine = text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
  }

  private SnppException failure(IOException e) {
    if (e instanceof SocketTimeoutException) return new SnppException(201, "Timeout.");
    try {
      closeConnection(true, true);
    } catch (SnppException ignored) {
    }
    return interrupted ? new SnppException(114, "Interrupted.") : new SnppException(e, 322, "Error communicating with server: " + SnppException.messageOf(e));
  }

  /** Ends the running action by closing the connection under it. */
  public void interrupt() throws SnppException {
    interrupted = true;
    closeConnection(true, false);
  }

  protected void beginAction() {
    interrupted = false;
    lastError = null;
  }

  protected void endAction() {
  }

  protected void raisePendingError() throws SnppException {
    throwPendingError();
  }

  protected String lastReplyText() { return replyLine; }

  public void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {
  }

  public void fireConnected(int statusCode, String description) {
  }

  public void fireDisconnected(int statusCode, String description) {
  }

  public void firePITrail(int direction, String message) {
  }
}
