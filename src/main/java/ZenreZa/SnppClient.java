/*
 * Sends pages to an SNPP server over a line-mode connection. Each public action goes through
 * doAction, which runs one action at a time under actionLock. In a finally block it raises any
 * pending error and returns to idle. Sending a page connects and logs in if needed, then issues
 * PAGE, the message and SEND. sendCommand checks each of these by the first digit of the reply.
 * Events reach the listener only when it is a StatusListener.
 */
package ZenreZa;

public class SnppClient extends Component {
  public SnppClient(Object eventTarget, Object baseTarget) {
    super(eventTarget, baseTarget);
    if (eventTarget instanceof StatusListener) {
      this.listener = (StatusListener)eventTarget;
    }
    // setPort sets the remote port from defaultPort, but the 444 set right after it is the port
    // left in place.
    setPort(defaultPort);
    setLineMode(true);
    try { setRemotePort(444); } catch (SnppException e) { };
    resetFields();
  }

  @Override
  public void setListener(Object eventTarget) {
    if (eventTarget instanceof StatusListener)
      listener = (StatusListener)eventTarget;
    super.setListener(eventTarget);
  }

  @Override
  protected String getProperty(ConfigAccessor prop) {
    // SingleLineMessage and LoginId are read or set here; any other property goes to the base
    // class. A set returns an empty string.
    if (prop.matches("SingleLineMessage")) {
      if (prop.isQuery())
        return singleLineMessage + "";
      else singleLineMessage = prop.booleanValue();
    }
    else if (prop.matches("LoginId")) {
      if (prop.isQuery())
        return loginId;
      else loginId =  prop.getString();
    }
    else return super.getProperty(prop);

    return "";
  }



  /**
  Connects to the SNPP server.
  */
  public void connect()
      throws SnppException {
    performAction(CONNECT);

  }

  /**
  Disconnects from the SNPP server.
  */
  @Override
  public void disconnect()
      throws SnppException {
    performAction(DISCONNECT);

  }

  /**
  Resets the fields.
  */
  public void reset()
      throws SnppException {
    performAction(RESET);

  }

  /**
  Sends the page to the SNPP recipient(s).

  @see #getPagerId
  */
  public void sendPage()
      throws SnppException {
    performAction(SEND_PAGE);

  }

  /**
  Sends a command to the server and reads its reply.
  */
  void sendCommand(String command)
      throws SnppException {
    int event_id = 0;
    boolean forcedRetry = false;
    boolean doRetry = false;

    String cmd = command;

    // A null command skips the trace; connectAndLogin passes null right after connecting.
    if (cmd != null)
      firePITrail(0, cmd);

    sendLine(cmd, "\r\n");

    do {
      doRetry = false;
      firePITrail(1, replyLine);

      // The first character of replyLine picks the case, and an empty reply maps to 0 and so to
      // the protocol error.
      event_id = (replyLine.length() > 0) ? (int)replyLine.charAt(0) : 0;

      // 1xx and 214 replies are followed by further reply lines
      switch (event_id) {
        case '2':
          // Example: "214 help" causes one more line to be read and checked again, while "250 OK"
          // stops. forcedRetry is cleared at once, so each 214 causes exactly one extra read.
          if (replyLine.startsWith("214")) {
            forcedRetry = true;
          }

          doRetry = forcedRetry;
          forcedRetry = false;
          break;
        case '1':
          doRetry = true;break;
        // 3xx, 8xx and 9xx replies end the command without an error or further reading.
        case '9':
        case '8':
        case '3':
          break;
        default:
          throw new SnppException(321, "SNPP protocol error. " + 
          replyLine + ".");
      }
      if (doRetry) {
        readReplyLine();
      }

    }
    while (doRetry);
  }

  private void submitPage()
      throws SnppException {
    // An empty pager id fails with error 324 before anything is sent.
    if (pagerId.length() == 0)
      throw new SnppException(324, "Please specify a pagerId.");
    sendCommand("PAGE " + pagerId);

    if (singleLineMessage) {
      sendCommand("MESS " + messageText);
    }
    else {
      // Multi-line mode sends DATA, then the text followed by a line holding only a dot, which
      // sendLine's CRLF completes.
      sendCommand("DATA");
      sendCommand(messageText + "\r\n.");
    }
    sendCommand("SEND");

  }

  /**
   * The login id and the single-line setting are not cleared.
   */
  private void resetFields() {
    pagerId = "";
    messageText = "";
    callId = "";
    pendingMessage = "";
  }

  private void connectAndLogin() throws SnppException {
    // Connecting and login happen only when no connection exists, so repeated page sends reuse one
    // session.
    if (!isConnected()) {
      firePITrail(2, "Connecting to SNPP server.");
      connectToServer();
      try {
        sendCommand(null);
        if (loginId.length() > 0)
          sendCommand("LOGI " + loginId);
        if (callId.length() > 0)
          sendCommand("CALL " + callId);
      }
      catch (SnppException e) {
        // If any of these replies fails, the connection is closed with errors from that step
        // ignored, and the original error is rethrown.
        try { disconnectQuietly(); } catch (SnppException e2) { }
        throw e;
      }
    }
  }

  private void disconnectQuietly() throws SnppException {
    if (isConnected()) {
      try {
        firePITrail(2, "Forcing disconnection from SNPP server.");
        sendCommand("QUIT");
      }
      finally {
        // The connected flag is cleared even when QUIT throws.
        setConnected(false);
      }
    }
  }

  public boolean isIdle() { return state == IDLE; }

  public void performAction(int action)
      throws SnppException {
    doAction(action);
  }



  private void doAction(int action)
      throws SnppException {
    // CANCEL shares the value 0 with IDLE, but it is handled before state is touched and
    // interrupts without taking actionLock.
    if (action == CANCEL) {
      interrupt();
      return;
    }
    synchronized (actionLock) {
      // A second action while one is running fails with error 323 instead of waiting.
      if (state != IDLE) {
        throw new SnppException(323, "Busy performing current action.");
      }
      beginAction();
      state = action;
    }

    try {
      switch (action) {
        case CONNECT:
          connectAndLogin();
          break;
        case DISCONNECT:
          disconnectQuietly();
          break;
        case SEND_PAGE:
          connectAndLogin();
          submitPage();
          break;
        case RESET:
          resetFields();
          break;
        case SEND_MESSAGE:
          // SEND_MESSAGE sends the stored text as a raw command without connecting first; an empty
          // text sends nothing.
          if (pendingMessage.length() > 0) {
            sendCommand(pendingMessage);
          }
      }
    }
    finally {
      synchronized (actionLock) {
        try {
          if (pendingError != null) {
            // A pending error with code 201 also closes the connection, ignoring errors from that,
            // before the error is raised.
            if (pendingError.getCode() == 201) {
              try { closeConnection(false, false); } catch (SnppException e) { }
            }
            raisePendingError();
          }
        }
        finally {
          // The inner finally returns to idle even when raising the pending error throws.
          state = IDLE;
          endAction();
        }
      }
    }
  }

  public String getLastReply() {
    return lastReplyText();
  }

  public void setHostName(String v)
      throws SnppException {
    try {
      setRemoteHost(v);
    }
    catch (SnppException e) {
      throw e;
    }

  }

  public int getPort()
      {
    return getRemotePort();
  }

  public void setPort(int v)
      throws SnppException {
    setRemotePort(v);
  }

  public String getPagerId()
      { return pagerId; }

  /**
   * Null is stored as an empty string so the later length checks cannot fail.
   */
  public void setPagerId(String v)
      { pagerId = (v == null) ? "" : v; }

  public String getMessageText()
      { return messageText; }

  public void setMessageText(String v)
      { messageText = (v == null) ? "" : v; }

  public String getCallId()
      { return callId; }

  public void setCallId(String v)
      { callId = (v == null) ? "" : v; }

  public void sendMessage(String v)
      throws SnppException {
    // The text is stored before doAction runs, because SEND_MESSAGE reads it from pendingMessage.
    pendingMessage = (v == null) ? "" : v;
    doAction(SEND_MESSAGE);

  }

  @Override
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description, String host) {
    if (listener != null)
      listener.fireConnectionStatus(connectionEvent, statusCode, description);
  }

  @Override
  public void fireConnected(int statusCode, String desc) {
    // Status 0 is logged as a trace message; any other status is reported as error 322.
    if (statusCode == 0) {
      firePITrail(2, "Connected.");
    }
    else {
      reportError(new SnppException(322, "Error communicating with server."));
    }
  }

  @Override
  public void fireDisconnected(int statusCode, String desc) {
    if (statusCode == 0) {
      firePITrail(2, "Disconnected.");
    }
    else {
      reportError(new SnppException(322, "Error communicating with server."));
    }
  }

  @Override
  public void firePITrail(int m, String s) {
    if (listener != null)
      listener.firePITrail(m, s);
  }

  @Override
  public void fireError(int errorCode, String errorMessage) {
    if (listener != null)
      listener.fireError(errorCode, errorMessage);
  }

  private final static int CANCEL = 0;
  private final static int IDLE = 0;
  private final static int CONNECT = 1;
  private final static int DISCONNECT = 2;
  private final static int SEND_PAGE = 3;
  private final static int RESET = 4;
  private final static int SEND_MESSAGE = 5;

  private int state = IDLE;
  private String pendingMessage = "";
  private String callId = "";
  private String loginId = "";
  private String messageText = "";
  private String pagerId = "";
  private boolean singleLineMessage = false;
  private StatusListener listener = null;
}
