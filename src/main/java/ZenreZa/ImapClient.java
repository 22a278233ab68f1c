/*
 * Drives one IMAP session. Each public action method stores its inputs in fields and calls
 * runAction with a numeric action code, and performAction then serializes actions through lock and
 * actionState, connects on demand and issues the matching tagged command. sendTagged sends that
 * command and reads lines until the tagged reply, routing each untagged "*" line by actionState
 * and actionPhase to a parser that fills the result fields and vectors and fires the listener.
 * readLine joins IMAP literals into one logical responseLine, which every parser reads. Most
 * message actions need a prior SELECT or EXAMINE, and a non-empty sort criteria makes each
 * message-set action run a SORT first that rewrites messageSet.
 */
package ZenreZa;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Each ImapClient object allows a single email session with a remote IMAP server.

ImapClient Configuration Settings

  AlwaysReturnUIDs:   If True, UID's are always returned, even in non-UID mode.

  PrivateSimpleSearch:  Runs the current search without fetching and returns the matching message ids.

  FetchOption:    The data items requested when fetching message info (FULL by default).

  EnableIMAPIDLE:   Enables IMAP IDLE as documented in RFC 2177. When enabled, sending the raw command "IDLE"
             starts an IDLE session; the next action ends it with DONE.

  MessagePartLimit:  Returns or sets the max number of message parts kept. 0 keeps none, -1 means no limit.

  MessageInfoLimit:  Returns or sets the max number of message infos kept. 0 keeps none, -1 means no limit.

  MailboxLimit:   Returns or sets the max number of mailboxes kept. 0 keeps none, -1 means no limit.

  HeaderLimit:    Returns or sets the max number of headers kept. -1 means no limit.

  IgnoreEmptyHeaderFields:  If True, header lines of the form ": HeaderValue" are taken with the value as field name.

  AuthorizationIdentity:  The authorization identity (authzid) used by the PLAIN and DIGEST-MD5 authentication schemes.

  AutoDecodeHeaders:  Decodes the headers when they are received.

  FetchAfterSearch:  If False, the search action does not fetch the found messages.

  StreamMessageText:  Streams the message text to the output stream or file instead of keeping it in the message body.

  MessageSizeLong:  The size of the message as reported by the IMAP server, also above the int range.

  FetchMessageMIMEPartHeaders: Fetches the MIME headers of the given part id.

 */
public class ImapClient extends Component
{

	/**
	 * Receives every event fired here. It is set by the constructor only when the enclosing object
	 * implements ImapListener, or later by setListener, and each fire call checks it for null
	 * first.
	 */
	private ImapListener listener = null;

	private String aclUser = "";
	private String aclRights = "";
	/**
	 * Holds the code of the action in progress and 0 when idle. sendTagged switches on it to
	 * choose the parser for untagged lines, and the value 52 (IDLE) lets a second call into
	 * performAction so that call can send DONE.
	 */
	private int actionState = 0;
	/**
	 * Sub-step marker within an action: 30 while sortMessages waits for its SORT reply and 29
	 * while a search fetches each hit. sendTagged checks it before actionState, and performAction
	 * resets it to 0.
	 */
	private int actionPhase = 0;
	private String rawCommand = "";
	private String mailboxName = "Inbox";
	private String mailboxFlags = "";
	private String contentParams = "";
	private String transferEncoding = "";
	private String mimeType = "";
	private int messageCount = 0;
	private String envelopeDate = "";
	private String internalDate = "";
	private String messageFlags = "";
	private String fromAddress = "";
	/**
	 * -1 keeps every header; otherwise addHeader stops adding new headers once the vector holds
	 * this many.
	 */
	private int headerLimit = -1;
	/**
	 * Header2 entries filled by handleHeaderFetch or setHeaderString; appendMessage writes them
	 * before the body, and handleHeaderFetch clears them for each FETCH line.
	 */
	private Vector headers = new Vector();
	private String messageUid = "";
	private String inReplyTo = "";
	private String messageId = "";
	private String replyToAddress = "";
	private String senderAddress = "";
	private String messageSet = "";
	private int size = 0;
	private long sizeLong = 0;
	private String subject = "";
	private String messageBody = "";
	private String newMailboxName = "";
	private String partId = "";
	private String password = "";
	private int recentCount = 0;
	private String partHeaders = "";
	private String searchPattern = "";
	private String sortCriteria = "";
	/**
	 * Item list sent with FETCH by fetchMessageInfo (unless AlwaysReturnUIDs is on) and for each
	 * search hit.
	 */
	private String fetchItems = "FULL";
	private boolean idleEnabled = false;

	private boolean uidMode = false;
	private boolean peek = false;
	private String userName = "";
	/**
	 * Last untagged line seen while a search or sort runs; searchMatchList and the search action
	 * parse the ids from it. It stays null until the first search action sets it to "".
	 */
	private String lastResponse = null;
	/**
	 * Set true once SELECT or EXAMINE gets a tagged OK and false at each new connection;
	 * requireSelected checks only this flag.
	 */
	private boolean selected = false;
	private int partStart = 0;
	private int partEnd = 0;
	private boolean ignoreEmptyHeaders = false;
	private boolean mimeDecoding = false;
	private boolean decodeHeaders = true;
	private boolean alwaysReturnUids = false;
	private String uidValidity = "";
	/**
	 * When true, the search action records the hit ids as empty MessageInfo entries instead of
	 * fetching each hit; FetchAfterSearch reads and writes its inverse.
	 */
	private boolean searchInProgress = false;
	private boolean streamText = false;
	private String authzIdentity = "";
	private boolean pendingFetch = false;
	/**
	 * Filled by the MIME header fetch (action 50) from Content-Transfer-Encoding and the charset
	 * parameter. When set, they take precedence over transferEncoding and the codec charset when a
	 * body is decoded.
	 */
	private String partTransferEncoding = "";
	private String partCharset = "";

	/**
	 * Tag counter. sendTagged increments it before use, so tags run 1, 2, 3 over the life of the
	 * object, and sendLine checks replies against its current value, the tag of the last tagged
	 * command.
	 */
	private int tagSequence = 0;

	/**
	 * For the three limits, -1 stores every entry, 0 stores none and a positive value caps the
	 * vector size; the listener event fires in every case.
	 */
	private int messagePartLimit  = -1;
	private int messageInfoLimit  = -1;
	private int mailboxLimit  = -1;

	/**
	 * Filled by parseEnvelope with to, cc and bcc addresses typed 0, 1 and 2; parseFetchItems
	 * replaces it with a fresh Vector for each fetched message.
	 */
	private Vector envelopeAddresses = new Vector();
	private Vector messageParts = new Vector();
	private Vector messageInfos = new Vector();
	private Vector mailboxes = new Vector();
	


  /**
   * Sets raw (non-line) mode, a 20000 timeout and port 143, and drops any SnppException from these
   * setters so they cannot make construction fail. Only the enclosing object is checked for the
   * ImapListener interface here; the listener argument goes to the superclass.
   */
  public ImapClient(Object enclosing, Object listener)
  {
		
	super(enclosing, listener);
		
    if (enclosing instanceof ImapListener) this.listener = (ImapListener)enclosing;

    setLineMode(false);
    try {
		configureTimeout(20000);
      setRemotePort(143);
}catch(SnppException __dummyException0){}
		    defaultPort = 143;
	}

	/**
	 * Keeps the typed reference only when the object implements ImapListener, otherwise the
	 * previous typed listener stays, while the superclass always receives the new object.
	 */
	@Override
	public void setListener(Object listener)
	{
		if (listener instanceof ImapListener)
			this.listener = (ImapListener)listener;
		super.setListener(listener);
	}


	/**
	 * Level 6 is rejected with error 702 before the superclass sees it; every other level is
	 * stored by the superclass and read back as authMethod when connect authenticates.
	 */
	@Override
	public void setAuthMechanism(int optLevel) throws SnppException
	{
		if (optLevel == 6)
		{
			throw new SnppException(702, "This functionality is not available in the Java edition.");
		}

		super.setAuthMechanism(optLevel);
	}


	/**
	 * After the superclass stores the mode, 0 clears the codec charset and 1 forces ISO-2022-JP;
	 * other modes leave the codec charset unchanged.
	 */
	@Override
	public void setCharsetMode(int encoding)
	{
		super.setCharsetMode(encoding);

		if (encoding == 0)
			textCodec().setCharset(null);
		else if (encoding == 1)
			textCodec().setCharset("ISO-2022-JP");
	}


		/**
		 * Handles the settings listed in the class comment by name. A query returns the value as
		 * text, while a set stores it and falls through to return "". FetchAfterSearch maps to the
		 * inverse of searchInProgress, PrivateSimpleSearch only answers queries, and names not
		 * matched here go to the superclass.
		 */
		@Override
		protected String property(ConfigAccessor configAccessor) throws SnppException
		{
		
			if (configAccessor.is("AlwaysReturnUIDs"))
			{
				if (configAccessor.isQuery())
					return "" + alwaysReturnUids;
				else
					alwaysReturnUids = configAccessor.getBoolean();
			}
		else if (configAccessor.is("PrivateSimpleSearch"))
			{
			// Querying runs a full search round trip with the current searchPattern; setting this
			// name has no effect.
			if (configAccessor.isQuery())
				return searchMatchList();
			
			}
		else if (configAccessor.is("FetchOption"))
			{
			if (configAccessor.isQuery())
				return fetchItems;
			else
				fetchItems = configAccessor.getString();
			}
		else if (configAccessor.is("EnableIMAPIDLE"))
			{
			if (configAccessor.isQuery())
				return "" + idleEnabled;
			else
				idleEnabled = configAccessor.getBoolean();
			}
		else if (configAccessor.is("MessagePartLimit"))
			{
			if (configAccessor.isQuery())
				return "" + messagePartLimit;
			else
				messagePartLimit = configAccessor.getInt();
			}
		else if (configAccessor.is("MessageInfoLimit"))
			{
			if (configAccessor.isQuery())
				return "" + messageInfoLimit;
			else
				messageInfoLimit = configAccessor.getInt();
			}
		else if (configAccessor.is("MailboxLimit"))
			{
			if (configAccessor.isQuery())
				return "" + mailboxLimit;
			else
				mailboxLimit = configAccessor.getInt();
			}
		else if (configAccessor.is("HeaderLimit"))
			{
			if (configAccessor.isQuery())
				return "" + headerLimit;
			else
				headerLimit = configAccessor.getInt();
			}
		else if (configAccessor.is("IgnoreEmptyHeaderFields"))
			{
			if (configAccessor.isQuery())
				return "" + ignoreEmptyHeaders;
			else
				ignoreEmptyHeaders = configAccessor.getBoolean();
			}
		else if (configAccessor.is("AuthorizationIdentity"))
			{
			if (configAccessor.isQuery())
				return "" + authzIdentity;
			else
				authzIdentity = configAccessor.getString();
			}
		else if (configAccessor.is("AutoDecodeHeaders"))
		{
			if (configAccessor.isQuery())
				return "" + isDecodeHeaders();
			else
				setDecodeHeaders(configAccessor.getBoolean());
		}
		else if (configAccessor.is("FetchAfterSearch"))
		{
			if (configAccessor.isQuery())
				return "" + !searchInProgress;
			else
				searchInProgress = !configAccessor.getBoolean();
		}
		else if (configAccessor.is("StreamMessageText"))
			{
			if (configAccessor.isQuery())
				return "" + streamText;
			else
				streamText = configAccessor.getBoolean();
			}
		else if (configAccessor.is("MessageSizeLong"))
		{
			if (configAccessor.isQuery())
				return "" + sizeLong;
			else
				sizeLong = configAccessor.getLong();
		}
		else if (configAccessor.is("FetchMessageMIMEPartHeaders"))
			{
				if (configAccessor.isQuery())
					return "";
				else{
					// Setting this value runs the part-header fetch at once with the value as part
					// id, bypassing runAction, and returns the headers it collected. The busy
					// check in performAction still applies.
					performAction(51, configAccessor.getValue());
					return partHeaders;
					}
				
			}
		else
			return super.property(configAccessor);

			return "";
		}
		
		
	/**
	 * Action 2 opens the socket when needed, reads the greeting, handles STARTTLS and
	 * authenticates with authMethod; when already connected it only authenticates again.
	 */
	public void connect() throws SnppException
	{
        runAction(2);
	}


  /**
   * Sends CHECK; fails with error 314 unless a mailbox is selected.
   */
  public void checkMailbox() throws SnppException
	{
        runAction(12);
	}




	/**
	 * Sends CLOSE on the selected mailbox; needs a prior selection.
	 */
	public void closeMailbox() throws SnppException
	{
        runAction(14);
	}




	/**
	 * Appends the folded headers plus messageBody to mailboxName as an IMAP literal, with
	 * messageFlags when non-empty. It needs a selected mailbox even though APPEND names its own
	 * target.
	 */
	public void appendMessage() throws SnppException
	{
        runAction(10);
	}




	/**
	 * Copies messageSet (sorted first if sortCriteria is set) to mailboxName and leaves the source
	 * messages as they are.
	 */
	public void copyMessages() throws SnppException
	{
        runAction(11);
	}




  /**
   * Create, delete, rename, subscribe and unsubscribe all act on the quoted mailboxName.
   */
  public void createMailbox() throws SnppException
	{
        runAction(6);
	}




	public void deleteMailbox() throws SnppException
	{
        runAction(7);
	}




	/**
	 * Only marks messageSet with \Deleted; the messages stay until an expunge or CLOSE.
	 */
	public void deleteMessages() throws SnppException
	{
        runAction(27);
	}
  /**
   * Sends DELETEACL for mailboxName and this user; the stored user also remains in place for a
   * later setAcl.
   */
  public void removeAcl(String aclUser) throws SnppException
  {
	this.aclUser=aclUser;
	runAction(32);
  }

    /**
     * Sends GETACL for mailboxName; each user and rights pair in the reply is passed to
     * onMailboxAcl, and nothing is stored.
     */
    public void getAcl() throws SnppException
    {
    	runAction(31);
    }

    /**
     * User and rights are joined with one space into the second argument, so SETACL receives them
     * as two words.
     */
    public void setAcl(String aclUser, String aclRights) throws SnppException
    {
    	this.aclUser=aclUser;
    	this.aclRights = aclRights;
    	runAction(33);
    }

/**
 * Runs the search in no-fetch mode and returns everything after the second space of the captured
 * untagged line. For example, "* SEARCH 3 7 9" gives "3 7 9", and a reply of just "* SEARCH" gives
 * "". The flag is cleared in finally, so a failed search also leaves searchInProgress false.
 */
private String searchMatchList() throws SnppException {
	searchInProgress=true;


	try {
			search(searchPattern);
			int start=lastResponse.indexOf(" ");
			if (start == -1) return "";

			start=lastResponse.indexOf(" ",start+1);
			if (start == -1) return "";

				return lastResponse.substring(start+1);
			}


	finally{
		searchInProgress=false;
	}
}


	/**
	 * Sends LOGOUT and then closes the connection. It does nothing if not connected, and
	 * performAction does not auto-connect for this action.
	 */
	@Override
	public void disconnect() throws SnppException
	{
        runAction(3);
	}




	/**
	 * Sends EXAMINE (read-only open). It resets counts and flags like select but keeps the
	 * previous uidValidity until the server reports a new one.
	 */
	public void examineMailbox() throws SnppException
	{
        runAction(5);
	}




	/**
	 * Sends EXPUNGE on the selected mailbox, removing the messages marked \Deleted.
	 */
	public void expunge() throws SnppException
	{
        runAction(13);
	}




	/**
	 * Fetches the headers of messageSet. headers ends up holding only the last message's headers,
	 * while fireHeader reports every line.
	 */
	public void fetchHeaders() throws SnppException
	{
        runAction(20);
	}




	/**
	 * Clears messageInfos and fetches the configured items for messageSet, adding one MessageInfo2
	 * per FETCH response.
	 */
	public void fetchMessageInfo() throws SnppException
	{
        runAction(19);
	}




	/**
	 * With MIME decoding, the part's MIME headers are fetched first (action 50) to learn its
	 * transfer encoding and charset. Both values are cleared beforehand so those of an earlier
	 * part are not reused. Both actions use the same messageSet and need a selected mailbox.
	 */
	public void fetchPart(String partId) throws SnppException
	{
		setPartId(partId);
		if (mimeDecoding)
		{
			partTransferEncoding = "";
			partCharset = "";
			runAction(50);
		}
        runAction(22);
	}




	/**
	 * Fetches the message text of messageSet into messageBody and the output target; a
	 * partStart/partEnd range switches it to a byte range of the full message.
	 */
	public void fetchText() throws SnppException
	{
        runAction(21);
	}




	/**
	 * Clears mailboxes and sends LIST with an empty reference and mailboxName as the pattern, so
	 * mailboxName may hold wildcards such as "*".
	 */
	public void listMailboxes() throws SnppException
	{
        runAction(15);
	}




	/**
	 * Same as listMailboxes but with LSUB, so only subscribed mailboxes are reported.
	 */
	public void listSubscribed() throws SnppException
	{
        runAction(16);
	}




	/**
	 * Decodes encoded-word header text through the text codec, independent of the
	 * AutoDecodeHeaders setting.
	 */
	public String decodeText(String text) throws SnppException
	{
		return textCodec().decodeHeader(text);
	}




	/**
	 * Copies messageSet to mailboxName and then flags the source messages \Deleted without
	 * expunging them. If COPY fails, the exception is thrown before STORE is sent.
	 */
	public void moveMessages() throws SnppException
	{
        runAction(26);
	}




	/**
	 * Sends NOOP; untagged EXISTS, RECENT and FLAGS replies update the counts and mailbox flags.
	 */
	public void noop() throws SnppException
	{
        runAction(1);
	}




	/**
	 * Renames mailboxName to the given name; mailboxName itself keeps the old name afterwards.
	 */
	public void renameMailbox(String newMailboxName) throws SnppException
	{
		this.newMailboxName = newMailboxName;
        runAction(8);
	}




	/**
	 * Replaces the flags of messageSet with messageFlags, wrapped in parentheses when needed.
	 */
	public void storeFlags() throws SnppException
	{
        runAction(23);
	}




	/**
	 * Null becomes "". An empty pattern is sent as "\"\"" for SEARCH but is replaced by ALL when
	 * sortCriteria is set.
	 */
	public void search(String pattern) throws SnppException
	{
		searchPattern = (pattern == null) ? "" : pattern;
        runAction(9);
	}




	/**
	 * Resets counts, flags and uidValidity and then sends SELECT; the untagged replies refill
	 * them.
	 */
	public void selectMailbox() throws SnppException
	{
        runAction(4);
	}




	/**
	 * messageFlags is overwritten, so getMessageFlags returns these flags until the next fetch
	 * resets the field.
	 */
	public void addMessageFlags(String messageFlags) throws SnppException
	{
		this.messageFlags = messageFlags;
        runAction(24);
	}




	public void subscribeMailbox() throws SnppException
	{
        runAction(17);
	}




	/**
	 * Removes the current messageFlags from messageSet with -FLAGS.
	 */
	public void removeMessageFlags() throws SnppException
	{
        runAction(25);
	}




	public void unsubscribeMailbox() throws SnppException
	{
        runAction(18);
	}






	/**
	 * A non-null stream clears localFile because handleBodyFetch and streamBody use a non-empty
	 * localFile ahead of the stream. The target is closed after each fetchText or fetchPart
	 * action.
	 */
	public void saveMessage(OutputStream outputStream) throws SnppException
	{
		attachOutputStream(messageStream = outputStream);

        if (messageStream != null)
			localFile = "";
	}




  /**
   * When true, header and part fetches use the BODY.PEEK forms, and text fetches use them unless a
   * byte range already forces BODY.PEEK[].
   */
  public boolean isPeek() {
	return peek;
}

  public void setPeek(boolean peek) throws SnppException {
	this.peek = peek;
}

  /**
   * partStart and partEnd are 1-based inclusive byte positions for partial fetches, and 0 for both
   * fetches everything. For example, 1 and 100 become "<0.100>".
   */
  public void setPartStart(int partStart) throws SnppException {
	this.partStart = partStart;
}

  public int getPartStart() {
	return partStart;
}

  public void setPartEnd(int partEnd) throws SnppException {
	this.partEnd = partEnd;
}

  public int getPartEnd() {
	return partEnd;
}

	/**
	 * IDLE starts only when EnableIMAPIDLE is set and the text equals "IDLE" ignoring case. Any
	 * other text is sent with a generated tag in front, so it must not carry its own tag.
	 */
	public void sendRawCommand(String rawCommand) throws SnppException
	{
		this.rawCommand = (rawCommand == null) ? "" : rawCommand;
		
		if (idleEnabled && rawCommand.equalsIgnoreCase("IDLE"))
				runAction(52);
        else
			runAction(28);
	}




	public String getMailboxName() {
		return mailboxName;
	}

	public void setMailboxName(String mailboxName) throws SnppException {
		this.mailboxName = (mailboxName == null) ? "" : mailboxName;
	}




	public String getMailboxFlags() {
		return mailboxFlags;
	}




	/**
	 * Returns the live vector of the last fetched message. parseFetchItems installs a new Vector
	 * per message, so a held reference keeps the earlier addresses.
	 */
	public Vector getEnvelopeAddresses() {
		return envelopeAddresses;
	}




	/**
	 * Returns the live vector, which is cleared at the start of fetchMessageInfo and search.
	 */
	public Vector getMessageInfos() {
		return messageInfos;
	}




	public int getMessageInfoCount() {
		return messageInfos.size();
	}




	public Vector getMessageParts() {
		return messageParts;
	}




	public int getMessagePartCount() {
		return messageParts.size();
	}




	public Vector getMailboxes() {
		return mailboxes;
	}




	public int getMailboxCount() {
		return mailboxes.size();
	}




	public int getPort() {
		return getRemotePort();
	}

	public void setPort(int port) throws SnppException {
		setRemotePort(port);
	}




	public String getHost() {
		return getRemoteHost();
	}

	public void setHost(String host) throws SnppException {
		setRemoteHost(host);
	}




	public String getContentParams() {
		return contentParams;
	}




	public String getMimeType() {
		return mimeType;
	}




	public int getMessageCount() {
		return messageCount;
	}




	public String getEnvelopeDate() {
		return envelopeDate;
	}




	public String getInternalDate() {
		return internalDate;
	}




	public String getMessageFlags() {
		return messageFlags;
	}

	public void setMessageFlags(String messageFlags) throws SnppException {
		this.messageFlags = (messageFlags == null) ? "" : messageFlags;
	}




	public String getFromAddress() {
		return fromAddress;
	}




	public Vector getHeaders() {
		return headers;
	}




	public String getHeaderString() {
		return buildHeaderText(false);
	}

	/**
	 * Parses raw header text into headers, which appendMessage then sends.
	 */
	public void setHeaderString(String headerString) {
		MimeHeaders.parseRawHeaders(headers, headerString);
	}




	public String getMessageUid() {
		return messageUid;
	}




	public String getInReplyTo() {
		return inReplyTo;
	}




	public String getMessageId() {
		return messageId;
	}




	public String getReplyToAddress() {
		return replyToAddress;
	}




	public String getSenderAddress() {
		return senderAddress;
	}




	public String getMessageSet() {
		return messageSet;
	}

	public void setMessageSet(String messageSet) throws SnppException {
		this.messageSet = (messageSet == null) ? "" : messageSet;
	}




	public int getSize() {
		return size;
	}




	public String getSubject() {
		return subject;
	}




	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) throws SnppException {
		this.messageBody = (messageBody == null) ? "" : messageBody;
	}





	public void setMimeDecoding(boolean mimeDecoding) {
		this.mimeDecoding = mimeDecoding;
	}

	public boolean isMimeDecoding() {
		return mimeDecoding;
	}





	public void setDecodeHeaders(boolean decodeHeaders) {
		this.decodeHeaders = decodeHeaders;
	}

	public boolean isDecodeHeaders() {
		return decodeHeaders;
	}




	public void setPartId(String partId) throws SnppException {
		this.partId = (partId == null) ? "" : partId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws SnppException {
		this.password = (password == null) ? "" : password;
	}




	public int getRecentCount() {
	return recentCount;
}




	public String getSortCriteria() {
		return sortCriteria;
	}

	/**
	 * Strips outer parentheses repeatedly because sortMessages and search add their own pair. For
	 * example, "((ARRIVAL))" becomes "ARRIVAL", and "(DATE" loses only the opening one to give
	 * "DATE". Null becomes "".
	 */
	public void setSortCriteria(String sortCriteria) throws SnppException {
		sortCriteria = (sortCriteria == null) ? "" : sortCriteria;

		while (sortCriteria.startsWith("("))
		{
			int len = sortCriteria.length();
			if (sortCriteria.charAt(len - 1) == ')')
				len--;
			sortCriteria = sortCriteria.substring(1, len);
		}
		this.sortCriteria = sortCriteria;
	}




	public boolean isUidMode() {
		return uidMode;
	}




	public String getUidValidity() {
		return uidValidity;
	}

	public void setUidMode(boolean uidMode) throws SnppException {
		this.uidMode = uidMode;
	}




	public String getUserName() {
		return userName;
	}

	/**
	 * LOGIN sends the name as a bare argument, so a name with a space after its first character is
	 * wrapped in double quotes; mail user becomes "mail user". A quote already present at either
	 * end is kept.
	 */
	public void setUserName(String userName) throws SnppException {
		if (userName.indexOf(' ') > 0)
		{
			if (!userName.startsWith("\""))
				userName = "\"" + userName;
			if (!userName.endsWith("\""))
				userName = userName + "\"";
		}
		this.userName = (userName == null) ? "" : userName;
	}

	/**
	 * Decodes received bytes through the textCodec field, so the charset chosen in setCharsetMode
	 * applies.
	 */
	@Override
	protected String decodeBytes(byte[] data, int ofs, int len)
	{
			return textCodec.decodeRange(data, ofs, len);
	}

	/**
	 Reads a response line; IMAP literals ({n}) are read in raw mode and joined into the line.
	 */
	@Override
	void readLine() throws SnppException
	{
		StringBuffer line = new StringBuffer();
		while (true)
		{
			super.readLine();
			line.append(responseLine);
			if (responseLine.endsWith("}"))
			{
				int braceIndex = responseLine.lastIndexOf("{");
				int count = -1;
				if (braceIndex >= 0)
				{
					try
					{
						count = Integer.parseInt(responseLine.substring(braceIndex + 1, responseLine.length() - 1));
					}
					catch (NumberFormatException e)
					{
						count = -1;
					}
				}
				// A brace count that is missing or not a number raises error 311. {0} appends only
				// the CRLF and reads no data.
				if (count < 0)
					throw new SnppException(311, "IMAP protocol error. " + responseLine + ".");
				line.append("\r\n");
				// Sets the total so the percentages reported through onTransfer are relative to
				// this literal.
				transferProgress[1].total = count;
				if (count > 0)
				{
					onStartTransfer(1);

					// Switching the end-of-line marker and raw reading lets the literal contain
					// CRLFs without being split into lines.
					setEol(rawTerminator);

					synchronized (lock)
					{
						int got = 0;
						while(got < count)
						{
							// Asks the socket reader only for the bytes still owed, so the
							// following line is not consumed as literal data.
							socketReader.setBytesWanted(count - got);
						
							setRawReading(true);
							fillInput();
							if (inputBuffer.size() > 0)
							{
								// Takes at most the bytes still owed; any surplus stays in
								// inputBuffer for the next line read.
								int toWrite = Math.min(count - got, inputBuffer.size());
								got += toWrite;
								String ss = inputBuffer.substring(0, toWrite);
								inputBuffer.delete(0, toWrite);
								onTransfer(1, got, ss);
								line.append(ss);
							}
						}
						setRawReading(false);
					}

					onEndTransfer(1);
					socketReader.setBytesWanted(0);

					// Line mode is restored before the next loop pass reads the rest of the
					// response line.
					setEol(lineTerminator);
				}
			}
			else
				break;
		}

		responseLine = line.toString();
	}

	/**
	 * Returns 0 for null, non-numeric or out-of-range text, so a missing or malformed count does
	 * not throw. For example, "3000000000" gives 0 here but a real value through parseLongSafe.
	 */
	static int parseIntSafe(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static long parseLongSafe(String s)
	{
		try
		{
			return Long.parseLong(s);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Walks the tokens as name/value pairs and returns the decoded value paired with NAME (matched
	 * ignoring case), or "" when none is present.
	 */
	private String extractName(String token)
	{
		ResponseTokenizer paramTokenizer = new ResponseTokenizer(token);
		while (paramTokenizer.hasMoreTokens())
		{
			String param = paramTokenizer.nextToken();
			String value = paramTokenizer.nextToken();
			if (param.equalsIgnoreCase("NAME"))
				return decodeHeaderValue(value);
		}
		return "";
	}

	/**
	 * Parses untagged replies to NOOP, SELECT, EXAMINE and IDLE. "* FLAGS (\Seen \Deleted)" sets
	 * mailboxFlags, "* 12 EXISTS" sets messageCount to 12, "* 2 RECENT" sets recentCount, and "*
	 * OK [UIDVALIDITY 42] ..." stores the text between the keyword and "]", here "42".
	 */
	private void handleStatusResponse()
	{
		ResponseTokenizer statusTokenizer = new ResponseTokenizer(responseLine);
		statusTokenizer.nextToken();
		String token1 = statusTokenizer.nextToken();
		String token2 = statusTokenizer.nextToken();
		
		if (token1.equalsIgnoreCase("FLAGS"))
			mailboxFlags = token2;
		else if (token2.equalsIgnoreCase("EXISTS"))
			messageCount = parseIntSafe(token1);
		else if (token2.equalsIgnoreCase("RECENT"))
			recentCount = parseIntSafe(token1);
		else if (token1.equalsIgnoreCase("OK"))
		{
			// The keyword is searched in a lowercased copy so its case does not matter, and the
			// index is then used on the original line; for ASCII text both strings have the same
			// length. Adding 11 skips the keyword itself.
			String lf = responseLine.toLowerCase();
			int start = lf.indexOf("uidvalidity");
			if (start == -1) return;
			start += 11;
			int end = responseLine.indexOf("]", start);
			if (end == -1) return;
			uidValidity = responseLine.substring(start, end).trim();
		}
	}

	/**
	 * "* LIST (\HasNoChildren) "/" INBOX" yields flags, delimiter and name in that order. EXISTS
	 * and RECENT lines mixed into the reply are taken as counts instead.
	 */
	private void handleListResponse()
	{
		if (parseCountLine())
			return;
		ResponseTokenizer listTokenizer = new ResponseTokenizer(responseLine);
		listTokenizer.nextToken();
		listTokenizer.nextToken();
		String flags = listTokenizer.nextToken();
		String delimiter = listTokenizer.nextToken();
		String mailbox = listTokenizer.nextToken();
		addMailboxListing(mailbox, delimiter, flags);
	}

	/**
	 * Reads an IMAP address structure (name, route, mailbox, host), skips the route and joins
	 * mailbox and host with "@"; the display name goes through header decoding.
	 */
	private EmailAddress parseAddress(String s)
	{
		ResponseTokenizer addrTokenizer = new ResponseTokenizer(s, true);
		String sName = decodeHeaderValue(addrTokenizer.nextToken());
		addrTokenizer.nextToken();
		String sMailbox = addrTokenizer.nextToken();
		String sHost = addrTokenizer.nextToken();
		return new EmailAddress(sName, sMailbox + "@" + sHost, "", 0);
	}

	/**
	 * NIL or "()" gives "". Otherwise the text of each address is joined with ", ", stopping at
	 * the first empty item, so two addresses give "first, second".
	 */
	private String formatAddresses(String listString)
	{
		if (listString.equalsIgnoreCase("NIL") || listString.equals("()"))
			return "";
		ResponseTokenizer listTokenizer = new ResponseTokenizer(listString, true);
		String firstAddress = listTokenizer.nextItem(false);
		StringBuffer list = new StringBuffer(parseAddress(firstAddress).getText());

		while (true)
		{
			String nextAddress = listTokenizer.nextItem(false);
			if (nextAddress.length() > 0)
				list.append(", ").append(parseAddress(nextAddress).getText());
			else
				break;
		}

		return list.toString();
	}

	/**
	 * Same walk as formatAddresses but returns EmailAddress objects, or an empty vector for NIL or
	 * "()".
	 */
	private Vector parseAddressVector(String listString)
	{
		Vector ep = new Vector();
		if (listString.equalsIgnoreCase("NIL") || listString.equals("()"))
			return ep;
		ResponseTokenizer ts = new ResponseTokenizer(listString, true);
		ep.addElement(parseAddress(ts.nextItem(false)));
		while(true)
		{
			String emailAddress = ts.nextItem(false);
			if (emailAddress.length() > 0)
			{
				ep.addElement(parseAddress(emailAddress));
			}
			else
			{
				break;
			}
		}

		return ep;
	}


	/**
	 * Reads the envelope fields in IMAP order: date, subject, from, sender, reply-to, to, cc, bcc,
	 * in-reply-to, message-id. NIL in date, in-reply-to and message-id becomes "". The to, cc and
	 * bcc entries are typed 0, 1 and 2 and appended to envelopeAddresses, which the caller has
	 * just replaced.
	 */
	private void parseEnvelope(String envelope)
	{
		ResponseTokenizer ts = new ResponseTokenizer(envelope, true);
	    envelopeDate  = ts.nextToken();
		if (envelopeDate.equals("NIL"))
			envelopeDate = "";
		subject = decodeHeaderValue(ts.nextToken());
		fromAddress = (formatAddresses(ts.nextItem(false)));
		senderAddress = (formatAddresses(ts.nextItem(false)));
		replyToAddress = (formatAddresses(ts.nextItem(false)));
		
		Vector emailAddresses;
	
		emailAddresses = parseAddressVector(ts.nextItem(false));
		for (int to = 0; to < emailAddresses.size(); to++){
			((EmailAddress)emailAddresses.elementAt(to)).setAddressType(0);
			envelopeAddresses.add(((EmailAddress)emailAddresses.elementAt(to)));
				}
	  	
		emailAddresses = parseAddressVector(ts.nextItem(false));
		for (int cc = 0; cc < emailAddresses.size(); cc++)
		{
			EmailAddress e = ((EmailAddress)emailAddresses.elementAt(cc));
			e.setAddressType(1);
			envelopeAddresses.add(e);
		}

		
		emailAddresses = parseAddressVector(ts.nextItem(false));
		for (int bcc = 0; bcc < emailAddresses.size(); bcc++)
		{
			EmailAddress e = ((EmailAddress)emailAddresses.elementAt(bcc));
			e.setAddressType(2);
			envelopeAddresses.add(e);
		}

		
		inReplyTo = ts.nextToken();
		if (inReplyTo.equals("NIL"))
			inReplyTo = "";
		messageId = ts.nextToken();
		if (messageId.equals("NIL"))
			messageId = "";
		
	
	}

	/**
	 * Returns true and updates the counter when the line is "* n EXISTS" or "* n RECENT". Callers
	 * then drop such unsolicited lines instead of parsing them as data.
	 */
	private boolean parseCountLine()
	{
		ResponseTokenizer statTokenizer = new ResponseTokenizer(responseLine);
		statTokenizer.nextToken();
		String number = statTokenizer.nextToken();
		String token = statTokenizer.nextToken();
		if (token.equalsIgnoreCase("EXISTS"))
		{
			messageCount = parseIntSafe(number);
			return true;
		}
		else if (token.equalsIgnoreCase("RECENT"))
		{
			recentCount = parseIntSafe(number);
			return true;
		}

		return false;
	}

	/**
	 * Clears messageParts and reads a BODYSTRUCTURE. When the first item is a list, the body is
	 * multipart: mimeType becomes "multipart/" plus the atom readAtom takes from the remainder
	 * after that item, and each list item is parsed as part 1, 2, 3. Otherwise the single part
	 * sets mimeType, contentParams, transferEncoding and both sizes, skipping the id and
	 * description fields.
	 */
	private void parseBodyStructure(String bodyStructure)
	{
		ResponseTokenizer ts = new ResponseTokenizer(bodyStructure, true);
		messageParts.clear();

		String token = ts.nextItem(false);
		if (token.startsWith("("))
		{
			StringBuffer bound = new StringBuffer();
			ResponseTokenizer.readAtom(ts.remainder(), 0, bound);
			String boundStr = bound.toString();
			mimeType = "multipart/" + boundStr;
			for (int i = 1; token.startsWith("("); i++)
			{
				parseBodyPart(token, "" + i, boundStr);
				token = ts.nextItem(false);
			}
		}
		else
		{
			mimeType = token + "/" + ts.nextToken();
			contentParams = ts.nextToken();
			ts.nextToken(); 
			ts.nextToken(); 
			transferEncoding = ts.nextToken();
			String sizeToken = ts.nextToken();
			size = parseIntSafe(sizeToken);
			sizeLong = parseLongSafe(sizeToken);
		}
	}

	/**
	 * Walks one body part recursively. A nested list gets sub-numbers, so part "2" with two
	 * children yields "2.1" and "2.2", while an empty prefix yields plain "1" and "2". A leaf
	 * produces one addMessagePart with a lowercased type and the name taken from its parameters.
	 */
	private void parseBodyPart(String bodyPart, String partNumber, String boundStr)
	{
		ResponseTokenizer ts = new ResponseTokenizer(bodyPart, true);
		String token = ts.nextItem(false);
		if (token.startsWith("("))
		{
			String bound = ts.remainder();
			int subPart = 1;
			while (token.startsWith("("))
			{
				parseBodyPart(token, (partNumber.length() == 0 ? "" : partNumber + ".") + subPart, bound);
				token = ts.nextItem(false);
				subPart++;
			}
		}
		else
		{
			String type = token.toLowerCase() + "/" + ts.nextToken().toLowerCase();
			String params = ts.nextToken();
			ts.nextToken(); 
			ts.nextToken(); 
			String encoding = ts.nextToken();
			int intSize = parseIntSafe(ts.nextToken());
			String name = "";
			if (type.equalsIgnoreCase("message/rfc822"))
			{
				// Records the message/rfc822 part, then skips its envelope and descends into the
				// embedded body. A single-part body (second character not "(") is numbered
				// partNumber.1, while a multipart body keeps partNumber so its children become
				// partNumber.1, partNumber.2.
				addMessagePart(partNumber, intSize, type, "", encoding, params, boundStr);
				
				// skip the envelope of the embedded message
				ts.nextToken();
				
				token = ts.nextItem(false);
					if (token.length() == 0)
					return;
				parseBodyPart(token, ((token.length() > 1 && token.charAt(1) != "(".charAt(0)) ? partNumber + ".1" : partNumber), "");
			}
			else
			{
				try
				{
					// Removes the outer parentheses of the parameter list for extractName; text
					// shorter than two characters throws and leaves name "".
					name = params.substring(1, params.length() - 1);
				}
				catch (IndexOutOfBoundsException e)
				{
				}
				addMessagePart(partNumber, intSize, type, extractName(name), encoding, params, boundStr);
			}
		}
	}

	/**
	 * Takes "* 5 FETCH (...)" apart: the second token (here 5) is the message number, and the
	 * parenthesized list goes to the item parsers. The MIME header fetch (action 50) uses the same
	 * line shape but only reads the part headers.
	 */
	private void parseFetchItemsForStatus()
	{
		if (parseCountLine())
			return;
		ResponseTokenizer fetchTokenizer = new ResponseTokenizer(responseLine);
		fetchTokenizer.nextToken();
		String messageSet = fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		ResponseTokenizer itemsTokenizer = new ResponseTokenizer(fetchTokenizer.nextItem(false), true);
		if (actionState != 50)
			parseFetchItems(messageSet, itemsTokenizer);
		else
			parseMimeHeaders(itemsTokenizer);
	}

	/**
	 * Acts only with MIME decoding on and an item named BODY[partId.MIME]. It copies
	 * Content-Transfer-Encoding into partTransferEncoding and the charset parameter of
	 * Content-Type into partCharset; other items are read and skipped.
	 */
	private void parseMimeHeaders(ResponseTokenizer itemsTokenizer)
	{
		while (true)
		{
			String item = itemsTokenizer.nextToken();

			if (item.length() <= 0)
				break;
			String value = itemsTokenizer.nextItem(false);
			if (mimeDecoding && item.equalsIgnoreCase("BODY[" + partId + ".MIME]"))
			{

					MimeHeaders ml = new MimeHeaders(value);
			
				for (int x = 0; x < ml.getHeaderCount(); x++)
				{
					String header = ml.getHeaderName(x);
					
					if (header.equalsIgnoreCase("Content-Transfer-Encoding"))
					{
						partTransferEncoding = ml.getHeaderValue(x);
					}
					else if (header.equalsIgnoreCase("Content-Type"))
					{
						Vector cplst = ContentParameter.parseList(ml.getHeaderValue(x));
						
						for (int y = 0; y < cplst.size(); y++)
						{
							ContentParameter cp = (ContentParameter)cplst.elementAt(y);
							if (cp.hasName("charset"))
								partCharset = cp.getValue();
						}
					}
					
				}
			}
		}
	}

	/**
	 * Skips the first three tokens ("*", number, FETCH) and drops a leading UID pair. It then
	 * stores the trimmed value of the next item, the requested MIME headers, in partHeaders.
	 */
	private void handlePartHeaderFetch()
	{
		
		ResponseTokenizer fetchTokenizer = new ResponseTokenizer(responseLine);
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		
		ResponseTokenizer itemsTokenizer = new ResponseTokenizer(fetchTokenizer.nextItem(false), true);
	
		String headers = itemsTokenizer.nextToken();
		if (headers.equalsIgnoreCase("UID"))
		{
			itemsTokenizer.nextItem(false);
			headers = itemsTokenizer.nextToken();
		}
		
		if (headers.length() > 0)
			partHeaders = itemsTokenizer.nextItem(false).trim();
	}

	/**
	 * Resets every per-message field first so values from the previous FETCH line do not carry
	 * over. messageUid starts as the sequence number and is replaced by a UID item when one is
	 * present. Each call adds exactly one MessageInfo2.
	 */
	private void parseFetchItems(String sequence, ResponseTokenizer itemsTokenizer)
	{
		
		messageUid = sequence;
		envelopeDate = "";
		mimeType = "";
		contentParams = "";
		inReplyTo = "";
		messageId = "";
		messageFlags = "";
		fromAddress = "";
		senderAddress = "";
		replyToAddress = "";
		messageBody = "";
		internalDate = "";
		subject = "";
		headers.clear();
		size = 0;
		envelopeAddresses = new Vector();
		

		while (true)
		{
			String item = itemsTokenizer.nextToken();

			if (item.length() <= 0)
				break;
			String value = itemsTokenizer.nextItem(false);
			if (item.equalsIgnoreCase("UID"))
				messageUid = value;
			else if (item.equalsIgnoreCase("FLAGS"))
			{
				if (value.equals("NIL"))
					value = "";
				messageFlags = value;
			}
			else if (item.equalsIgnoreCase("INTERNALDATE"))
			{
				if (value.equals("NIL"))
					value = "";
				internalDate = value;
			}
			else if (item.equalsIgnoreCase("RFC822.SIZE"))
			{
				size = parseIntSafe(value);
				sizeLong = parseLongSafe(value);
			}
			else if (item.equalsIgnoreCase("ENVELOPE"))
				parseEnvelope(value);
			else if (item.equalsIgnoreCase("BODY") || item.equalsIgnoreCase("BODYSTRUCTURE"))
				parseBodyStructure(value);
		}
		addMessageInfo(messageUid, subject, envelopeDate, fromAddress, messageFlags, size);
	}
	

	/**
	 * Headers are cleared for each FETCH line, so after a multi-message fetch the vector holds
	 * only the last message, while fireHeader has reported all of them.
	 */
	private void handleHeaderFetch()
	{
		if (parseCountLine()){ 
			return;
		}
		headers.clear();
	
		ResponseTokenizer fetchTokenizer = new ResponseTokenizer(responseLine);
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		ResponseTokenizer itemsTokenizer = new ResponseTokenizer(fetchTokenizer.nextItem(false), true);

		
		while (true)
		{
			String item = itemsTokenizer.nextToken().toUpperCase();

			if (item.length() <= 0)
				break;
			String value = itemsTokenizer.nextItem(false);

			// A UID item only updates messageUid, and items other than BODY… and RFC822… are
			// skipped.
			if (item.equals("UID"))
			{
				messageUid = value;
				continue;
			}
			else if (!item.startsWith("BODY") && !item.startsWith("RFC822"))
				continue;
			// Each CRLF-separated line becomes one header. "Subject: Hi" gives field "Subject" and
			// value " Hi", decoded when AutoDecodeHeaders is on.
			String[] headerArray = Codec.split(value, "\r\n", false);
			for (int i = 0; i < headerArray.length; i++)
			{
				String header = headerArray[i];
				String field = "";

				// lines starting with whitespace continue the previous header
				if (!Character.isWhitespace(headerArray[i].charAt(0)))
				{
					int colon = headerArray[i].indexOf(":");

					// A line without a colon, or one with a leading colon while
					// IgnoreEmptyHeaderFields is off, keeps field "" and is therefore appended to
					// the previous header by addHeader. With the flag on, ": X" gives field "X"
					// and value "".
					if (colon > 0)
					{
						field = header.substring(0, colon);
						header = header.substring(colon + 1);
					}
					else if (colon == 0 && ignoreEmptyHeaders )
					{
						field = header.substring(colon + 1).trim();
						header = "";
					}
				}
				addHeader(field, decodeHeaderValue(header));
			}
		}
	}

	/**
	 * Takes the data item of one FETCH line, decodes its transfer encoding when MIME decoding is
	 * on, writes it to the output target and sets messageBody. The encoding comes from
	 * partTransferEncoding when a part fetch set it, and otherwise from transferEncoding of the
	 * last parsed body structure.
	 */
	private void handleBodyFetch()
	{
		if (parseCountLine())
			return;
		ResponseTokenizer fetchTokenizer = new ResponseTokenizer(responseLine);
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		fetchTokenizer.nextToken();
		ResponseTokenizer itemsTokenizer = new ResponseTokenizer(fetchTokenizer.nextItem(false), true);

		// Starts empty so the early-exit test below only passes once a data item has been seen.
		byte[] buf = EMPTY_BYTES;
		while (true)
		{
			String item = itemsTokenizer.nextToken().toUpperCase();
			if (item.length() <= 0)
				break;
			String value = itemsTokenizer.nextItem(false);
			if (item.equals("UID"))
				messageUid = value;
			else if (item.startsWith("BODY") || item.startsWith("RFC822"))
			{
				// Streaming keeps the bytes exactly as received; otherwise a CRLF is appended so
				// the stored text ends with a line break.
				buf = textCodec().encode(streamText ? value : value + "\r\n");
			}
			// Stops reading items once a non-empty uid and the data are both in hand.
			if (messageUid.length() > 0 && buf.length > 0)
				break;
		}
		messageBody = "";
		// When streaming, the bytes go to streamBody and messageBody stays empty.
		if (streamText)
		{
			streamBody(buf);
			return;
		}

		try
		{
			if (mimeDecoding)
			{
				String how = partTransferEncoding;
				if (how == null ||how.length() == 0 ){
					how = transferEncoding;
				}
				// Quoted-printable and base64 are decoded, while 7bit, 8bit and binary pass
				// through unchanged; any other name is reported as error 317 through fireError.
				if (how.equalsIgnoreCase("quoted-printable"))
				{
					buf = Codec.decode(2, buf);
				}
				else if (how.equalsIgnoreCase("base64"))
				{
					buf = Codec.decode(1, buf);
				}
				else if (!(how.equalsIgnoreCase("7bit") || how.equalsIgnoreCase("8bit") || how.equalsIgnoreCase("binary")))
					fireError(317, "Unknown content encoding \"" + how + "\".");
			}
		}
		catch (SnppException e)
		{
			// A decoding failure is stored and reported, and the method returns before writing
			// output or setting messageBody.
			setLastError(e);
			reportError(e);
			return;
		}
		
		if (hasOutputTarget())
			try
			{	
				// A non-empty localFile is opened at offset 0 before writing; otherwise the
				// attached stream receives the bytes.
				if (localFile.length() != 0){
					openLocalFile(0L);
				}		
				writeOutput(buf, rawTerminator);
			}catch(SnppException e)
			{
				reportError(e);
				setLastError(e);
			}
		
		// The charset from the part's MIME headers is used when MIME decoding is on; otherwise the
		// codec's own charset decodes the text.
		if (mimeDecoding && partCharset.length() > 0)
			messageBody = Codec.decodeText(buf, partCharset);
		else
			messageBody = textCodec().decode(buf);
		
	}

	/**
	 * Writes the raw FETCH data to the output target, decoding quoted-printable or base64 on the
	 * fly through MimeDecodingStream when MIME decoding is on. A non-empty localFile is used
	 * first: it is opened here, replacing messageStream, and closed and cleared in finally, while
	 * a stream supplied by the caller is left open. Errors are reported and stored rather than
	 * thrown.
	 */
	private void streamBody(byte[] buf)
	{
		if (hasOutputTarget())
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			boolean direct = false;
			try
			{

				if (localFile.length() != 0)
				{
					messageStream = new FileOutputStream(localFile);
					direct = true;
				}

				// With neither a file name nor a stream, error 315 is raised and then reported
				// through the catch below.
				if (messageStream == null)
					throw new SnppException(315, "Either a stream or a filename must be specified when StreamMessageText=true.");

				if (mimeDecoding)
				{
					String how = partTransferEncoding;
					if (how == null || how.length() == 0 ){
						how = transferEncoding;
					}

					MimeDecodingStream mds = new MimeDecodingStream(null, lock);
					mds.setInput(bais);
					mds.setOutput(messageStream);

					if (how.equalsIgnoreCase("quoted-printable"))
					{
						mds.setDecoding(2);
						mds.process();
						// The decoded branches return after process, so writeOutput below handles
						// only unencoded data; finally still closes a file opened here.
						return;
					}
					else if (how.equalsIgnoreCase("base64"))
					{
						mds.setDecoding(1);
						mds.process();
						return;
					}
					else if (!(how.equalsIgnoreCase("7bit") || how.equalsIgnoreCase("8bit") || how.equalsIgnoreCase("binary")))
						fireError(317, "Unknown content encoding \"" + how + "\".");
				}


				writeOutput(buf, rawTerminator);
			}
			catch (IOException e)
			{
				SnppException x = new SnppException(e);
				reportError(x);
				setLastError(x);
			}
			catch (SnppException e)
			{
				reportError(e);
				setLastError(e);
			}
			finally
			{
				if (direct)

				{
					try
					{
						messageStream.close();
					}
					catch (IOException e) { };

					messageStream = null;
				}
			}
		}
	}

	/**
	 * "* ACL box user1 rights1 user2 rights2" calls onMailboxAcl once for each user/rights pair.
	 */
	private void handleAclResponse()
	{
		if (parseCountLine())
			return;
		ResponseTokenizer aclTokenizer = new ResponseTokenizer(responseLine);
		aclTokenizer.nextToken();
		aclTokenizer.nextToken();
		String mailbox = aclTokenizer.nextToken();
		while(aclTokenizer.hasMoreTokens()){
			onMailboxAcl(mailbox, aclTokenizer.nextToken(), aclTokenizer.nextToken());
		}
	}

	/**
	 * Sends one line and reads exactly one reply; it is used for authentication exchanges. With
	 * checkStatus the reply must be a tagged OK carrying the current tagSequence (the AUTHENTICATE
	 * tag), while false accepts any reply, such as a continuation.
	 */
	private void sendLine(String line, boolean checkStatus) throws SnppException
	{
		onPITrail(0, line);

		sendAndReadLine(line, "\r\n");

		onPITrail(1, responseLine);

		if (checkStatus && !responseLine.startsWith( tagSequence + " OK "))
			throw new SnppException(311, "IMAP protocol error. " + responseLine + ".");
	}


	/**
	 * Builds "<tag> CMD p1 p2", sending empty arguments as "\"\"" and leaving null ones out, then
	 * reads until the tagged reply and throws 311 unless it is OK. With p3, as for APPEND, the
	 * line ends in "{n}" with n the character count of p3; the continuation reply is read, p3 is
	 * sent, and the next line is read before the loop.
	 */
	private void sendTagged(String cmd, String p1, String p2, String p3) throws SnppException
	{
		StringBuffer command = new StringBuffer();
		String tag = Integer.toString(++tagSequence);
		command.append(tag).append(' ').append(cmd);
		if (p1 != null)
			command.append(" ").append(p1.length() <= 0 ? "\"\"" : p1);
		if (p2 != null)
			command.append(" ").append(p2.length() <= 0 ? "\"\"" : p2);
		// p3 is sent as a literal
		if (p3 != null)
			command.append(" {").append(p3.length()).append("}");

		String sendStr = command.toString();

		onPITrail(0, sendStr);
		sendAndReadLine(sendStr,  "\r\n");

		if (p3 != null)
		{
			onPITrail(1, responseLine);
			onPITrail(0, p3);
			sendLine(p3, "\r\n");
			readLine();

		}

		// Untagged lines go to the parser for the current action. "+" lines end the command only
		// during connect, and other lines not starting with the tag are read past.
		while (true)
		{
			onPITrail(1, responseLine);

			// During a SORT issued for a message-set action, a "* SORT 4 2 9" reply becomes
			// messageSet "4,2,9", and any other untagged line in that phase sets it to ""; during
			// a search the line is kept in lastResponse instead.
			if (responseLine.startsWith("*"))
			{
				// phase 30: SORT issued to build the message set
				if (actionPhase == 30)
					if (actionState != 9)
							setMessageSet(responseLine.startsWith("* SORT ") ? responseLine.substring(7).replace(' ',',') : "");
					else
						lastResponse = responseLine;
				else {

				switch (actionState)
				{
					case 1:
					case 4:
					case 5:
						handleStatusResponse();
						break;
					// Outside the fetch phase, each untagged line overwrites lastResponse, so the
					// ids are taken from the last untagged line before the tagged reply.
					case 9:
						// phase 29: fetching the search results
						if (actionPhase == 29)
							parseFetchItemsForStatus();
						else
							lastResponse = responseLine;
						break;
					case 15:
					case 16:
						handleListResponse();
						break;
					case 19:
						parseFetchItemsForStatus();
						break;
					case 20:
						handleHeaderFetch();
						break;
					case 21:
					case 22:
						handleBodyFetch();
						break;
					case 51:
						handlePartHeaderFetch();
						break;
					case 50:
						parseFetchItemsForStatus();
						break;
					case 31:
						handleAclResponse();
						break;
					// While IDLE waits, pushed "* n EXISTS" and "* n RECENT" lines update the
					// counts as they arrive.
					case 52:
						handleStatusResponse();
						
					}

				
			}
			}
			else if (responseLine.startsWith("+") )
			{
					// Connect returns at the continuation so the AUTHENTICATE code can read the
					// server challenge from responseLine; other actions keep reading.
					if (actionState == 2)
						return;
			}
			else if (responseLine.startsWith(tag) )
			{
				// A NO or BAD reply with this tag raises 311 with the full line.
				if (responseLine.startsWith(tag + " OK "))
					return;
				else
					throw new SnppException(311, "IMAP protocol error. " + responseLine + ".");
			}
		

			readLine();
		}
	}


	private void sendCommand(String cmd) throws SnppException
	{
		sendTagged(cmd, null, null, null);
	}


	private void sendWithArg(String cmd, String p1) throws SnppException
	{
		sendTagged(cmd, p1, null, null);
	}


	private void sendWithTwoArgs(String cmd, String p1, String p2) throws SnppException
	{
		sendTagged(cmd, p1, p2, null);
	}


	/**
	 * Throws 314 unless SELECT or EXAMINE has succeeded since the last connect.
	 */
	void requireSelected() throws SnppException
	{
		if (!selected)
			throw new SnppException(314, "Please select a mailbox first.");
	}

	/**
	 * Runs sortMessages first, so with sortCriteria set, messageSet is replaced by the sorted ids
	 * before the empty check (error 315).
	 */
	private void requireMessageSet() throws SnppException
	{
		sortMessages();
		if (messageSet.length() == 0)
			throw new SnppException(315, "MessageSet cannot be empty for this Action.");
	}

	/**
	 * "\\Seen \\Flagged" becomes "(\\Seen \\Flagged)", and text that already starts with "(" is
	 * returned unchanged.
	 */
	private String parenthesize(String text)
	{
		if (text.startsWith("(")){
			return text;
		}
		
		else return	"(" + text + ")";

	}

	/**
	 * True only between actions, when actionState is 0; it stays false while IDLE runs.
	 */
	public boolean isReady()
	{
		return (actionState == 0);
	}


	/**
	 Runs the given action synchronously; when the method returns, the results
	 are available in the class properties.
	 */
    public void runAction(int action) throws SnppException
    {
       startAction(action);
    }

	/**
	 * Sets errorSource to 3 for errors raised by this component.
	 */
	@Override
	void initErrorSource() {
		errorSource = 3;
	}

	private void startAction(int action) throws SnppException
	{
		performAction(action, "");
	}
		
	/**
	 * Action 0 interrupts the running action without taking the lock. Otherwise the lock guards
	 * the busy check, the IDLE exit and the switch to the new actionState, and the command
	 * exchange then runs outside it. finally always returns the object to the idle state.
	 */
	private void performAction(int action, String partStr) throws SnppException
	{
	   
		if (action == 0)
		{
			interrupt();
			return;
		}
		else
		{
			synchronized (lock)
			{
				// A second action while one is running fails with 312, except while IDLE is
				// running.
				if (actionState != 0 && action != 0 && actionState != 52)
					throw new SnppException(312, "Busy performing current action.");
				// any action during IDLE only ends the IDLE
				if (actionState == 52)
				{
					// Sends DONE through the inherited two-string sendLine and returns without
					// running the requested action; the read loop of the IDLE action still waiting
					// in sendTagged receives the tagged reply.
					sendLine("DONE", "\r\n");
					onPITrail(0, "DONE");

					return;
				}
				beginAction();

				// Connects first for any action other than connect and disconnect. The nested call
				// runs before actionState is set, so its busy check passes, and its finally leaves
				// the state at 0 again.
				if (!isConnected())
				{
					if (action != 2 && action != 3)
						startAction(2); 
				}
				actionState = action;
				actionPhase = 0;
			}
			try
			{
				switch (action)
				{
					case 1:
					{
						sendCommand("NOOP");
						break;
					}
					case 3:
					{
						if (!isConnected())
							break;
						sendCommand("LOGOUT");
						onPITrail(2, "Forcing disconnection from IMAP server.");
						closeConnection(false);
						break;
					}
					// selected is cleared because a new session has no mailbox open yet.
					case 2:
					{
						if (!isConnected())
						{
							onPITrail(2, "Connecting to IMAP server.");
							selected = false;
							openSocket();

							final int sslScheme = getSslStartMode();
							boolean handshakeCompleted = false;

							// Mode 0 on port 143 falls through to mode 2, where the greeting is
							// read, STARTTLS is sent and handshakeCompleted stops a second
							// greeting read. Mode 0 on another port and mode 1 call closeSocket
							// and then read the greeting below.
							switch (sslScheme)
							{
								case 0:
									if (getRemotePort() != 143)
									{
										closeSocket();
										break;
									}
									// on the plain IMAP port TLS is started with STARTTLS

								case 2:
									readLine();
									onPITrail(1, responseLine);
									sendCommand("STARTTLS");
									closeSocket();
									handshakeCompleted = true;
									break;

								case 1:
									closeSocket();
									break;
							}

							// with STARTTLS the greeting has already been read
							if (!handshakeCompleted)
							{
								readLine();
								onPITrail(1, responseLine);
							}
						}

						// Authentication runs even on a connection that was already open. Method 0
						// sends LOGIN with user name and password as plain arguments, empty ones
						// as "\"\"". The AUTHENTICATE variants rely on sendTagged returning at the
						// "+" line and take the challenge from responseLine after its first space.
						switch (authMethod)
						{
							case 0:
								sendWithTwoArgs("LOGIN", userName, password);
								break;
							case 1:
								sendCommand("AUTHENTICATE CRAM-MD5");
								// For CRAM-MD5, the challenge is converted with Codec.convert,
								// answered with buildAuth and converted back, and the reply must
								// be a tagged OK.
								sendLine(Codec.convert(buildAuth(Codec.convert(responseLine.substring(responseLine.indexOf(" ") + 1)), userName, password)), true);
								break;
							case 2:
								sendCommand("AUTHENTICATE NTLM");
								// NTLM takes two rounds, the second built from the challenge the
								// server returns to the first.
								sendLine(buildAuthToken("NTLM", userName, password, getRemoteHost(), ""), false);
								sendLine(buildAuthToken("NTLM", userName, password, getRemoteHost(), responseLine.substring(responseLine.indexOf(" "))), true);
								break;
							case 3:
							case 4:
							{
								sendCommand("AUTHENTICATE PLAIN");
								PlainAuth plain = new PlainAuth();
								plain.setMode(1);
								sendLine(plain.createResponse(userName, password, authzIdentity), true);
								break;
							}
							// The DIGEST-MD5 digest uri is "imap/" plus the host. Line breaks are
							// removed from the response, and an empty line answers the server's
							// second continuation before the tagged OK.
							case 5:
							{
								DigestAuthenticator digest = new DigestAuthenticator();
								digest.setMode(1);
								digest.setDigestUri("imap/" + getHost());
								sendCommand("AUTHENTICATE DIGEST-MD5");
								digest.setChallenge(responseLine.substring(responseLine.indexOf(" ") + 1));
								sendLine(digest.createResponse(userName, password, authzIdentity).replaceAll("\r\n",""), false);
								sendLine("",true);
								break;
							}
							// The GSSAPI service principal defaults to "IMAP4/" plus the remote
							// host when none is set.
							case 6: {
								sendCommand("AUTHENTICATE GSSAPI");									
								String service = getServicePrincipal(); 
								if(service==null || service.length()==0) service = "IMAP4" + "/" + getRemoteHost();
								sendLine(buildAuthToken("Kerberos", userName, password, service, ""), false);
								sendLine(buildAuthReply(Codec.convert(responseLine.substring(responseLine.indexOf(" ") + 1)), userName), true);
								break;
								}
			
							// Any other authMethod skips the login step.
							default:
						}
						break;

					}
					// Requires a part id and partEnd not below partStart. For example, part "1"
					// with partStart 1 and partEnd 100 sends "BODY[1]<0.100>", and 101 to 200
					// sends "<100.100>". messageSet is used as is, without the sort step.
					case 22:
					{
						requireSelected();
						if (partId.length() == 0 || partEnd < partStart)
							throw new SnppException(315, "A valid PartId is required for this Action.");
						String command = "BODY" + (peek ? ".PEEK" : "") + "[" + partId + "]";
						if (partStart > 0 || partEnd > 0)
							command += "<" + (partStart == 0 ? 0 : partStart - 1) + "." + (partEnd > 0 ? partEnd - partStart + 1 : 0) + ">";
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, command);
						break;
					}
					// Both COPY and STORE use the same messageSet, so the copied messages are the
					// ones flagged.
					case 26:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID COPY" : "COPY", messageSet, ResponseTokenizer.quote(mailboxName));
						sendWithTwoArgs(uidMode ? "UID STORE" : "STORE", messageSet, "+FLAGS (\\Deleted)");
						break;
					}
					case 12:
					{
						requireSelected();
						sendCommand("CHECK");
						break;
					}
					case 14:
					{
						requireSelected();
						sendCommand("CLOSE");
						break;
					}
					case 13:
					{
						requireSelected();
						sendCommand("EXPUNGE");
						break;
					}
					case 11:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID COPY" : "COPY", messageSet, ResponseTokenizer.quote(mailboxName));
						break;
					}
					// Headers, when present, are folded and followed by a blank line before the
					// body. The whole message is sent as the literal p3, and empty messageFlags
					// leaves the flag list out.
					case 10:
					{
						requireSelected();
						String data = "";
						if (headers.size() > 0)
							data = buildHeaderText(true) + "\r\n";
						data += messageBody;

						sendTagged("APPEND", ResponseTokenizer.quote(mailboxName), messageFlags.length() > 0 ? parenthesize(messageFlags) : null, data);
						break;
					}
					case 4:
					{
						mailboxFlags = "";
						recentCount = 0;
						messageCount = 0;
						uidValidity = "";
						// selected is set only after sendWithArg returns, that is after a tagged
						// OK; a NO throws first.
						sendWithArg("SELECT", ResponseTokenizer.quote(mailboxName));
						selected = true;
						break;
					}
					case 5:
					{
						mailboxFlags = "";
						recentCount = 0;
						messageCount = 0;					
						sendWithArg("EXAMINE", ResponseTokenizer.quote(mailboxName));
						selected = true;
						break;
					}
					case 6:
					{
						sendWithArg("CREATE", ResponseTokenizer.quote(mailboxName));
						break;
					}
					case 7:
					{
						sendWithArg("DELETE", ResponseTokenizer.quote(mailboxName));
						break;
					}
					case 8:
					{
						sendWithTwoArgs("RENAME", ResponseTokenizer.quote(mailboxName), ResponseTokenizer.quote(newMailboxName));
						break;
					}
					case 17:
					{
						sendWithArg("SUBSCRIBE", ResponseTokenizer.quote(mailboxName));
						break;
					}
					case 18:
					{
						sendWithArg("UNSUBSCRIBE", ResponseTokenizer.quote(mailboxName));
						break;
					}
					// mailboxes is cleared before LIST is sent, so a failed LIST leaves it empty.
					case 15:
					{
						mailboxes.clear();
						sendWithArg("LIST \"\"", ResponseTokenizer.quote(mailboxName));
						break;
					}
					case 16:
					{
						mailboxes.clear();
						sendWithArg("LSUB \"\"", ResponseTokenizer.quote(mailboxName));
						break;
					}
					case 19:
					{
						// messageInfos is cleared before the checks, so it is empty even when the
						// action fails. With AlwaysReturnUIDs, a fixed item list that includes UID
						// replaces fetchItems.
						messageInfos.clear();

						requireSelected();
						requireMessageSet();
						String fetchStr = (alwaysReturnUids ? "(FLAGS INTERNALDATE RFC822.SIZE ENVELOPE BODY UID)" : fetchItems);
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, fetchStr);
						break;
					}
					case 20:
					{
						requireSelected();
						requireMessageSet();
						// peek chooses BODY.PEEK[HEADER] over RFC822.HEADER, and AlwaysReturnUIDs
						// wraps the item in a list together with UID.
						String cmd = peek ? "BODY.PEEK[HEADER]" : "RFC822.HEADER";
						cmd = alwaysReturnUids ? "(" + cmd + " UID)" : cmd;
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, cmd);
						break;
					}
					case 21:
					{
						requireSelected();
						requireMessageSet();
						String command;
						// A byte range fetches from the whole message with BODY.PEEK[] whatever
						// peek is set to; otherwise peek picks BODY.PEEK[TEXT] over RFC822.TEXT.
						if (partStart > 0 || partEnd > 0)
							command = "BODY.PEEK[]<" + (partStart == 0 ? 0 : partStart - 1) + "." + (partEnd > 0 ? partEnd - partStart + 1 : 0) + ">";
						else
							command = peek ? "BODY.PEEK[TEXT]" : "RFC822.TEXT";
						command = alwaysReturnUids ? "(" + command + " UID)" : command;
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, command);
						break;
					}
					case 23:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID STORE" : "STORE", messageSet, "FLAGS " + parenthesize(messageFlags));
						break;
					}
					case 24:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID STORE" : "STORE", messageSet, "+FLAGS " + parenthesize(messageFlags));
						break;
					}
					case 25:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID STORE" : "STORE", messageSet, "-FLAGS " + parenthesize(messageFlags));
						break;
					}
					case 28:
					{
						// The raw text follows the generated tag. No parser case matches action
						// 28, so its untagged replies are only traced.
						sendCommand(rawCommand);
						break;
					}
					case 27:
					{
						requireSelected();
						requireMessageSet();
						sendWithTwoArgs(uidMode ? "UID STORE" : "STORE", messageSet, "+FLAGS (\\Deleted)");
						break;
					}
					// With sortCriteria set, SEARCH becomes SORT with the charset (UTF-8 when none
					// is set) and ALL as the default criteria; UID mode or AlwaysReturnUIDs adds
					// the UID prefix. The hit ids are read from lastResponse after skipping "*"
					// and the SEARCH or SORT keyword.
					case 9:
					{
						requireSelected();
						lastResponse = "";
						messageInfos.clear();

						String criteria = searchPattern;
						String cmd = "SEARCH";

						if (sortCriteria.length() > 0)
						{
							String sortCharset = getCharset();
							if (sortCharset.length() == 0)
								sortCharset = "UTF-8";
							cmd = "SORT (" + sortCriteria + ") " + sortCharset;
							if (criteria.length() == 0)
								criteria = "ALL";
						}

						sendWithArg(uidMode || alwaysReturnUids ? "UID " + cmd : cmd, criteria);

						
						// No-fetch mode clears the single-message fields and adds one empty
						// MessageInfo2 per id, so "* SEARCH 2 5" adds entries "2" and "5";
						// messageUid is left as "".
						if (searchInProgress)
						{
							messageBody = "";
							internalDate = "";
							envelopeDate = "";
							replyToAddress = "";
							senderAddress = "";
							fromAddress = "";
							messageFlags = "";
							messageId = "";
							inReplyTo = "";
							messageUid = "";
							contentParams = "";
							mimeType = "";
							subject = "";
							size = 0;
							headers.clear();
							envelopeAddresses.clear();
							ResponseTokenizer ts = new ResponseTokenizer(lastResponse);
							ts.nextToken();
							ts.nextToken();
							String uid = "";
							while ((uid = ts.nextToken()).length() > 0)
							{
								messageUid = uid;
								addMessageInfo(uid, "", "", "", "", 0);
							}
							messageUid = "";							
						}
						else
						{
                            // Fetch mode sends one FETCH per hit with fetchItems, so "* SEARCH 2
                            // 5" issues two FETCH commands whose replies add MessageInfo2 entries
                            // in phase 29.
                            ResponseTokenizer ts = new ResponseTokenizer(lastResponse);
							ts.nextToken();
							ts.nextToken();
							
							actionPhase = 29;
                            String messagelist = "";
                            cmd = uidMode || alwaysReturnUids ? "UID FETCH" : "FETCH";
                            while ((messagelist = ts.nextToken()).length() > 0)
							{
                                sendWithTwoArgs(cmd, messagelist, fetchItems);
							}
							
						}
						break;
					}
					// The part id comes from the property call. messageSet must be non-empty and
					// is sorted first when sortCriteria is set, and partHeaders starts empty so a
					// reply without the item returns "".
					case 51: {
						requireSelected();				
						requireMessageSet();
						
						partHeaders = "";
						String command = "BODY[" + partStr + ".MIME]";
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, command);						
						break;
					}
					// The ACL actions need no selected mailbox.
					case 33: {
						String command = ResponseTokenizer.quote(mailboxName);
						sendWithTwoArgs("SETACL", command, aclUser +" "+ aclRights);						
						break;
					}
					case 31: {
						String command = ResponseTokenizer.quote(mailboxName);
						sendWithArg("GETACL", command);						
						break;
					}

					case 32: {
						String command = ResponseTokenizer.quote(mailboxName);
						sendWithTwoArgs("DELETEACL", command,aclUser);						
						break;
					}
					
					// Fetches the MIME headers for fetchPart, with the same part id checks as the
					// body fetch, and neither sorts nor requires messageSet.
					case 50: {
						requireSelected();				
						if (partId.length() == 0 || partEnd < partStart)
							throw new SnppException(315, "A valid PartId is required for this Action.");
						String command = "BODY[" + partId + ".MIME]"; 
						sendWithTwoArgs(uidMode ? "UID FETCH" : "FETCH", messageSet, command);						
						break;
					}
					// The timeout is set to 0 so waiting for the tagged reply does not time out,
					// and the reader thread is released around the wait; the wait lasts until
					// another call sends DONE. Both the timeout and the reader are restored in
					// finally, even when the command fails.
					case 52: {

							int opt = getTimeout();
							setTimeout(0);
							Thread t = readerThread;
							releaseReader();
							try {
								sendCommand("IDLE");
							}
							finally{
								setTimeout(opt);	
								restoreReader(t);
							}
							break;
					}
				}
			}
			finally
			{
				// Runs after every action, whether it succeeded or failed. It returns to the idle
				// state, releases the reader, closes a security layer in state 201 and clears any
				// layer, and closes the output target after text or part fetches.
				synchronized (lock)
				{
					actionState = 0;
					releaseReader();
					actionPhase = 0;

					if (securityLayer != null)
					{
						if (securityLayer.getState() == 201) {
							try
							{
								closeSecurityLayer(false, false);
							}
							catch (SnppException e){
							}
						}
						
						clearSecurityLayer();
					}

					if (action == 21 || action == 22)
						closeOutput();
				}
			}
		}

	}


	/**
	 * Runs only with sortCriteria set; with empty messageSet and searchPattern it builds "SORT
	 * (REVERSE DATE) UTF-8 ALL", and a non-empty messageSet, else searchPattern, replaces ALL. The
	 * "* SORT" reply, handled in phase 30, rewrites messageSet as a comma list. UID SORT depends
	 * on uidMode alone.
	 */
	private void sortMessages() throws SnppException
	{
		if (sortCriteria.length() > 0)
		{
			requireSelected();

			lastResponse = "";
			String searchCriteria = "";
			searchCriteria += getSortCriteria().startsWith("(") ? "" : "(";
			searchCriteria += sortCriteria;
			searchCriteria += getSortCriteria().endsWith(")") ? "" : ")";
			String charset = getCharset().length() > 0 ? getCharset() : "UTF-8";
			String filter = getMessageSet().length() > 0 ? messageSet : (searchPattern.length() > 0 ? searchPattern : "ALL");
			actionPhase = 30;
			sendWithArg(uidMode ? "UID SORT" : "SORT", searchCriteria + " " + charset + " " + filter);

			// When the SORT fails, this line is skipped and performAction's finally resets the
			// phase instead.
			actionPhase = 0;
		}
	}


	/**
	 * With wrap, each header is folded at 72 columns for APPEND; without it, each becomes "Field:
	 * value" plus CRLF. An empty vector gives "".
	 */
	String buildHeaderText(boolean wrap)
	{
		String result = "";

		for (int i = 0; i < headers.size(); i++)
		{
			Header2 header = (Header2)headers.elementAt(i);
			if (wrap)
				result += textCodec().foldHeader(header.getField() + ": ", header.getValue(), 72) + "\r\n";
			else
				result += header.getField() + ": " + header.getValue() + "\r\n";
		}

		return result;
	}


	/**
	 * NIL becomes "" even when AutoDecodeHeaders is off.
	 */
	private String decodeHeaderValue(String s)
	{
		if (s.equalsIgnoreCase("NIL"))
			return "";
		else
			return decodeHeaders ? textCodec().decodeHeader(s) : s;
	}



	/**
	 * Forwards connection status to the listener without the detail argument.
	 */
	@Override
  	public void onConnectionStatus(String connectionEvent, int statusCode, String description, String detail) {

		if (listener != null)
			listener.fireConnectionStatus(connectionEvent, statusCode, description);

	}

	@Override
  	public void onStartTransfer(int direction) {

		if (listener != null)
			listener.fireStartTransfer(direction);

	}

	@Override
    public void onEndTransfer(int direction) {

		if (listener != null)
			listener.fireEndTransfer(direction);

	}

	

	/**
	 * An empty field continues the last header as long as the vector is not over headerLimit,
	 * while other fields start a new header only below the limit. With headerLimit 2, a third
	 * header is dropped but a continuation of the second is still appended. fireHeader is called
	 * for every line either way.
	 */
	public void addHeader(String field, String value) {

		if ((field.length() == 0) && (headers.size() > 0) && ((headerLimit == -1) || (headers.size() <= headerLimit)))
			((Header2)(headers.lastElement())).appendValue(value);
		else if ((headerLimit == -1) || (headers.size() < headerLimit))
			headers.addElement(new Header2(field, value));

		if (listener != null)
			listener.fireHeader(field, value);

	}

	/**
	 * Each trace entry marks activity before forwarding. In this class direction 0 is used for
	 * sent lines, 1 for received lines and 2 for notices.
	 */
	@Override
    public void onPITrail(int direction, String data) {

		markActivity(0);

		if (listener != null)
			listener.firePITrail(direction, data);

	}

  public void onMailboxAcl(String mailbox, String user, String rights) {

		if (listener != null)
			listener.fireMailboxACL(mailbox, user, rights);

	}

  /**
   * A limit of 0 stores nothing and -1 stores everything, while the listener hears about every
   * mailbox.
   */
  public void addMailboxListing(String mailbox, String separator, String flags) {

		if (mailboxLimit == -1 || (mailboxLimit > 0 && getMailboxCount() < mailboxLimit)) {
			MailboxEntry info = new MailboxEntry(mailbox, separator, flags);
			mailboxes.addElement(info);
		}
		if (listener != null)
			listener.fireMailboxList(mailbox, separator, flags);

	}

  /**
   * Applies the same limit rule to message infos; the event fires even when the entry is not
   * stored.
   */
  public void addMessageInfo(String messageUid, String subject, String messageDate, String from, String flags, int size) {

		if (messageInfoLimit == -1 || (messageInfoLimit > 0 && getMessageInfoCount() < messageInfoLimit)) {
			MessageInfo2 info = new MessageInfo2(messageUid, subject, messageDate, from, flags, size);
			messageInfos.addElement(info);
		}

		if (listener != null)
			listener.fireMessageInfo(messageUid, subject, messageDate, from, flags, size);

	}

  /**
   * Applies the same limit rule to message parts; the event fires even when the entry is not
   * stored.
   */
  public void addMessagePart(String partID, int size, String type, String name, String encoding, String params, String boundary) {


		if (messagePartLimit == -1 || (messagePartLimit > 0 && getMessagePartCount() < messagePartLimit)) {
			MessagePart2 part = new MessagePart2(partID, size, type , name, encoding, params, boundary);
			messageParts.addElement(part);
		}

		if (listener != null)
			listener.fireMessagePart(partID, size, type, name, encoding, params, boundary);

	}

  	/**
  	 * Widens the count to long and reports the percentage computed from the total that readLine
  	 * set for the current literal.
  	 */
  	public void onTransfer(int direction, int bytesSoFar, String text) {

		if (listener != null)
		{
			long bytes = bytesSoFar;
			listener.fireTransfer(direction, bytes, transferProgress[direction].percent(bytes), text);
		}

	}


    /**
     * Returns 0 as the edition value.
     */
    protected int getEdition()
    {
		return 0;
	}

}
