/*
 * Runs the client side of an SMPP session over a byte transport inherited from ProtocolBase.
 * Setters hold the bind and message settings. bindSession and the send methods build a
 * PrefixedBuffer body, and writePdu stamps the 16-byte header onto it and sends it.
 * processIncoming rebuilds whole pdus from incoming bytes with a header, body and complete state
 * machine. It then wakes a sender blocked in sendPduAndWait through lastSequence, answers
 * deliver_sm and enquire_link itself, or records an error. The fields responseBuffer,
 * waitingResponse, lastSequence and sequenceNumber are shared between sending and receiving, most
 * access is taken under lock, and events go to an optional MessageEventListener.
 */
package ZenreZa;

import java.util.Vector;

// SmppSession: client side of an SMPP session.
//
// The transport is handled by the parent class ProtocolBase; this class
// builds, sends and parses the SMPP pdus.
public class SmppSession extends ProtocolBase
{

  /* attach the event listener, then let the parent class handle the object */
  @Override
  public void setOwner(Object o)
  {
    // The listener changes only when the new owner implements MessageEventListener; any other
    // owner leaves the previous listener in place.
    if(o instanceof MessageEventListener)
      listener=(MessageEventListener)o;
    super.setOwner(o);
  }
  /* these are constants associated to the current SmppSession */


    private static final byte[] nullBody   = { 0 };

    /**
     * Indexed by smppVersion, which setSmppVersion limits to 0 through 2; bindSession writes the
     * chosen byte as the interface version field of the bind body.
     */
    public static final byte[]  interfaceVersions = {  (byte) 'P', (byte) '4', (byte) '3' };

    /**
     * Indexed by serviceTypeIndex; the chosen entry is written as the service type C string at the
     * start of submit, data and cancel bodies.
     */
    public static final String[] serviceTypes =
       {
          ""  , "CMT", "CPT", "VMN", "VMA", "WAP", "USSD", "CBS"
       };

    public static final int[] receiptModes = { 1, 2 };

    /**
     * Indexed by messageType: encodeEsmClass ORs the entry into the esm class byte, and
     * decodeEsmClass maps the masked bits 2 and 5 back to an index, so 0, 4 and 32 are the only
     * patterns it recognises.
     */
    public static final int[] esmClassBits =               { 0, 4, 32 };

    private static final byte[] unusedZeroes = { 0,0,0,0 };

  /* these are the editable properties for the current SmppSession */
    private String  userId      = "";
    private String  password    = "";

    /**
     * Index into interfaceVersions, so it must stay within 0 to 2.
     */
    private int smppVersion     = 0;
    /**
     * True once a bind pdu has been sent and answered, which is more than an open transport;
     * cleared by unbindSession and by every disconnect notification.
     */
    private boolean connected   = false;

    /**
     * Index into serviceTypes chosen through setServiceType.
     */
    private int serviceTypeIndex  = 0; 

    private String systemType     = "";

    /**
     * Source and destination TON and NPI are written as single bytes before every address, and the
     * source pair also goes into the bind body.
     */
    private int sourceTon         = 0;  
    private int destinationTon    = 0;
    private int sourceNpi         = 1;
    private int destinationNpi    = 1;

    /**
     * Holds Recipient objects; addRecipient caps it at 255 because submit_multi sends the count as
     * one byte.
     */
    private Vector recipients     = new Vector();
    
    /**
     * messageMode, messageType, ansiFeatures and gsmFeatures are packed by encodeEsmClass into one
     * esm class byte, and decoding an incoming deliver_sm overwrites them until they are restored.
     */
    private int messageMode          = 0;
    private int messageType          = 0;
    private int ansiFeatures         = 0;
    private int gsmFeatures          = 0;
    /**
     * mcReceipt, smeAcknowledgement and intermediateNotification are packed by
     * encodeRegisteredFlags into the registered delivery byte.
     */
    private int mcReceipt            = 0;
    private int smeAcknowledgement   = 0;
    private boolean intermediateNotification = false;

    private String scheduledDelivery = "";
    private String validityPeriod    = "";

    private String localAddress      = "";

    private int priority             = 1;

    private int protocolId           = 0;

    private int dataCoding           = 0;
       
    /**
     * Message id read from the last synchronous submit or data response.
     */
    private String lastMessageId       = "";

    /**
     * Holds the last complete incoming pdu, header included; sendPduAndWait wraps it as the
     * response, so it is only meaningful right after a matched response arrives.
     */
    private byte[] responseBuffer = emptyBytes;
    /**
     * Collects the 16 header bytes, which may arrive across several processIncoming calls.
     */
    private byte[] headerBuffer   = new byte[16];
    /**
     * Fill position shared by headerBuffer and responseBuffer; the header is copied to the same
     * offsets, so the count carries straight on into the body.
     */
    private int bufferPos         = 0; 
    private int commandId         = 0;
    private int commandStatus     = 0;
    /**
     * Sequence number of the last response that processIncoming accepted; sendPduAndWait resets it
     * to -1 and waits until it equals the sequence it sent.
     */
    private int lastSequence      = 0;   
    /**
     * 0 while reading the header, 1 while reading the body, 2 when a full pdu is ready to
     * dispatch.
     */
    private int readState         = 0;

    /**
     * Next sequence number to send; each send uses it and then increments it, and bindSession
     * resets it to 1 when it opens a new transport.
     */
    private int sequenceNumber      = 1;
    /**
     * When false, submits and raw pdus are written without waiting for a response.
     */
    private boolean synchronous     = true; 
    /**
     * True while sendPduAndWait is blocked; processIncoming only treats a pdu as the awaited
     * response while this is set.
     */
    private boolean waitingResponse = false;

    private String addressRange = ""; 

    // 0: transceiver, 1: transmitter, 2: receiver
    private int bindMode = 0;

    /* internal incoming message fields */
    private String  messageInServiceType              = "";
    /**
     * The messageIn fields are filled from each incoming deliver_sm and exposed read-only through
     * handleConfig.
     */
    private byte    messageInSourceTon                = 0;
    private byte    messageInSourceNpi                = 0;
    private String  messageInSourceAddress            = "";
    private byte    messageInDestinationTon           = 0;
    private byte    messageInDestinationNpi           = 0;
    private String  messageInDestinationAddress       = "";
    private byte    messageInEsmClass                 = 0;
    private byte    messageInProtocolId               = 0;
    private byte    messageInPriority                 = 0;
    private String  messageInScheduledDelivery        = "";
    private String  messageInValidityPeriod           = "";
    private byte    messageInRegisteredDelivery       = 0;
    private boolean messageInReplaceIfPresent         = false;
    private byte    messageInDataCoding               = 0;
    private byte    messageInSmDefaultMsgId           = 0;
    private String  messageInMessage                  = "";
    /**
     * When non-zero as a deliver_sm response is built, it is sent as the response status and then
     * reset to 0, so it applies to one message only.
     */
    private int     messageInError                    = 0;
    /**
     * Hex text that is decoded and appended raw to submit and data bodies when it is not empty.
     */
    private String  customTlv = "";

    /* current pdu */
    private PrefixedBuffer currentPdu;
    

    /* listener manager */
    private MessageEventListener listener = null;


    /**
     * Exceptions from initDefaults are swallowed here, so a failed default leaves that transport
     * setting as the parent class set it.
     */
    public SmppSession(Object o, Object o1)
    {
      super(o, o1);
      try {
        initDefaults();
      } catch(SnppException ex) {}
      // The first argument also becomes the event listener when it implements
      // MessageEventListener.
      if(o instanceof MessageEventListener)
        listener = (MessageEventListener)o;
    }

    /**
     * true binds the session, which also opens the transport if needed; false disconnects only
     * when the transport is up.
     */
    @Override
    public void setConnected(boolean b)
    {
      if(b)
        bindSession();
      else {
	if(isTransportConnected())
          disconnect();
      }
    }

    public boolean isReady()
    {
      // False while a synchronous send is waiting for its response.
      return !waitingResponse;
    }

    // bound to the SMSC
    public boolean isConnected()
    {
      return connected;
    }

    /* properties */

    public void setUserId(String s) throws SnppException
    {
      // Credentials are locked while bound because they are only sent in the bind pdu.
      if(connected)
      throw new SnppException(621, "You cannot change UserId while connected.");
      userId = s;
    }

    public String getUserId()
    {
      return userId;
    }

    public void setPassword(String s) throws SnppException
    {
      if(connected)
      throw new SnppException(621, "You cannot change Password while connected.");
      password = s;
    }

    public String getPassword()
    {
      return password;
    }


    public void setSystemIdentity(String s) throws SnppException
    {
      // The system identity is stored as the parent's remote host.
      setRemoteHost(s);
    }

    public String getSystemIdentity()
    {
      return getRemoteHost();
    }


    public void setPort(int i) throws SnppException
    {
      setRemotePort(i);
    }

    public int getPort()
    {
      return getRemotePort();
    }


    /**
     * Transmitter and receiver share bindMode, so passing false to either setter falls back to
     * transceiver even if the other mode was chosen; for example, setBindAsReceiver(true) then
     * setBindAsTransmitter(false) leaves bindMode at 0.
     */
    public void setBindAsTransmitter(boolean b)
    {
      if(b)
        bindMode = 1;
      else
        bindMode = 0;
    }

    public boolean isBindAsTransmitter()
    {
      return (bindMode == 1);
    }

    public void setBindAsReceiver(boolean b)
    {
      if(b)
        bindMode = 2;
      else
        bindMode = 0;
    }

    public boolean isBindAsReceiver()
    {
      return (bindMode == 2);
    }

    /**
     * The accepted range 0 to 2 matches the three entries of interfaceVersions, and the version is
     * only read when binding.
     */
    public void setSmppVersion(int i) throws SnppException
    {
      if(connected)
        throw new SnppException(621, "You cannot change SMPPVersion while connected.");
      if((i < 0) || (i > 2))
        throw new SnppException(624, "Unsupported SMPPVersion.");
      smppVersion = i;
    }

    public int getSmppVersion()
    {
      return smppVersion;
    }

    public void setMcReceipt(int i) throws SnppException
    {
      // Two bits are kept for this value in the low bits of the registered delivery byte.
      if((i < 0) || (i > 3)) throw new SnppException(623,
                                                   "MC receipt must be between 0 and 3.");
      mcReceipt = i;
    }

    public int getMcReceipt()
    {
      return mcReceipt;
    }

    public void setSmeAcknowledgement(int i) throws SnppException
    {
      // Stored in bits 2 and 3 of the registered delivery byte by encodeRegisteredFlags.
      if((i < 0) || (i > 3))
        throw new SnppException(623, "SME acknowledgement receipt must be between 0 and 3.");
      smeAcknowledgement = i;
    }

    public int getSmeAcknowledgement()
    {
      return smeAcknowledgement;
    }

    public void setIntermediateNotification(boolean b)
    {
      intermediateNotification = b;
    }

    public boolean isIntermediateNotification()
    {
      return intermediateNotification;
    }

    public void setScheduledDelivery(String s)
    {
      scheduledDelivery = s;
    }

    public String getScheduledDelivery()
    {
      return scheduledDelivery;
    }

    public void setValidityPeriod(String s)
    {
      validityPeriod = s;
    }

    public String getValidityPeriod()
    {
      return validityPeriod;
    }


    public void setPriority(int i) throws SnppException
    {
      // Written as a single byte in the submit body.
      if((i < 0) || (i > 3))
        throw new SnppException(623, "Message Priority must be between 0 and 3.");
      priority = i;
    }

    public int getPriority()
    {
      return priority;
    }

    public String getLastMessageId()
    {
      return lastMessageId;
    }




    public void setServiceType(int i) throws SnppException
    {
      // The index chosen here selects the serviceTypes entry that later pdus send.
      if((i < 0) || (i > serviceTypes.length))
        throw new SnppException(623, "Service type must be between 0 and " + serviceTypes.length + ".");
      serviceTypeIndex = i; 
    }

    public int getServiceType()
    {
      return serviceTypeIndex; 
    }

    public void setSystemType(String s) throws SnppException
    {
      // The length is counted in characters of the string.
      if(s.length() > 12)
      throw new SnppException(623, "System type cannot be longer than 12 bytes.");
      systemType = s;
    }

    public String getSystemType()
    {
      return systemType;
    }



    /* access a recipient by index */
    public Recipient getRecipient(int i) throws SnppException
    {
      // Goes through ensureRecipient, so an index out of range throws code 202 and a null slot is
      // filled with an empty Recipient first.
      ensureRecipient(i);
      return (Recipient)recipients.elementAt(i);
    }

    /* check the index and make sure a recipient object exists at it */
    void ensureRecipient(int i) throws SnppException
    {
      // Valid indexes are 0 to size minus 1; a null slot is replaced by a new Recipient so callers
      // never receive null.
      if((i < 0) || (i >= recipients.size()))
        throw new SnppException(202, "Invalid SMPPRecipientIndex.");
      if(recipients.elementAt(i) == null)
        recipients.setElementAt(new Recipient(),i);
    }

    public Vector getRecipients()
    {
      // Returns the session's own Vector, so any change the caller makes alters what the next
      // submit sends.
      return recipients;
    }
   
    public void setMessageMode(int i) throws SnppException
    {
      // Occupies the two low bits of the esm class byte.
      if((i < 0) || (i > 3))
        throw new SnppException(623, "MessageMode must be between 0 and 3.");
      messageMode = i;
    }
    public int getMessageMode()
    {
      return messageMode;
    }
    public void setMessageType(int i) throws SnppException
    {
      // Index into esmClassBits.
      if((i < 0) || (i > 2))
        throw new SnppException(623, "MessageType must be between 0 and 2.");
      messageType = i;
    }
    public int getMessageType()
    {
      return messageType;
    }
    public int getGsmFeatures()
    {
      return gsmFeatures;
    }
    public void setGsmFeatures(int i)
    {
      // Occupies bits 6 and 7 of the esm class byte.
      if((i < 0) || (i > 3))
        throw new SnppException(623, "GSMSpecificFeatures must be between 0 and 3.");
      gsmFeatures = i;
    }
    public int getAnsiFeatures()
    {
      return ansiFeatures;
    }
    public void setAnsiFeatures(int i)
    {
      // Occupies bits 3 and 4 of the esm class byte.
      if((i < 0) || (i > 3))
        throw new SnppException(623, "ANSISpecificFeatures must be between 0 and 3.");
      ansiFeatures = i;
    }
    public String getLocalAddress()
    {
      // The text localhost, in any case, is replaced by the parent's getLocalHost result; any
      // other value is sent as stored.
      return (localAddress.equalsIgnoreCase("localhost")) ? 
              (getLocalHost()) : localAddress;
    }
    public void setLocalAddress(String s) throws SnppException
    {
      // null is stored as an empty string so later length checks and writes do not fail.
      localAddress = (s == null) ? "" : s;
    }

    public String getAddressRange()
    {
      return addressRange;
    }
    public void setAddressRange(String s) throws SnppException
    {
      addressRange = s;
    }

    public int getSourceTon()
    {
      return sourceTon;
    }
    public void setSourceTon(int i) throws SnppException
    {
      sourceTon = i;
    }
    public int getSourceNpi()
    {
      return sourceNpi;
    }
    public void setSourceNpi(int i) throws SnppException
    {
      sourceNpi = i;
    }
    public int getDestinationTon()
    {
      return destinationTon;
    }
    public void setDestinationTon(int i) throws SnppException
    {
      destinationTon = i;
    }
    public int getDestinationNpi()
    {
      return destinationNpi;
    }
    public void setDestinationNpi(int i) throws SnppException
    {
      destinationNpi = i;
    }
    public int getDataCoding()
    {
      return dataCoding;
    }
    public void setDataCoding(int i) throws SnppException
    {
      dataCoding = i;
    }
    public int getProtocolId()
    {
      return protocolId;
    }
    public void setProtocolId(int i) throws SnppException
    {
      protocolId = i;
    }

    // ADVANCED PROPERTY MANAGEMENT
    @Override
    protected String handleConfig(ConfigAccessor p) throws SnppException
    {
      // Each known name returns its current value as a string on a query; otherwise it applies the
      // new value and drops through to the final empty return, and unknown names go to the parent
      // class.
      if(p.is("AddressRange")) 
      {
        if(p.isQuery()) return getAddressRange();
        setAddressRange(p.getString());
      }
      else if(p.is("SourceTON")) 
      {
        if(p.isQuery()) return "" + getSourceTon();
        setSourceTon(p.getInt());
      }
      else if(p.is("SourceNPI")) 
      {
        if(p.isQuery()) return "" + getSourceNpi();
        setSourceNpi(p.getInt());
      }
      else if(p.is("DestinationTON")) 
      {
        if(p.isQuery()) return "" + getDestinationTon();
        setDestinationTon(p.getInt());
      }
      else if(p.is("DestinationNPI")) 
      {
        if(p.isQuery()) return "" + getDestinationNpi();
        setDestinationNpi(p.getInt());
      }
      else if(p.is("ANSISpecificFeatures")) 
      {
        if(p.isQuery()) return "" + getAnsiFeatures();
        setAnsiFeatures(p.getInt());
      }
      else if(p.is("GSMSpecificFeatures")) 
      {
        if(p.isQuery()) return "" + getGsmFeatures();
        setGsmFeatures(p.getInt());
      }
      else if(p.is("MessageInError")) 
      {
        // Writable so a handler can set an error status for the deliver_sm response being built,
        // see processIncoming.
        if(p.isQuery()) return "" + messageInError;
        messageInError = p.getInt();
      }
      else if(p.is("MessageMode")) 
      {
        if(p.isQuery()) return "" + getMessageMode();
        setMessageMode(p.getInt());
      }
      else if(p.is("MessageType")) 
      {
        if(p.isQuery()) return "" + getMessageType();
        setMessageType(p.getInt());
      }
      else if(p.is("ProtocolId")) 
      {
        if(p.isQuery()) return "" + getProtocolId();
        setProtocolId(p.getInt());
      }
      else if(p.is("DataCoding")) 
      {
        if(p.isQuery()) return "" + getDataCoding();
        setDataCoding(p.getInt());
      }
      else if(p.is("HexString")) 
      {
        if(p.isQuery()) return "";
        // The text is decoded with Codec.decode mode 8, turned into bytes and submitted as a raw
        // message body; the result is the message id, or the sequence number when sending
        // asynchronously.
        return submitMessage(Codec.toBytes(Codec.decode(8, p.getString())));
      }
      else if(p.is("MCReceipt")) 
      {
        if(p.isQuery()) return "" + getMcReceipt();
        setMcReceipt(p.getInt());
      }
      else if(p.is("SMEAcknowledgement")) 
      {
        if(p.isQuery()) return "" + getSmeAcknowledgement();
        setSmeAcknowledgement(p.getInt());
      }
      else if(p.is("IntermediateNotification")) 
      {
        if(p.isQuery()) return "" + isIntermediateNotification();
        setIntermediateNotification(p.getBoolean());
      }
      else if(p.is("BindAsTransmitter")) 
      {
        if(p.isQuery()) return "" + isBindAsTransmitter();
        setBindAsTransmitter(p.getBoolean());
      }
      else if(p.is("BindAsReceiver")) 
      {
        if(p.isQuery()) return "" + isBindAsReceiver();
        setBindAsReceiver(p.getBoolean());
      }
      else if(p.is("SynchronousSendMessage") || p.is("SynchronousSendCommand")) 
      {
        // Both names read and write the same synchronous flag.
        if(p.isQuery()) return "" + synchronous;
        synchronous = p.getBoolean();
      }
      // the incoming message properties are read-only
      else if(p.is("MessageInServiceType") && p.isQuery()) 
      {
        // The MessageIn names match only on a query; a set fails the isQuery test and falls
        // through the later branches to the parent class.
        return messageInServiceType;
      }
      else if(p.is("MessageInSourceAddressTON") && p.isQuery()) 
      {
        return "" + messageInSourceTon;
      }
      else if(p.is("MessageInSourceAddressNPI") && p.isQuery()) 
      {
        return "" + messageInSourceNpi;
      }
      else if(p.is("MessageInSourceAddress") && p.isQuery()) 
      {
        return messageInSourceAddress;
      }
      else if(p.is("MessageInDestinationAddressTON") && p.isQuery()) 
      {
        return "" + messageInDestinationTon;
      }
      else if(p.is("MessageInDestinationAddressNPI") && p.isQuery()) 
      {
        return "" + messageInDestinationNpi;
      }
      else if(p.is("MessageInDestinationAddress") && p.isQuery()) 
      {
        return messageInDestinationAddress;
      }
      else if(p.is("MessageInESMClass") && p.isQuery()) 
      {
        return "" + messageInEsmClass;
      }
      else if(p.is("MessageInProtID") && p.isQuery()) 
      {
        return "" + messageInProtocolId;
      }
      else if(p.is("MessageInPriority") && p.isQuery()) 
      {
        return "" + messageInPriority;
      }
      else if(p.is("messageInScheduledDelivery") && p.isQuery()) 
      {
        return messageInScheduledDelivery;
      }
      else if(p.is("MessageInValidityPeriod") && p.isQuery()) 
      {
        return messageInValidityPeriod;
      }
      else if(p.is("MessageInRegisteredDelivery") && p.isQuery()) 
      {
        return "" + messageInRegisteredDelivery;
      }
      else if(p.is("MessageInReplaceIfPresent") && p.isQuery()) 
      {
        return "" + messageInReplaceIfPresent;
      }
      else if(p.is("MessageInDataCoding") && p.isQuery()) 
      {
        return "" + messageInDataCoding;
      }
      else if(p.is("MessageInSMDefaultMsgId") && p.isQuery()) 
      {
        return "" + messageInSmDefaultMsgId;
      }
      else if(p.is("MessageInMessage") && p.isQuery()) 
      {
        return messageInMessage;
      }
      else if(p.is("CustomTLV")) 
      {
        if(p.isQuery()) return customTlv;
	// Stored as hex text and only decoded when a submit or data pdu is built.
	customTlv = p.getString();
      }
      else
        return super.handleConfig(p);
      // Every set that did not return earlier answers with an empty string.
      return "";
    }


    /* standard public methods */

    public void addRecipient(int type, String address) throws SnppException
    {
      // 255 is the largest count that fits the one-byte recipient count written for submit_multi.
      if(recipients.size() >= 255)
        throw new SnppException(623, "Cannot add recipient: already reached max recipient count.");
      Recipient r = new Recipient(address, type);
      recipients.add(r);
    }

    // connect:
    public void bind(String userId, String password) throws SnppException
    {
      // The credentials are stored even when already bound, in which case bindSession does nothing
      // and they are only used on the next bind.
      this.userId = userId;
      this.password = password;
      bindSession();
    }

    public void bindSession() throws SnppException 
    {
      // The bound check and the bind are done under lock so two callers cannot both send a bind
      // pdu.
      synchronized(lock) {
        if(!connected) {
	  // do not bind if already bound
	  if(!isTransportConnected())
  	  {
	    // connect if not connected
	    sequenceNumber=1;
            // A fresh transport starts the sequence numbering again at 1 before the first pdu is
            // written.
            super.setConnected(true);
  	  }

          // build the basic connection pdu
          currentPdu = new PrefixedBuffer();
          // Bind body order: system id, password, system type, interface version byte, source TON,
          // source NPI, address range.
          currentPdu.writeCString(userId);
          currentPdu.writeCString(password);
          currentPdu.writeCString(systemType);
          currentPdu.writeByte(interfaceVersions[smppVersion]);
          currentPdu.writeInt8(sourceTon);
          currentPdu.writeInt8(sourceNpi);
          currentPdu.writeCString(addressRange);

          // bind as receiver, transmitter, or transceiver
          switch(bindMode) {
          // Command ids 1, 2 and 9 are bind as receiver, transmitter and transceiver in
          // commandName; each goes through sendPdu, which waits for the response.
          case 2:
            sendPdu(1, currentPdu);
	    break;
          case 1:
            sendPdu(2, currentPdu);
	    break;
          case 0:
            sendPdu(9, currentPdu);
          }

	  // fire the connected event
	  connected = true;
          // connected is set first because notifyConnected only fires while connected is true.
          notifyConnected(0, "OK.");
        }
      }
    }

    // unbindSession:
    public void unbindSession() throws SnppException {
 
      // Command 6 is unbind; allowDisconnect is true so a server that closes the link instead of
      // replying does not cause an exception.
      sendPduAndWait(6, null, true);

      connected = false;
    }

    // disconnect:
    @Override
    public void disconnect() throws SnppException
    {
      // The transport is closed in finally, so it is shut even when the unbind exchange throws.
      synchronized(lock) {
        try {
          if(connected) 
            unbindSession();
        } finally {
          if(isTransportConnected()) 
            super.setConnected(false);
        }
      } 
    }

    public void enquireLink() throws SnppException {
      synchronized(lock) {
        // Command 21 is enquire link; with no body, writePdu sends a bare 16-byte header and
        // sendPdu waits for the reply.
        sendPdu(21, (PrefixedBuffer)null);
      }  
    }

    // sendRawPdu
    public byte[] sendRawPdu(int cmd, byte[] pdu) throws SnppException
    {
      // In synchronous mode the whole response pdu, header included, is returned; otherwise the
      // pdu is written and an empty array comes back at once.
      if(synchronous)
        return sendPdu(cmd, new PrefixedBuffer(pdu)).toByteArray();
      else {
        sendPduAsync(cmd, new PrefixedBuffer(pdu));
	return emptyBytes;
      }
    }


    // sendPdu:
    protected PrefixedBuffer sendPdu(int commandId, PrefixedBuffer pdu) throws SnppException
    {
      // Passing false makes a transport drop before the response an exception.
      return sendPduAndWait(commandId, pdu, false);
    }

    // sendPduAndWait:
    protected PrefixedBuffer sendPduAndWait(int commandId, PrefixedBuffer pdu, boolean allowDisconnect) throws SnppException
    {
      // The flag is raised before sending so processIncoming can match a response that arrives
      // quickly.
      waitingResponse = true;

      startWait();
      // Clears any sequence left from an earlier exchange so it cannot satisfy this wait.
      lastSequence = -1;

      // sequence number of the command we send
      int sequenceExpected = sequenceNumber;

      // sendCommand increments this.sequenceNumber after using it
      sendCommand(commandId, 0, pdu); 


      // now wait for the response to be received
      synchronized(lock) {
        // After each doEvents call the loop checks whether processIncoming stored the expected
        // sequence in lastSequence, and it stops early if the transport closes.
        while(waitingResponse && isTransportConnected()) 
	{
          doEvents();
          waitingResponse = (lastSequence != sequenceExpected);
          MonitorLock.release(lock);
	}
	// With allowDisconnect true a dropped transport is not an error, and the method returns
	// whatever responseBuffer then holds.
	if(!isTransportConnected() && !allowDisconnect) 
	{     
	  throw new SnppException(622, "Server disconnected before responding.");    
	}
      }

      // wrap the received buffer and return it
      return new PrefixedBuffer(responseBuffer);
    }

    // sendPduAsync:
    protected void sendPduAsync(int commandId, PrefixedBuffer pdu) throws SnppException
    { 
      // Unlike sendPduAndWait, this returns as soon as the pdu is written and leaves
      // waitingResponse untouched.
      writePdu(commandId, sequenceNumber++, 0, pdu);
    }


    // sendCommand:
    protected void sendCommand(int commandId, int commandStatus, PrefixedBuffer pdu) throws SnppException
    {
      // The sequence number is used and then incremented, so after sending sequence 4 the field
      // holds 5, which is what the response match in processIncoming compares against.
      writePdu(commandId, sequenceNumber++, commandStatus, pdu);
    }

    // writePdu
    protected void writePdu(int commandId, int sequenceNumber, int commandStatus, PrefixedBuffer pdu) throws SnppException
    {
      // The header is written over the first 16 bytes of msg, so the buffer from pdu must start
      // with 16 bytes of room for it; with no pdu a bare header is sent, for example an enquire
      // link with sequence 5 gives length 16, id 0x15, status 0, sequence 5.
      byte[] msg;

      // retrieve out buffer if present
      if(pdu != null)
	msg = pdu.toByteArray();
      else
        msg = new byte[16];

      // fill in the correct size
      Codec.writeInt(msg.length, msg, 0, 4);

      // set the header variables
      Codec.writeInt(commandId,  msg, 4, 4);
      Codec.writeInt(commandStatus, msg, 8, 4);
      Codec.writeInt(sequenceNumber, msg, 12, 4);

      // log the outgoing command
      String cmdName = commandName(commandId);
      String cmdResult = errorDescription(commandStatus);
      // Direction 0 marks an outgoing pdu; processIncoming reports incoming ones with 1.
      notifyPduTrail(0, msg, msg.length, commandId, cmdName, cmdResult, sequenceNumber);

      // send the pdu out
      send(msg, 2);
    }


    // sendTextMessage: send an SMS message
    public String sendTextMessage(String message) throws SnppException
    {
      // Codec.toBytes converts the text before the 255-byte limit in submitMessage is checked.
      return submitMessage(Codec.toBytes(message));
    }

    // submitMessage: send an SMS message
    private String submitMessage(byte[] transmitMessage) throws SnppException
    {
      // enforce message body length
      if(transmitMessage.length > 255) 
      {  
        // The body limit is checked before any connection is made.
        throw new SnppException(625, "Message body too long: cannot be longer than 255.");  
      }

      // if we're not connected, then connect
      boolean doConnect = !connected; 

      // A call made while not bound binds just for this message and disconnects in finally, so
      // one-off sends open and close their own session.
      try {

        if(doConnect) bindSession();

        // build the command header
        currentPdu = new PrefixedBuffer();
        // Submit body order: service type, source TON, source NPI, source address, then the
        // destination part, then the message settings.
        currentPdu.writeCString(serviceTypes[serviceTypeIndex]);
        currentPdu.writeInt8(sourceTon);
        currentPdu.writeInt8(sourceNpi);
        currentPdu.writeCString(getLocalAddress());
    
        // a single SME recipient uses submit_sm, anything else submit_multi
        int commandId = 33;
        // Exactly one recipient of type 0 uses submit_sm (id 4); any other case uses submit_multi
        // (id 33), including an empty list, which sends a count of 0. For example, two type 0
        // recipients give a count of 2 followed by two entries flagged 1.
        if(recipients.size() == 1 && getRecipient(0).getType() == 0)
        {
          currentPdu.writeInt8(destinationTon);
          currentPdu.writeInt8(destinationNpi);
          currentPdu.writeCString(getRecipient(0).getAddress()); 
          commandId = 4;
        }
        else {
          currentPdu.writeInt8(recipients.size());
  
          for(int i = 0; i < recipients.size(); i++)
          {
            if(getRecipient(i).getType() == 0) 
            {
              // Each submit_multi entry starts with a flag: 1 for an address with the session's
              // TON and NPI, 2 for a distribution list name on its own.
              currentPdu.writeInt8(1);
              currentPdu.writeInt8(destinationTon);
              currentPdu.writeInt8(destinationNpi);
              currentPdu.writeCString(getRecipient(i).getAddress());
            }
            else  // distribution list
            { 
              currentPdu.writeInt8(2);
              currentPdu.writeCString(getRecipient(i).getAddress());
            }
          }
        }
              
        // fill in
        currentPdu.writeInt8(encodeEsmClass());
        // Then come protocol id, priority, validity period, scheduled delivery, registered
        // delivery, replace flag, data coding, default message id and the body.
        currentPdu.writeInt8(getProtocolId());
        currentPdu.writeInt8(priority);
        currentPdu.writeCString(validityPeriod);
        currentPdu.writeCString(scheduledDelivery);
        // Packed from mcReceipt, smeAcknowledgement and intermediateNotification.
        currentPdu.writeByte(encodeRegisteredFlags());
        currentPdu.writeBoolean(false); // replaceIfPresent
        currentPdu.writeInt8(dataCoding);
        currentPdu.writeInt8(0); // sm default message id
        currentPdu.writeMessage(transmitMessage);

	// custom tlv parameters
	if(customTlv.length() > 0)
  	  currentPdu.writeRaw(Codec.toBytes(Codec.decode(8, customTlv)));


        // In asynchronous mode the sequence number is captured before sendCommand increments it
        // and returned as text; for example, with the field at 7 the call returns 7 and leaves the
        // field at 8.
        if(!synchronous)
        {
          int sequenceNumber = this.sequenceNumber;
          sendCommand(commandId, 0, currentPdu); // async
	  return "" + sequenceNumber;
        }
        else 
        {
          PrefixedBuffer response = sendPdu(commandId, currentPdu);
          // An empty response is the buffer returned after the transport dropped, so it is
          // reported as a disconnect.
          if(response.size() == 0)
            throw new SnppException(622, "Server disconnected before responding.");

          // The response body begins with the message id C string.
          lastMessageId = response.readCString();

          // A submit_multi response then gives a count of failed destinations, each with TON, NPI,
          // address and a four-byte error code; each failure fires error 620 but the message id is
          // still returned.
          if(commandId == 33)
          {
            byte noUnsucc = response.readByte();

            for(int dummy=0; dummy<(int)noUnsucc; dummy++) 
            {
              byte destTon = response.readByte();
              byte destNpi = response.readByte();
              String address    = response.readCString();
              int errorCode  = response.readInt();

              fireError(620, "Message submission " +
              "failed for \"" + address + "\": "  + errorDescription(errorCode) + ".");
            };
          }

          return lastMessageId;
        }

      } finally {
        // Only a session opened by this call is closed here.
        if(doConnect) disconnect();
      }
    }

    // sendDataMessage
    public String sendDataMessage(byte[] data) throws SnppException
    {
      // enforce data limit
      if(data.length > 65535) 
      {  
        // The data goes into a TLV, and 65535 is the largest length its two-byte length field can
        // hold.
        throw new SnppException(625, "Data body too long: cannot be longer than 65535.");  
      }

      // The whole build and send runs under lock, including the bind for a one-off session.
      synchronized(lock) {

      boolean doConnect = false;
      try {
  
        // if we're not connected, then connect
        doConnect = !connected; 

          if(doConnect) bindSession();

          // build the command header
          currentPdu = new PrefixedBuffer();
          currentPdu.writeCString(serviceTypes[serviceTypeIndex]);
          currentPdu.writeInt8(sourceTon);
          currentPdu.writeInt8(sourceNpi);
          currentPdu.writeCString(getLocalAddress());
          currentPdu.writeInt8(destinationTon);
          currentPdu.writeInt8(destinationNpi);
          // data_sm targets only the first recipient, so an empty recipient list throws code 202
          // from ensureRecipient.
          currentPdu.writeCString(getRecipient(0).getAddress());

          // fill in
          currentPdu.writeInt8(encodeEsmClass());
          currentPdu.writeByte(encodeRegisteredFlags());
          currentPdu.writeInt8(2); // DataCoding
	  // custom tlv parameters
  	  if(customTlv.length() > 0) 
	    currentPdu.writeRaw(Codec.toBytes(Codec.decode(8, customTlv)));
	  // message payload tlv
          currentPdu.writeKeyedBytes(0x424, data);
          // Command 259 (0x103) is data_sm; the response body starts with the message id.
          PrefixedBuffer response = sendPdu(259, currentPdu);
          lastMessageId = response.readCString();

	  return lastMessageId; 
 
      } finally {
        if(doConnect) disconnect();
      }
      }
    }

    // querySm
    public void querySm(String messageId) throws SnppException
    {
      // Command 3 is query_sm, addressed by message id and the session's source address.
      synchronized(lock) {
        currentPdu = new PrefixedBuffer();
  
        // build the command header
        currentPdu.writeCString(messageId);
        currentPdu.writeInt8(sourceTon);
        currentPdu.writeInt8(sourceNpi);
        currentPdu.writeCString(getLocalAddress()); 

        PrefixedBuffer response = sendPdu(3, currentPdu);

	// parse the data
	String messageId1 = response.readCString();
	// The response is parsed in the order message id, final date, state byte, error byte, and the
	// result goes to the listener rather than back to the caller.
	String finalDate  = response.readCString();
	int messageState  = response.readByte();
	int errorCode     = response.readByte();

	// call the event
	notifyMessageStatus(messageId1, messageState, errorCode, finalDate);
      }
    }
      
    // cancelMessage
    public void cancelMessage(String messageId) throws SnppException
    {
      // Command 8 is cancel_sm; the destination is always recipient 0, so an empty list throws
      // code 202.
      synchronized(lock) {
        currentPdu = new PrefixedBuffer();

        // build the command header
        currentPdu.writeCString(serviceTypes[serviceTypeIndex]);
        currentPdu.writeCString(messageId);
        currentPdu.writeInt8(sourceTon);
        currentPdu.writeInt8(sourceNpi);
        currentPdu.writeCString(getLocalAddress());
        currentPdu.writeInt8(destinationTon);
        currentPdu.writeInt8(destinationNpi);
        currentPdu.writeCString(getRecipient(0).getAddress()); 

        sendPdu(8, currentPdu);
      }
    }

    // replaceMessage: replace a pending message
    public void replaceMessage(String messageId, String message) throws SnppException 
    {
      // enforce message body length
      if(message.length() > 255) 
      {  
        // The length is checked in characters of the string, before Codec.toBytes converts it.
        throw new SnppException(625, "Message body too long: cannot be longer than 255.");  
      }

      synchronized(lock) {
        currentPdu = new PrefixedBuffer();
  
        // build the command header
        currentPdu.writeCString(messageId);
        currentPdu.writeInt8(sourceTon);
        currentPdu.writeInt8(sourceNpi);
        currentPdu.writeCString(getLocalAddress());
        // Empty C strings are written for scheduled delivery and validity period rather than the
        // session's stored values.
        currentPdu.writeCString("");
        currentPdu.writeCString("");
        currentPdu.writeByte(encodeRegisteredFlags());
        currentPdu.writeBoolean(false);
        currentPdu.writeMessage(Codec.toBytes(message));

        // Command 7 is replace_sm; sendPdu waits for the response but its body is not read.
        sendPdu(7, currentPdu);
      }
    }

    // initDefaults:
    private void initDefaults() throws SnppException
    {
      // No line delimiter is set because processIncoming frames pdus by their length field.
      setLineDelimiter(emptyBytes);

      // Timeout and port defaults are set through the parent class.
      setTimeout(10);

      // empty string for system id by default
      setSystemIdentity("");

      // port is 2775 by default
      setPort(2775); 
    }



    // processIncoming:
    @Override
    public void processIncoming(byte[] b, boolean lenient)
    {

      // b may hold part of a pdu, several pdus or both; readState, bufferPos, headerBuffer and
      // responseBuffer carry a partial pdu over to the next call.
      int bytesRead     = 0;
      int bytesLeft      = b.length;

      while(bytesLeft > 0)
      {
        // For example, a first call with 10 bytes only fills headerBuffer to 10. A next call with
        // 30 bytes completes the header with 6; if the length field reads 24, 8 body bytes
        // complete the pdu and the remaining 16 start the next one.
        int bytesToRead = 0;

        // retrieve the header bytes
        if(readState == 0 && bytesLeft > 0)
        {

          // decide how many bytes to write
          bytesToRead = Math.min(headerBuffer.length - bufferPos,
                                 bytesLeft);
          // read the header bytes
          System.arraycopy(b, bytesRead, headerBuffer, bufferPos, bytesToRead);

          // The same count advances the fill position, the read offset into b and the bytes still
          // to consume.
          bufferPos  += bytesToRead;
          bytesRead += bytesToRead;
          bytesLeft  -= bytesToRead;

          if(bufferPos == headerBuffer.length)
          {

            // the command length covers at least the header itself
            int pduLength = Codec.readInt(headerBuffer, 0, 4);
            // A declared length under 16 cannot hold the header, so the error is recorded, the
            // state is reset and the rest of b is dropped.
            if(pduLength < headerBuffer.length)
            {
              setLastError((Exception)new SnppException(620, "SMPP protocol error: " + errorDescription(2) + "."));
              readState = 0;
              bufferPos = 0;
              return;
            }

            // we only need to allocate the buffer here
            responseBuffer = new byte[pduLength];
            // The header is kept at the front of responseBuffer, so the assembled pdu and the
            // response returned to senders both include it, and bufferPos continues at 16.
            System.arraycopy(headerBuffer, 0, responseBuffer, 0, bufferPos);
            readState = 1;
          }
        }

        // read the body of the pdu
        if(readState == 1 && bytesLeft > 0)
        {
           // decide how many bytes to write
           bytesToRead = Math.min(responseBuffer.length - bufferPos, bytesLeft);

           // read the body bytes
           System.arraycopy(b, bytesRead, responseBuffer, bufferPos, bytesToRead);
           bufferPos  += bytesToRead;
           bytesRead += bytesToRead;
           bytesLeft  -= bytesToRead;
        }

        // A 16-byte pdu such as an enquire link completes here right after its header, with no
        // body step.
        if(bufferPos == responseBuffer.length) readState = 2;
        if(readState == 2)
        {

          // read the header fields
          int commandSize = Codec.readInt(responseBuffer, 0, 4);
          // commandId and commandStatus are kept in fields; the sequence stays local and is echoed
          // in any reply.
          commandId       = Codec.readInt(responseBuffer, 4, 4);
          commandStatus   = Codec.readInt(responseBuffer, 8, 4);
          int sequenceNumber = Codec.readInt(responseBuffer, 12, 4);

          // log the pdu
          String cmdName = commandName(commandId);
          String cmdResult = errorDescription(commandStatus);
          notifyPduTrail(1, responseBuffer, commandSize, commandId, 
                          cmdName, cmdResult, sequenceNumber);

          // A non-zero status is only recorded as an error. A response, with the high bit set,
          // that carries the last sent sequence while a sender waits releases that sender.
          // Everything else is dispatched by command id.
          try {

            // a non-zero command status is reported as an error
            if(commandStatus != 0)
              setLastError((Exception)new SnppException(620, "SMPP protocol error: " + errorDescription(commandStatus) + "."));
            else if(waitingResponse && (commandId & 0x80000000) != 0 && sequenceNumber == this.sequenceNumber - 1)
            {
              // notify the sending thread that we received something
              lastSequence = sequenceNumber;
              MonitorLock.release(lock);
            }
            else
            {
                switch(commandId) {

                case 5:
                  // Decoding the incoming esm class overwrites the outgoing message mode, type and
                  // feature settings, so they are saved here and restored in finally.
                  int esmClass = encodeEsmClass(); // save the current esm class settings

                  try {
    
                    PrefixedBuffer buf = new PrefixedBuffer(responseBuffer);
                    
                    // parse the data
                    messageInServiceType         = buf.readCString();
                    // Fields are read in deliver_sm order and kept so handleConfig can report them
                    // after the event.
                    messageInSourceTon           = buf.readByte();
                    messageInSourceNpi           = buf.readByte();
                    messageInSourceAddress       = buf.readCString();
                    messageInDestinationTon      = buf.readByte();
                    messageInDestinationNpi      = buf.readByte();
                    messageInDestinationAddress  = buf.readCString();
                    messageInEsmClass            = buf.readByte();
                    messageInProtocolId          = buf.readByte();
                    messageInPriority            = buf.readByte();
                    messageInScheduledDelivery   = buf.readCString();
                    messageInValidityPeriod      = buf.readCString();
                    messageInRegisteredDelivery  = buf.readByte();
                    messageInReplaceIfPresent    = buf.readBoolean();
                    messageInDataCoding          = buf.readByte();
                    messageInSmDefaultMsgId      = buf.readByte();

                    messageInMessage             = buf.readMessage();

                    // An empty short message means the text may be in a TLV: tags are read in
                    // turn, 0x0424 supplies the message, and any other tag is skipped by its
                    // length; for example, a tag 0x0210 with length 1 skips one byte before the
                    // next tag.
                    if(messageInMessage.length() == 0)
                    {
                      // look for the message payload tlv
                      while(buf.hasRemaining())
                      {
                         short ttag = buf.readShort();
                         short tlen = buf.readShort();
                         if(ttag == 0x0424)
                         {
                           messageInMessage = Codec.toText(buf.readBytes(tlen));
                           break;
                         }
                         else buf.reserve(tlen); 
                      } 
                    }
                    
                    // make the esm class decoding available to other methods
                    decodeEsmClass(messageInEsmClass);
                
                    // fire the event
                    notifyMessageIn(messageInSourceAddress, messageInScheduledDelivery, 
                      messageInValidityPeriod, messageInMessage);

                    // send the deliver sm response back
                    currentPdu = new PrefixedBuffer();
                    // A single zero byte forms the empty message id C string of the deliver_sm
                    // response.
                    currentPdu.writeInt8(0); // messageId
                    // The response status is 0 unless pendingError is set or messageInError is
                    // non-zero; messageInError is used when set and is cleared after one use, and
                    // otherwise 0xfe, described as delivery failure, is sent.
                    if((pendingError == null) && messageInError == 0)
                      writePdu(0x80000005, sequenceNumber, 0, currentPdu);
                    else 
                    {
                      int errorCode = messageInError;
                      messageInError = 0;
                      writePdu(0x80000005, sequenceNumber, (errorCode != 0) ? errorCode : 0xfe, 
                        currentPdu);
                    }
                    // no error reported at transport level
                    setLastError((Exception)null);
	      
                  } finally {
                    // Restores the outgoing esm class settings even when parsing or replying
                    // throws.
                    decodeEsmClass(esmClass);
                  }
                  break;

                case 21:
                  // Enquire link requests are answered at once with 0x80000015, echoing the
                  // request's sequence.
                  writePdu(0x80000015, sequenceNumber, 0, null);
                  break;

                default:
                  // Any other pdu, including a response that did not match the wait test, records
                  // its sequence in lastSequence.
                  lastSequence = sequenceNumber;
                }
	    }
          } catch(SnppException ex) {
              // processIncoming declares no exceptions, so failures while handling a pdu are
              // stored as the last error.
              setLastError((Exception)ex);
          }

          // ready for a new message
          readState      = 0;
          // Resets for the next pdu; the loop continues with any bytes left in b.
          bufferPos      = 0;
        }
      }
    }  

    /* events from the parent class */

    @Override
    public void notifyConnectionStatus(String host, int port, String statusText, String connectionId)
    {
      // The connectionId is not passed on to the listener.
      if(listener != null)
        listener.fireConnectionStatus(host, port, statusText);
    }

    @Override
    public void notifyConnected(int statusCode, String statusText)
    {
      // Transport connects do not reach the listener while unbound; bindSession sets connected
      // before calling this.
      if(listener != null && connected) 
        listener.fireConnected(statusCode,statusText);
    }

    @Override
    public void notifyDisconnected(int statusCode, String statusText)
    {
      // Any disconnect reported by the parent also ends the bound state.
      connected = false;
      if(listener != null)
        listener.fireDisconnected(statusCode,statusText);
    }

    @Override
    public void fireError(int errorCode, String errorDescription)
    {
      if(listener != null)
        listener.fireError(errorCode, errorDescription);
    }

    /* SMPP events */

    public void notifyPduTrail(int direction, byte[] data, int length, int commandId,
                               String commandName, String commandResult, int sequenceNumber)
    {
      // direction is 0 for pdus written by writePdu and 1 for pdus parsed in processIncoming.
      if(listener != null)
        listener.firePITrail(direction, data, length, commandId, commandName, commandResult, sequenceNumber);
    }

    public void notifyMessageIn(String source, String scheduledDelivery,
                      String validityPeriod, String message)
    {
      if(listener != null)
        listener.fireMessageIn(source, scheduledDelivery, validityPeriod, message);
    }

    public void notifyMessageStatus(String messageId, int messageState, int errorCode, String fianlDate)
    {
      if(listener != null)
        listener.fireMessageStatus(messageId, messageState, errorCode, fianlDate);
    }



    /* esm class, registered delivery and name translation helpers */

    private int encodeEsmClass()
    {
      // encode the esm class
      return (messageMode | esmClassBits[messageType] | 
             // encode ansi features
             (ansiFeatures << 3) |  
             // encode gsm features
             (gsmFeatures << 6));  
    }

    /**
     * Reverses encodeEsmClass. For example, mode 1, type 1 (bits 4), ansi 0 and gsm 1 encode to 1,
     * 4 and 64 ORed, giving 69 (0x45). Decoding 0x45 gives gsm (0x40 shifted down 6) 1, ansi 0,
     * type bits 0x04 so index 1, and mode 1.
     */
    private void decodeEsmClass(int esmClass)
    {
      // decode the esm class
      gsmFeatures   = (esmClass & 0xC0) >>> 6;
      ansiFeatures  = (esmClass & 0x18) >>> 3;

      // When both bits are set (0x24) no entry matches and messageType keeps its previous value.
      int messageTypeBits = esmClass &  0x24; /* gets bits 2 and 5 */
      for(int dummy=0; dummy<esmClassBits.length; dummy++)
      {
        if(messageTypeBits == esmClassBits[dummy])
        {
          messageType = dummy;
          break;
        }
      }

      messageMode = (esmClass &  0x03); 
    }

    private byte encodeRegisteredFlags()
    {
      // For example, mcReceipt 1, smeAcknowledgement 2 and intermediate notification on give 1,
      // then 8 for the second field shifted by 2, then 16, so the byte is 25.
      byte result = 0;
      result |= (mcReceipt & 0x03);             // mc receipt 
      result |= (smeAcknowledgement & 0x03)<<2; // sme acknowledgement
      result |= (intermediateNotification ? 1 : 0)<<4; // intermediate notification
      return result;
    }

    private String commandName(int cmd)
    {
      // The high bit marks a response: it is stripped for the lookup and then appended as a
      // suffix, so 0x80000004 becomes Submit SM Response.
      boolean isResponse = (cmd & 0x80000000) == 0x80000000 ;
      if(isResponse) cmd &= 0x7fffffff;
      String result = "";

      // translate command name
      switch(cmd) {
      case 0x00000000: result = "No Operation"; break;
      case 0x00000001: result = "Bind As Receiver"; break;
      case 0x00000002: result = "Bind As Transmitter"; break;
      case 0x00000003: result = "Query SM"; break;
      case 0x00000004: result = "Submit SM"; break;
      case 0x00000005: result = "Deliver SM"; break;
      case 0x00000006: result = "Unbind"; break;
      case 0x00000007: result = "Replace SM"; break;
      case 0x00000008: result = "Cancel SM"; break;
      case 0x00000009: result = "Bind As Transceiver"; break;
      case 0x00000021: result = "Submit Multi"; break;
      case 0x00000015: result = "Enquire Link"; break;
      case 0x00000103: result = "Data SM"; break;
      default:         result = "Unrecognized command";
      }

      // does have "Response" appended at the end?
      if(isResponse)
        result += " Response"; 
  
      return result;
    }

    /**
     * Codes not in the table return a generic text instead of failing.
     */
    private String errorDescription(int errorCode)
    {
      // translate error to human readable string
      switch(errorCode) {
      case 0x00000000: return "no error"; 
      case 0x00000001: return "message length is invalid"; 
      case 0x00000002: return "command length is invalid"; 
      case 0x00000003: return "command id is invalid"; 
      case 0x00000004: return "invalid bind status"; 
      case 0x00000005: return "already bound"; 
      case 0x00000006: return "invalid priority value"; 
      case 0x00000007: return "invalid registered delivery value"; 
      case 0x00000008: return "MC error (system unavailable)"; 
      case 0x0000000a: return "invalid source address"; 
      case 0x0000000b: return "invalid destination address"; 
      case 0x0000000c: return "invalid message id"; 
      case 0x0000000d: return "bind operation failed"; 
      case 0x0000000e: return "invalid password"; 
      case 0x0000000f: return "invalid user id"; 
      case 0x00000011: return "cancel operation failed"; 
      case 0x00000013: return "replace operation failed"; 
      case 0x00000014: return "message queue full"; 
      case 0x00000015: return "invalid service type"; 
      case 0x00000033: return "invalid number of recipients"; 
      case 0x00000034: return "invalid distribution list name"; 
      case 0x00000040: return "invalid recipient type"; 
      case 0x00000042: return "submit with replace option invalid"; 
      case 0x00000043: return "invalid esm class"; 
      case 0x00000044: return "cannot submit to distribution list"; 
      case 0x00000045: return "submit operation failed"; 
      case 0x00000048: return "invalid source TON (Type Of Number)"; 
      case 0x00000049: return "invalid source NPI (Numbering Plan Indicator)"; 
      case 0x00000050: return "invalid destination TON (Type Of Number)"; 
      case 0x00000051: return "invalid destination NPI (Numbering Plan Indicator)"; 
      case 0x00000053: return "invalid system type"; 
      case 0x00000054: return "invalid replace if present value"; 
      case 0x00000055: return "invalid number of messages"; 
      case 0x00000058: return "message throttled (exceeded message limit)"; 
      case 0x00000061: return "invalid scheduled delivery value"; 
      case 0x00000062: return "invalid expiration date"; 
      case 0x00000063: return "invalid message id"; 
      case 0x00000064: return "receiver temporary application error (retry message)"; 
      case 0x00000065: return "receiver permanent application error (do not retry message)"; 
      case 0x00000066: return "receiver reject errpr (message rejected)"; 
      case 0x00000067: return "query operation failed"; 
      case 0x000000c0: return "error in TLV options"; 
      case 0x000000c1: return "TLV not allowed for this PDU"; 
      case 0x000000c2: return "invalid TLV length"; 
      case 0x000000c3: return "missing an expected TLV"; 
      case 0x000000c4: return "invalid TLV value"; 
      case 0x00000100: return "unauthorized use of service type"; 
      case 0x00000101: return "operation prohibited due to use"; 
      case 0x00000102: return "service type unavailable"; 
      case 0x00000103: return "service type denied due to use"; 
      case 0x00000104: return "invalid data coding scheme"; 
      case 0x00000105: return "invalid source address sub unit"; 
      case 0x00000106: return "invalid destination address sub unit"; 
      case 0x00000107: return "invalid broadcast frequency interval"; 
      case 0x00000108: return "invalid broadcast alias name"; 
      case 0x00000109: return "invalid broadcast area format"; 
      case 0x0000010a: return "invalid number of broadcast areas"; 
      case 0x0000010b: return "invalid broadcast content type"; 
      case 0x0000010c: return "invalid broadcast message class"; 
      case 0x0000010d: return "broadcast operation failed"; 
      case 0x0000010e: return "query broadcast operation failed"; 
      case 0x0000010f: return "cancel broadcast operation failed"; 
      case 0x000000fe: return "delivery failure"; 
      case 0x000000ff: return "unknown error";       
      default:        return "no error description available";
      }
    }


}
