package ZenreZa;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* <p>Lightweight implementation of a TFTP client.</p>

* <p>All the transfer methods in this class are blocking (synchronous) and will perform a
* single action/transfer. Progress is reported by firing events on the listener
* passed to the constructor; failures are thrown as exceptions.</p>
*/
public class TftpClient extends UdpClientBase {
  private int action = 0;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  private boolean closeStreamAfterTransfer = true;

  /**
   * Room for one full TFTP packet: a 4 byte opcode/block header plus a 512 byte data block.
   */
  private byte[] receiveBuffer = new byte[516];
  private byte[] sendBuffer = new byte[516];
  private int sendLength = 0;
  private int receiveLength = 0;
  /**
   * Port the server answered from; 0 until the first reply of a transfer is accepted, after which
   * other ports are ignored.
   */
  private int remoteTid = 0;

  /** <p>The property that receives all the events that are fired.</p> */
  private TransferListener listener = null;
  /**
  * <p>The local file name, to transfer. Setting the <b>OutputStream</b> or
  * <b>InputStream</b> properties clears it.</p>
  */
  private String localFile = "";
  /**
  * <p>The remote file name, to transfer.</p>
  */
  private String remoteFile = "";
  /**
  * <p>The maximum number of retries for any transfer.</p>
  */
  private int retries = 3;
  /**
  * <p>Port number in the machine specified in <b>Host</b>. By default this
  * is the default TFTP port (69).</p>
  */
  private int port = 69;
  /**
  * <p>Time (in seconds) to wait for a reply before the last
  * datagram is sent again.</p>
  */
  private int timeout = 5;

  /**
   * Set by onDatagram when a reply matches the expected block or is an error; transmit polls it to
   * end its wait.
   */
  private boolean packetReceived = false;
  private int opcode = 0;
  /**
   * Block number the next reply must carry; also used to compute byte offsets in Transfer events.
   */
  private int blockNumber = 0;

  private int transferMode = 0;
  
  /**
  * <p>Create an instance of the class. The local and remote
  * files must be provided in order to perform the appropriate transfers.</p>
  */
  public TftpClient (Object observer, Object options) throws SnppException {
    super(observer, options);

    if (observer instanceof TransferListener) {
      listener = (TransferListener)observer;
    }

    configure(60);
    
  }

  /**
  * <p>Sends a read request for <b>RemoteFile</b> and stores the received
  * data in <b>LocalFile</b>. The <b>LocalFile</b> and <b>RemoteFile</b>
  * properties should be set prior to calling this method.</p>

  * <p>If an <b>OutputStream</b> is set, <b>LocalFile</b>
  * is not used.</p>
  */
  public void put() throws SnppException {
    startAction(1);
  }

  /**
  * <p>Sends a write request for <b>RemoteFile</b> and transmits the contents
  * of <b>LocalFile</b>. The <b>LocalFile</b> and <b>RemoteFile</b> should be
  * set prior to calling this method.</p>

  * <p>If an <b>InputStream</b> is set, <b>LocalFile</b>
  * is not used.</p>
  */
  public void get() throws SnppException {
    startAction(2);
  }

  /**
   * <p> If set, then data is written to this stream instead of to a local file. </p>
   */
  public void setOutputStream(OutputStream outputStream) throws SnppException {
    this.outputStream = outputStream;
    if (outputStream != null)
    	localFile = "";
  }

  /**
   * <p> If set, then data is read from this stream instead of from a local file. </p>
   */
  public void setInputStream(InputStream inputStream) throws SnppException {
    this.inputStream = inputStream;
    if (inputStream != null)
      localFile = "";
  }

  @Override
  protected String handleOption(ConfigAccessor opt) throws SnppException {
    if (opt.matches("CloseStreamAfterTransfer")) {
      if (!opt.isQuery()) {
        closeStreamAfterTransfer = opt.booleanValue();
        return "";
      }
      return "" + closeStreamAfterTransfer;
    }
    else if (opt.matches("TransferMode")) {
      if (opt.isQuery()) {
        return "" + getTransferMode();
      }
      setTransferMode(opt.intValue());
      return "";
    }
    return super.handleOption(opt);
  }

  /**
  * <p>Used to access the <i>LocalFile</i> property.</p>
  */
  public String getLocalFile() {
    return localFile;
  }
  /**
  * <p>Used to set the <i>LocalFile</i> property. A non-empty name
  * clears the stream properties.</p>
  */
  public void setLocalFile(String localFile) {
    this.localFile = Codec.normalizePath(localFile);

    if (this.localFile.length() != 0) {
      this.outputStream = null;
      this.inputStream = null;
    }
  }

  /**
  * <p>Used to set the <i>RemoteFile</i> property.</p>
  */
  public void setRemoteFile(String remoteFile) {
    this.remoteFile = (remoteFile == null ? "" : remoteFile);
  }
  /**
  * <p>Used to access the <i>RemoteFile</i> property.</p>
  */
  public String getRemoteFile() {
    return remoteFile;
  }

  /**
  * <p>Used to set the <i>Host</i> property.</p>
  */
  public void setHost(String host) throws SnppException {
    setRemoteHost(host);
  }
  /**
  * <p>Used to access the <i>Host</i> property.</p>
  */
  public String getHost() {
    return getRemoteHost();
  }
  /**
  * <p>Used to set number of retries.</p>
  */
  public void setRetries(int retries) {
    this.retries = (retries <= 0 ? 0 : retries);
  }
  /**
  * <p>Used to access number of retries.</p>
  */
  public int getRetries() {
    return retries;
  }
  /**
  * <p>See the <i>Timeout</i> property description.</p>
  */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  /**
  * <p>See the <i>Timeout</i> property description.</p>
  */
  public int getTimeout() {
    return timeout;
  }

  /**
  * The port the TFTP server is listening on.
  */
  public void setPort(int port) {
    this.port = port;
  }
  /**
  * <p>See the <i>Port</i> property description.</p>
  */
  public int getPort() {
    return port;
  }

  /**
  * Transfer mode named in requests: 1 requests "netascii",
  * any other value "octet" (default 0).
  */
  public int getTransferMode() {
    return transferMode;
  }

  /**
  * Transfer mode named in requests: 1 requests "netascii",
  * any other value "octet" (default 0).
  */
  public void setTransferMode(int transferMode) {
    this.transferMode = transferMode;
  }
  /**
  * <p>Indicates whether no action is in
  * progress.</p>
  */
  public boolean isIdle() {
    return action == 0;
  }

  /**
  * <p>Initiates the specified action.</p>
  */
  public void startAction(int value) throws SnppException {
    executeAction(value);
  }

  /**
   * Runs one whole transfer on the calling thread. Value 0 cancels, 1 reads from the server into
   * the local target, 2 writes the local source to the server. Only one action may run at a time;
   * a second call throws code 130.
   */
  private void executeAction(int value) throws SnppException {
    if (value == 0) {
      cancelAction();
      return;
    }
    
    synchronized (lock) {
      if (action != 0) {
        throw new SnppException(130, "Busy performing current action.");
      }
      beginAction();
      action = value;
    }

    InputStream iStream = null;
    OutputStream oStream = null;
    try {
      // Local port 0 lets the socket pick any free port; requests go to the configured port until
      // the server's reply moves them to its own port.
      if (value != 0) {
        // bind the datagram socket to a local port.
        setLocalPort(0);

        // address the server port.
        setRemotePort(port);

        setActive(true);
      }

      if (value == 1) {
        if (outputStream != null)
          oStream = outputStream;
        else {
          if (localFile.length() == 0)
          	throw new SnppException(126, "A valid local file must be provided for put operations.");
          
          try {
            oStream = new FileOutputStream(localFile);
          }
          catch (IOException e) {
            throw new SnppException(127, "Cannot open local file: " + SnppException.messageOf(e));
          }
        }

        // Send read request (opcode 1)
        remoteTid = 0;
        // A read request is answered by DATA block 1, so replies are matched against 1.
        blockNumber = 1;
        sendRequest((byte) 1);

        // Expect a DATA packet (opcode 3)
        if (opcode != 3) {
          throw new SnppException(123, "Wrong response from server.");
        }

        // Fire start transfer event
        synchronized (lock) {
          notifyStartTransfer(1);
        }

        byte[] dData = null;
        while (true) {
          // Payload size excludes the 4 byte header; a zero length DATA packet still counts as the
          // final block.
          int dataLength = receiveLength - 4;
          if (oStream != null) {
            try {
              // Write to output stream
              oStream.write(receiveBuffer, 4, dataLength);
              // When writing to a stream the event gets no copy of the bytes; without a stream the
              // data is passed to the event instead.
              dData = NO_DATA;
            }
            catch (IOException e) {
              throw new SnppException(128, "Cannot write to local file: " + SnppException.messageOf(e));
            }
          }
          else {
            dData = new byte[dataLength];
            System.arraycopy(receiveBuffer, 4, dData, 0, dataLength);
          }
          synchronized (lock) {
            // Fire Transfer event
            notifyTransfer(1, (blockNumber - 1) * 512 + dataLength, 100, dData);
          }
          // A short block is the last one; acknowledge it without waiting
          if (dataLength < 512) {
            sendAck(false);
            synchronized (lock) {
              notifyEndTransfer(1);
            }
            break;
          }
          else {
            // Acknowledges the current block and waits for the next DATA block, whose number
            // sendAck has just advanced to.
            sendAck(true);
            // Check again what the response type is
            if (opcode != 3)
              throw new SnppException(123, "Wrong response from server.");
          }
        }

      }
      else if (value == 2) {
        if (inputStream != null)
          iStream = inputStream;
        else {
          if (localFile.length() == 0)
            throw new SnppException(126, "A valid local file must be provided for put operations.");

          try {
            iStream = new FileInputStream(localFile);
          }
          catch (IOException e) {
            throw new SnppException(127, "Cannot open local file: " + SnppException.messageOf(e));
          }
        }

        // Estimated total size used only for the percent figure; if it cannot be read it stays 0
        // and percent is reported as 100.
        long dataLength = 0;
        try {
          dataLength = iStream.available();
        }
        catch (Exception e) {
        }

        // Send write request (opcode 2)
        remoteTid = 0;
        // The server answers a write request with ACK of block 0.
        blockNumber = 0;
        sendRequest((byte) 2);

        // Expect the ACK (opcode 4) of block 0
        if (opcode == 4
            && receiveBuffer[2] * 256 + receiveBuffer[3] == 0) {

          synchronized (lock) {
            notifyStartTransfer(0);
          }
          sendBuffer[0] = 0;
          sendBuffer[1] = 3;
          blockNumber = 1;

          // send DATA packets until a short block ends the transfer.
          int dLength = 512;
          // A block shorter than 512 bytes, including an empty one when the source length is a
          // multiple of 512, ends the transfer.
          while (dLength == 512) {
            sendBuffer[2] = (byte)(blockNumber / 256);
            sendBuffer[3] = (byte)(blockNumber % 256);

            dLength = 0;
            // Fills the block fully unless the stream ends, since a short read mid-stream would
            // otherwise be taken as the final block.
            while (dLength != 512) {
              int read = 0;
              try {
                read = iStream.read(sendBuffer, 4 + dLength, 512 - dLength);
              }
              catch (IOException e) {
                throw new SnppException(129, "Cannot read from local file: " + SnppException.messageOf(e));
              }

              if (read == -1) {
                // No more characters in the stream.
                break;
              }
              else
                dLength += read;
            }

            sendLength = 4 + dLength;
            // Waits for the ACK carrying the current blockNumber, resending on timeout.
            transmit(true);

            // Check again what the response type is
            if (opcode != 4) {
              throw new SnppException(125, "Invalid server response.");
            }

            byte[] dData = new byte[dLength];
            System.arraycopy(sendBuffer, 4, dData, 0, dLength);
            // Fire the Transfer event.
            synchronized (lock) {
              // Cumulative bytes, e.g. block 2 of 300 bytes gives 512+300 = 812; percent uses long
              // arithmetic to avoid int overflow on large files.
              long transferred = (blockNumber - 1) * 512 + dLength;
              notifyTransfer(0, (int) transferred, (dataLength == 0) ? 100 : (int)(transferred * 100L / dataLength), dData);
              waitFor(1);
            }
            blockNumber++;
          }

          synchronized (lock) {
            notifyEndTransfer(0);
          }

        }
        else {
          throw new SnppException(125, "Invalid server response.");
        }
      }
    }
    finally {
      // Streams opened here from LocalFile are always closed; caller-supplied streams only when
      // CloseStreamAfterTransfer is set.
      SnppException closeError = null;
      if ((outputStream == null || closeStreamAfterTransfer) && oStream != null) {
        try {
          oStream.close();
        }
        catch (IOException e) {
          closeError = new SnppException(128, "Cannot write to local file: " + SnppException.messageOf(e));
        }
      }

      if ((inputStream == null || closeStreamAfterTransfer) && iStream != null) {
        try {
          iStream.close();
        }
        catch (IOException e) {
        }
      }

      // Always runs, so a failed transfer still frees the socket and resets action to allow a new
      // one.
      setActive(false);
      synchronized (lock) {
        action = 0;
        doEvents();
      }
      if (closeError != null)
        throw closeError;
    }
  }

  /**
   * Builds a request packet: 2 byte opcode, remote file name, zero byte, mode name, zero byte.
   * Throws code 124 if the server replies with an ERROR packet.
   */
  void sendRequest(byte opcode) throws SnppException {
    sendLength = 0;
    // write request header in sendBuffer.
    sendBuffer[sendLength++] = 0;
    sendBuffer[sendLength++] = opcode;

    // write filename and mode in request (ascii format).
    byte[] nameBb = Codec.toBytes(remoteFile);
    System.arraycopy(nameBb, 0, sendBuffer, sendLength, nameBb.length);
    sendLength += nameBb.length;
    sendBuffer[sendLength++] = 0;

    String mode = (getTransferMode() == 1) ? "netascii" : "octet";
    byte[] modeBb = Codec.toBytes(mode);    
    System.arraycopy(modeBb, 0, sendBuffer, sendLength, modeBb.length);
    sendLength += modeBb.length;
    sendBuffer[sendLength++] = 0;

    // send request and wait for the reply
    transmit(true);

    if (this.opcode == 5) {
      // The error message is read without its trailing zero byte.
      String errMsg = "Server error. [" + Codec.readInt(receiveBuffer, 2, 2) + "] " + Codec.toText(receiveBuffer, 4, receiveLength - 4 - 1) + ".";
      throw new SnppException(124, errMsg);
    }
  }

  /**
   * Sends ACK for blockNumber and then advances it, so the next expected DATA block is matched.
   * With receive false no reply is awaited.
   */
  void sendAck(boolean receive) throws SnppException {
    sendLength = 0;
    // write ACK header in sendBuffer.
    sendBuffer[sendLength++] = 0;
    sendBuffer[sendLength++] = 4;
    sendBuffer[sendLength++] = (byte)(blockNumber / 256);
    sendBuffer[sendLength++] = (byte)(blockNumber % 256);
    blockNumber++;

    transmit(receive);
    if (receive == false)
      return;

    if (opcode == 5) {
      String errMsg = "Server error. [" + Codec.readInt(receiveBuffer, 2, 2) + "] " + Codec.toText(receiveBuffer, 4, receiveLength - 4) + ".";
      throw new SnppException(124, errMsg);
    }
  }

  /**
   * Sends the prepared sendBuffer. When receive is true, waits up to timeout seconds per attempt
   * and resends up to retries times before throwing code 201.
   */
  void transmit(boolean receive) throws SnppException {
      
    try {
      // Local copy so each send starts with the full retry count.
      int retries = this.retries;

      // send the prepared datagram; when a reply is expected,
      // wait for it and resend after each timeout.
      packetReceived = false;

      send(sendBuffer, 0, sendLength);
      setWaiting(true);

      if (packetReceived) {
        waitFor(1);
      }

      if (receive == false)
        return;

      // Timeout is in seconds; e.g. 5 gives a 5000 ms deadline.
      long stopWaiting = System.currentTimeMillis() + timeout * 1000;

      // now wait for a reply to arrive.
      // If retries are used up, stop sending or waiting.
      boolean received;
      while (true) {
        received = packetReceived;
        if (received)
          break;
        doEvents();
        synchronized (lock) {
          waitFor(timeout * 1000 + 1);
        }

        // Waking before the deadline, such as from an unrelated notify, loops back without
        // resending.
        if (System.currentTimeMillis() < stopWaiting)
          continue;

        if (retries <= 0) {
          received = packetReceived;
          break;
        }

        // resend last sent datagram.
        send(sendBuffer, 0, sendLength);
        stopWaiting = System.currentTimeMillis() + timeout * 1000;
        --retries;
      }

      if (!received)
        throw new SnppException(201, "Timeout.");
    }
    finally {
      setWaiting(false);
    }
  }

  /**
  * <p>Handles a received datagram.</p>
  */
  @Override
  public void onDatagram(byte[] datagram, String hostname, int port) {
    // Datagrams from any host other than the server are dropped.
    if (hostname.equals(getRemoteHost()) == false)
      return;

    if (datagram.length > 516) {
      fireError(122, "Packet too large.");
      return;
    }

    // accept only the first remote port that answers.
    if (remoteTid != port) {
      if (remoteTid != 0)
        return;
      remoteTid = port;
      try {
        setRemotePort(remoteTid);
      }
      catch (SnppException e) {
      }
    }

    receiveLength = datagram.length;
    System.arraycopy(datagram, 0, receiveBuffer, 0, receiveLength);

    // extract opcode and block number.
    opcode = Codec.readInt(receiveBuffer, 0, 2);
    // Only an ERROR packet or one whose block number equals blockNumber completes a wait;
    // duplicates and stale blocks are ignored so the retry loop continues.
    packetReceived = (opcode == 5) || (!(blockNumber != Codec.readInt(receiveBuffer, 2, 2)));

    if (packetReceived) {
      setWaiting(false);
      MonitorLock.release(lock);
    }
  }
  
  ////////////////////////////
  // Transfer Events.
  ////////////////////////////
  
  public void notifyStartTransfer(int direction) {
    if (listener != null)
      listener.fireStartTransfer(direction);
  }
  
  public void notifyTransfer(int direction, int bytesTransferred, int percentDone, byte[] text) {
    if (listener != null)
      listener.fireTransfer(direction, bytesTransferred, percentDone, text);
  }

  public void notifyEndTransfer(int direction) {
    if (listener != null)
      listener.fireEndTransfer(direction);
  }


  ////////////////////////////
  // Client Events.
  ////////////////////////////
  
  @Override
  public void fireError(int errorCode, String errorDescription) {
    if (listener != null)
      listener.fireError(errorCode, errorDescription);
  }
}
