package ZenreZa;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One connection of a daemon: its peer, its settings, and the stream that data to send goes out
 * on. The daemon sets the peer fields and the output when it accepts the connection.
 */
public class ConnectionCore extends CloneableObject {

  String connectionId = "";
  String remoteHost = "";
  int remotePort = 0;
  String localAddress = "";
  boolean connected = false;
  OutputStream output = null;
  private boolean acceptData = true;
  private int bytesSent = 0;
  /**
   * While empty and not in single-line mode, the daemon passes data on as it is read, without
   * splitting it into lines.
   */
  private byte[] eol = new byte[0];
  /**
   * A line that reaches this many bytes without an EOL is passed on in part.
   */
  private int maxLineLength = 2048;
  private boolean singleLineMode = false;
  private int timeout = 0;

  public String getConnectionId() { return connectionId; }

  public String getRemoteHost() { return remoteHost; }

  public int getRemotePort() { return remotePort; }

  public String getLocalAddress() { return localAddress; }

  public boolean getConnected() { return connected; }

  /** Only closing is possible: setting false closes the connection's output. */
  public void setConnected(boolean connected) {
    if (!connected && output != null) {
      try { output.close(); } catch (IOException e) { }
      output = null;
    }
    // Setting true has an effect only while an output is set, so a closed connection cannot be
    // marked connected again.
    this.connected = connected && output != null;
  }

  public boolean getAcceptData() { return acceptData; }

  public void setAcceptData(boolean acceptData) { this.acceptData = acceptData; }

  public int getBytesSent() { return bytesSent; }

  public void setDataToSend(byte[] data) { setDataToSend(data, 0, data == null ? 0 : data.length); }

  /** Sends the bytes at once; fails when the connection is not open. */
  public void setDataToSend(byte[] data, int offset, int length) {
    // The output is set only by the daemon when it accepts the connection, and is cleared when the
    // connection closes.
    if (output == null) throw new SnppException(101, "Not connected.");
    try {
      output.write(data, offset, length);
      output.flush();
      // This is the length of the last call, not a running total.
      bytesSent = length;
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }

  /** Sends all of the stream. */
  public void setUploadStream(InputStream in) {
    byte[] buffer = new byte[4096];
    try {
      // Each chunk of up to 4096 bytes is written and flushed on its own. The loop stops at the
      // end of the stream.
      for (int n; (n = in.read(buffer)) > 0; ) setDataToSend(buffer, 0, n);
    } catch (IOException e) {
      throw new SnppException(e);
    }
  }

  public byte[] getEOL() { return eol; }

  /**
   * The caller's array is kept as it is; null stands for no EOL.
   */
  public void setEOL(byte[] eol) { this.eol = eol == null ? new byte[0] : eol; }

  public void setEOL(byte[] eol, int offset, int length) {
    // This copies the bytes, so later changes to the caller's array do not show here.
    this.eol = new byte[length];
    System.arraycopy(eol, offset, this.eol, 0, length);
  }

  public int getMaxLineLength() { return maxLineLength; }

  public void setMaxLineLength(int maxLineLength) { this.maxLineLength = maxLineLength; }

  public boolean getSingleLineMode() { return singleLineMode; }

  public void setSingleLineMode(boolean singleLineMode) { this.singleLineMode = singleLineMode; }

  public int getTimeout() { return timeout; }

  public void setTimeout(int timeout) { this.timeout = timeout; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
