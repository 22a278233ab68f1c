/*
 * Implements an LDAP client on top of the inherited socket component. The public operation methods
 * store their inputs in fields and call performAction, which allows one action at a time, connects
 * and binds on demand, and hands off to writeRequest to BER-encode and send the request. Responses
 * come back through processData, which parses each message, updates the result fields, attribute
 * list, referrals, response controls and paging cookie, fires listener events and marks the
 * pending message done. When a timeout is set, writeRequest pumps doEvents until that flag is set;
 * with a timeout of zero it returns right after sending, and results arrive only as events.
 * StartTLS, SASL bind rounds and paged searches all run through this same request and response
 * loop.
 */
package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

public class LdapClient extends Component {
    // Paged results control OID.
    private static final byte[] PAGED_RESULTS_OID = Codec.toBytes("1.2.840.113556.1.4.319");
    // Server side sort request control OID.
    private static final byte[] SORT_REQUEST_OID = Codec.toBytes("1.2.840.113556.1.4.473");
    // StartTLS extended operation OID.
    private static final byte[] START_TLS_OID = Codec.toBytes("1.3.6.1.4.1.1466.20037");

    // General connection variables.
    private int startTlsStage = 0;
    /**
     * Holds the SASL data for the current bind: the client's token just before it is sent, then
     * the server's token that processData stores when result code 14 arrives. Null starts a new
     * exchange.
     */
    private byte[] saslToken = null;
    /**
     * Kept across bind rounds so later challenges continue the same digest exchange; it is created
     * only on the first round.
     */
    private DigestAuthenticator saslClient = null;

    private int ldapVersion = 2; // The LDAP version to use.
    /**
     * Set to the action number by runAction and reset to 0 in its finally block;
     * buildAttributeList reads it to tell a modify from an add.
     */
    private int operationState = 0; // The operation in progress; 0 when idle.
    /**
     * Written by abandon just before action 9 encodes it into the request body.
     */
    private int abandonMessageId = 0; // The message id to abandon.
    /**
     * Post-incremented as each request is encoded, so sendRequest's pending message and the
     * written id agree; e.g. with 5 here both use 5 and the field becomes 6.
     */
    private int nextMessageId = 1; // The id to use when creating messages.
    /**
     * Caps the total entries parseAttributes stores for one search entry, counting each extra
     * value as an entry; -1 means no cap and 0 stores none.
     */
    private int maxAttributeCount = -1; // The maximum number of attributes to process in an entry.

    // Cached information variables.
    private Vector attributes = new Vector(); // The list of retrieved attributes.
    /**
     * The attributes vector above is both request input (types for search, entries for add, modify
     * and compare) and the output of the last search entry, which parseAttributes replaces.
     * Referrals hold the last response's URLs; processData swaps in a new vector after firing the
     * result or search-complete event, so listeners can read them during that event.
     */
    private Vector referrals = new Vector(); // The list of referrals.

    // Miscellaneous.
    private boolean followReferrals = false; // Whether to also report referrals as search results.

    // Property variables.
    private String baseDn = ""; // The base dn.
    /**
     * Written as the new RDN of a modify DN request; renameEntry and both move methods overwrite
     * it.
     */
    private String compareValue = ""; // The new RDN for modify DN.
    private boolean deleteOldRdn = true; // New DN property.
    /**
     * Encoded only when non-empty; the move methods reset it to empty after their request, even
     * when the request fails.
     */
    private String newSuperior = ""; // New DN property.
    /**
     * With auth mechanism 0 it is written as the bind credential; for SASL mechanisms it is passed
     * to the helpers as the realm argument.
     */
    private String realm = ""; // Credential sent with bind requests.

    /**
     * Reset to 0 at the start of every action and set from each result or extended response; 14
     * keeps the bind loop in runAction going.
     */
    private int resultCode = 0; // The result code.
    private String resultMessage = ""; // The result message.
    private String matchedDn = ""; // The last matched DN.

    /**
     * These search settings are written into each search request as given, with no range checks
     * here.
     */
    private int derefAliases = 0; // The alias dereferencing rule.
    private String searchFilter = ""; // The search filter.
    private boolean returnValues = true; // Whether to return the attribute value.
    private int searchScope = 2; // The search scope.
    private int sizeLimit = 0; // The size limit on search operations.
    private int timeLimit = 0; // The time limit.

    /**
     * Starts empty; processData appends incoming bytes to it and compacts it after each pass.
     */
    private BerCodec receiveBuffer = new BerCodec(EMPTY_BYTES); // Buffer for received bytes.

    // Control variables.
    private String controlSpec = "";
    /**
     * Rebuilt by setControlSpec; writeRequest attaches it to search requests only.
     */
    private BerCodec sortControl = new BerCodec(); // Sort control.

    private int pageSize = 0; // Number of entries to return per page.
    /**
     * Cleared at the start of each action and before the controls of each search-done message are
     * read; a non-empty cookie from the server marks that more pages exist.
     */
    private byte[] pagingCookie = EMPTY_BYTES; // Paging cookie.
    /**
     * Rebuilt by buildSortControl from pageSize and pagingCookie; its tag tells writeRequest and
     * processData whether paging was requested.
     */
    private BerCodec pagingControl = new BerCodec(); // Paging control.

    // Extended operation fields.
    private byte[] extendedOid = EMPTY_BYTES; // Extended operation OID
    /**
     * Request inputs for action 10 and for StartTLS; processData overwrites both fields with the
     * OID and value of each extended response.
     */
    private byte[] extendedValue = EMPTY_BYTES; // Extended operation value.

    // Miscellaneous fields.
    private boolean ignoreUnidentifiedPackets = false; // Whether or not to ignore unidentified packets.

    // Controls
    private Vector responseControls = new Vector(); // Response control OIDs.
    /**
     * Both response vectors are cleared by writeRequest before each request and filled by
     * parseResponseControls; the same index pairs an OID with its value.
     */
    private Vector responseControlValues = new Vector(); // Response control values received from the server.
    private Vector requestControls = new Vector(); // Request control OIDs.
    /**
     * Filled by parseControls through the RequestControls property; each index pairs an OID with
     * its value, and every entry is sent as a non-critical control.
     */
    private Vector requestControlValues = new Vector(); // Request control values to be sent to the server.

    /**
     * Set only when the listener given is a ClientListener; while it is null the fire methods drop
     * their events.
     */
    private ClientListener eventListener = null; // Receives the component's events.

    // methods and constructors
    public LdapClient(Object listener, Object settings) {
        // The default port depends on the SSL start mode: 636 when it is 1 and 389 otherwise. An
        // exception from setRemotePort is ignored.
        super(listener, settings);

        if (listener instanceof ClientListener) {
            eventListener = (ClientListener) listener;
        }

        try {
            setRemotePort(getSslStartMode() == 1 ? 636 : 389);
        } catch (SnppException ex) {
        }
        setTimeout(60);
        setLineMode(false);
        this.defaultPort = 389;
    }

    /**
     * Keeps the typed listener in step with the base class; a listener of another type leaves the
     * previous eventListener in place.
     */
    @Override
    public void setListener(Object listener) {
        if (listener instanceof ClientListener) {
            eventListener = (ClientListener) listener;
        }
        super.setListener(listener);
    }

    /**
     * Returns the first stored value whose type matches exactly, decoded as text. Extra values
     * stored with an empty type are reached only by passing an empty string; no match gives an
     * empty string.
     */
    public String getAttributeValue(String type) {
        for (int ctr = 0; ctr < attributes.size(); ctr++) {
            if (((AttributeData) attributes.elementAt(ctr)).getType().equals(type)) {
                return Codec.toText(((AttributeData) attributes.elementAt(ctr)).getValue());
            }
        }

        return "";
    }

    /**
     * The id is stored before the action so writeRequest can encode it; it is not checked against
     * messages actually sent.
     */
    public void abandon(int MessageId) throws SnppException {
        abandonMessageId = MessageId;
        this.performAction(9);
    }

    public void add() throws SnppException {
        this.performAction(6);
    }

    public void bind() throws SnppException {
        this.performAction(1);
    }

    public void compare() throws SnppException {
        this.performAction(8);
    }

    public void delete() throws SnppException {
        this.performAction(7);
    }

    public void modify() throws SnppException {
        this.performAction(4);
    }

    /**
     * Renames in place: newSuperior is cleared so it is not encoded, and deleteOldRdn is set to
     * false before the modify DN request.
     */
    public void renameEntry(String NewRdn) throws SnppException {
        compareValue = NewRdn;
        newSuperior = "";
        deleteOldRdn = false;
        this.performAction(5);
    }

    /**
     * Moves the entry named by baseDn under NewParentDn and keeps its RDN, which extractRdn takes
     * from baseDn; e.g. cn=admin,dc=example,dc=com gives cn=admin. The finally block clears
     * newSuperior so later modify DN requests do not carry it.
     */
    public void moveEntryDeleteOld(String NewParentDn) throws SnppException {
        newSuperior = NewParentDn;
        compareValue = extractRdn(baseDn);
        deleteOldRdn = true;
        try {
            this.performAction(5);
        } finally {
            newSuperior = "";
        }
    }

    /**
     * Same flow as moveEntryDeleteOld except that deleteOldRdn is false.
     */
    public void moveEntryKeepOld(String NewParentDn) throws SnppException {
        newSuperior = NewParentDn;
        compareValue = extractRdn(baseDn);
        deleteOldRdn = false;
        try {
            this.performAction(5);
        } finally {
            newSuperior = "";
        }
    }

    /**
     * Wraps a bare filter in parentheses: cn=a becomes (cn=a), while (cn=a) is kept and null
     * leaves the filter empty. Only the first and last characters are checked, so (a)(b) is kept
     * as is.
     */
    public void searchWithFilter(String filterText) throws SnppException {
        if (filterText == null) {
            searchFilter = "";
        } else if (filterText.startsWith("(") && filterText.endsWith(")")) {
            searchFilter = filterText;
        } else {
            searchFilter = "(" + filterText + ")";
        }
        this.performAction(3);
    }

    public void unbind() throws SnppException {
        this.performAction(2);
    }

    /**
     * The OID is converted to bytes, and the value array is kept until writeRequest encodes both.
     */
    public void extendedOperation(String OID, byte[] Value) throws SnppException {
        extendedOid = Codec.toBytes(OID);
        extendedValue = Value;
        this.performAction(10);
    }

    public int getLdapVersion() {
        return ldapVersion;
    }

    public void setLdapVersion(int LdapVersion) {
        this.ldapVersion = LdapVersion;
    }

    /**
     * Handles five names, two of them aliases for one value: a set stores the value and returns an
     * empty string, a query returns the value as text, and any other name goes to the base class.
     */
    @Override
    protected String getProperty(ConfigAccessor info) throws SnppException {
        if (info.isNamed("IgnoreUnidentifiedPackets")) {
            if (!info.isQuery()) {
                this.ignoreUnidentifiedPackets = info.booleanValue();
            } else {
                return this.ignoreUnidentifiedPackets + "";
            }
            return "";
        } else if (info.isNamed("RequestControls")) {
            if (!info.isQuery()) {
                // Setting replaces the whole request control list with the pairs parsed from the
                // string.
                parseControls(info.getString(), this.requestControls, this.requestControlValues);
            } else {
                return formatControls(this.requestControls, this.requestControlValues);
            }
            return "";
        } else if (info.isNamed("ResponseControls")) {
            if (!info.isQuery()) {
                // Setting replaces the stored response controls, which the next request clears
                // again.
                parseControls(info.getString(), this.responseControls, this.responseControlValues);
            } else {
                return formatControls(this.responseControls, this.responseControlValues);
            }
            return "";
        } else if (info.isNamed("MaxAttributes")) {
            if (!info.isQuery()) {
                maxAttributeCount = info.intValue();
            } else {
                return "" + maxAttributeCount;
            }
            return "";
        } else if (info.isNamed("AuthMechanism") || info.isNamed("AuthScheme")) {
            if (!info.isQuery()) {
                setAuthMechanism(info.intValue());
            } else {
                return "" + getAuthMechanism();
            }
            return "";
        } else {
            return super.getProperty(info);
        }
    }

    @Override
    public void setAcceptData(boolean SecureMode) {
        super.setAcceptData(SecureMode);

        // Data that arrived while accepting was off is still in receiveBuffer; calling processData
        // with no new bytes parses it now.
        if (isAcceptData()) {
            // process any data that is already buffered
            processData(EMPTY_BYTES, false);
        }
    }

    /**
     * True only while no action from runAction is in progress.
     */
    public boolean isIdle() {
        return operationState == 0;
    }

    @Override
    public void connect() throws SnppException {
        super.connect();

        // StartTLS is sent as extended operation 10 with the fixed OID and an empty value. The
        // wait below ends only when the response handler moves the stage off 1, or the connection
        // drops.
        if (getSslStartMode() == 2) {
            extendedOid = START_TLS_OID;
            extendedValue = EMPTY_BYTES;

            // Stage 1 means the StartTLS response is awaited; processData sets 2 when the server
            // accepts, or 0 with lastError set when it refuses or answers with another OID.
            startTlsStage = 1;

            // Responses must be parsed during the wait, otherwise the stage could never change.
            setAcceptData(true);

            sendRequest(10);

            while (startTlsStage == 1) {
                if (isConnected()) {
                    doEvents();
                } else {
                    throw new SnppException(336, "Protocol error.");
                }
            }

            // Stage 0 carries the error that processData recorded.
            if (startTlsStage != 2) {
                raiseLastError();
            }
        }
    }

    /**
     * Called at the start of every action in runAction, after which stateFlags is also reset to 0.
     */
    @Override
    void clearState() {
        super.clearState();
        stateFlags = 0;
    }

    /**
     * Action 0 only pumps events; 1 to 10 are the operations listed in runAction's switch.
     */
    public void performAction(int pAction) throws SnppException {
        runAction(pAction);
    }

    private void runAction(int pAction) throws SnppException {
        // Action 0 runs doEvents without the busy check or the state reset below.
        if (pAction == 0) {
            doEvents();
        } else {
            // Enforce only one active command at a time.
            synchronized (lock) {
                // A second action while one is in progress fails at once with code 334 instead of
                // waiting.
                if (operationState != 0) {
                    throw new SnppException(334, "Busy performing current action.");
                }

                clearState();

                if (timeout == 0L) {
                    updateTimer();
                }

                // establish a connection if necessary
                if (!isConnected()) {
                    // bind and unbind commands might establish their own connection
                    if (pAction != 1 && pAction != 2) {
                        // The nested bind runs on the same thread and the lock is reentrant, so it
                        // passes the busy check while operationState is still 0; its finally block
                        // leaves the state at 0 before this call sets pAction. A failed bind
                        // raises its error here and the requested action is not started.
                        runAction(1);
                    }
                }

                operationState = pAction;
            }

            // Result fields are cleared so values from the previous action are not read after this
            // one.
            matchedDn = "";
            resultMessage = "";
            resultCode = 0;
            // The cookie is reset for each action, and the paging control is rebuilt with it.
            pagingCookie = EMPTY_BYTES;

            try {
                // Rebuilds the paging control from pageSize with the just-cleared cookie, so every
                // search starts from the first page.
                buildSortControl();

                switch (pAction) {
                    case 1: // bind
                        // The caller's accept-data setting is restored in the finally block; it is
                        // forced on so bind responses are parsed while writeRequest waits.
                        boolean bContExp = isAcceptData();

                        try {
                            if (!isConnected()) {
                                connect();
                            }

                            setAcceptData(true);

                            // A null token makes buildSaslResponse start a new exchange. Each pass
                            // sends the current token; while the server answers 14, processData
                            // stores its challenge in saslToken and the next pass builds the
                            // response from it. A simple bind runs again only if the server
                            // answers 14.
                            saslToken = null;
                            do {
                                buildSaslResponse();

                                sendRequest(pAction);
                            } while (isConnected() && resultCode == 14);
                        } finally {
                            setAcceptData(bContExp);
                        }
                        break;
                    case 2: // unbind
                        // Unbind gets no response, so the socket is closed right after sending;
                        // when not connected nothing is sent.
                        if (isConnected()) {
                            sendRequest(pAction);
                            closeSocket(false);
                        }
                        break;
                    case 3: // search
                    case 4: // modify
                    case 5: // modify DN
                    case 6: // add
                    case 7: // delete
                    case 8: // compare
                    case 9: // abandon
                    case 10: // extended operation
                        sendRequest(pAction);
                        break;
                }
            } finally {
                synchronized (lock) {
                    try {
                        if (lastError != null) {
                            // An error with code 201 also closes the connection before it is
                            // raised; a failure while closing is dropped so the original error is
                            // still the one reported.
                            if (lastError.getCode() == 201) {
                                try {
                                    closeConnection(false, true);
                                } catch (SnppException ex) {
                                    // ignore
                                }
                            }
                            raiseLastError();
                        }
                    } finally {
                        // operationState returns to 0 here even when raising the error throws, so
                        // the client does not stay busy.
                        operationState = 0;

                        if (timeout != 0L) {
                            updateTimer();
                        }
                    }
                }
            }
        }
    }

    private void buildSaslResponse() throws SnppException {
        // Builds the next outgoing token from the server token in saslToken, handed to the helpers
        // as Base64; an empty challenge is used on the first round. baseDn serves as the bind name
        // and also forms the authorization id. Mechanism 0 matches no case and leaves saslToken
        // null.
        String tClientResponse = null;
        String tServerChallenge = java.util.Base64.getEncoder().encodeToString(saslToken == null ? EMPTY_BYTES : saslToken);

        String authzid = "u:" + getBaseDn();

        switch (getAuthMechanism()) {
            case 1: // DIGEST-MD5
                // In the first transition, a new SASL client must be created.
                if (saslToken == null) {
                    saslClient = new DigestAuthenticator();
                    saslClient.setMode(1);
                    saslClient.setChallenge(tServerChallenge);

                    tClientResponse = saslClient.createFirstResponse(getBaseDn(), getRealm(), authzid);
                } else {
                    saslClient.setChallenge(tServerChallenge);

                    tClientResponse = saslClient.createNextResponse();
                }
                break;
            case 2: // Negotiate
                tClientResponse = buildAuth(
                    "Negotiate",
                    getBaseDn(),
                    getRealm(),
                    getRemoteHost(),
                    tServerChallenge
                );
                break;
            case 3: // Kerberos
                // Without a configured service principal, one is formed from the remote host, e.g.
                // host dir.example.com gives ldap/dir.example.com.
                String tServicePrincipalName = getServicePrincipal();

                if (tServicePrincipalName == null || tServicePrincipalName.length() == 0) {
                    tServicePrincipalName = "ldap/" + getRemoteHost();
                }
                tClientResponse = buildAuth(
                    "Kerberos",
                    getBaseDn(),
                    getRealm(),
                    tServicePrincipalName,
                    tServerChallenge
                );
                break;
        }

        // The helper's text response is turned back into bytes for the bind request; a null
        // response clears the token so no credentials element is written.
        if (tClientResponse != null) {
            saslToken = Codec.decodeFrom(tClientResponse, 0);
        } else {
            saslToken = null;
        }
    }

    /**
     * A pending message exists only when a timeout is set; it carries the id writeRequest is about
     * to use, so processData can mark it done. With timeout 0 nothing waits and results arrive as
     * events only.
     */
    private void sendRequest(int pAction) throws SnppException {
        pendingMessage = timeout != 0L ? new PendingMessage(nextMessageId) : null;

        writeRequest(pAction, pendingMessage);
    }

    private void writeRequest(int pAction, PendingMessage messageHandler) throws SnppException {
        // Response controls are cleared per request so they only reflect the latest response.
        responseControls.setSize(0);
        responseControlValues.setSize(0);

        int ctr;

        // *** build the message
        BerCodec message = new BerCodec();
        // body holds the protocol operation; controls is reused as scratch space for a search's
        // attribute list and a compare's assertion.
        BerCodec body = new BerCodec();
        BerCodec controls = new BerCodec();

        // message id
        message.writeInteger(nextMessageId++);

        // body
        switch (pAction) {
            case 1: // bind
                body.writeInteger(ldapVersion);
                body.writeOctetString(Codec.toBytes(baseDn));

                // Mechanism 0 writes realm as the credential under tag 128; any other writes a
                // nested element with the mechanism name and, when present, the token, under tag
                // 163.
                if (getAuthMechanism() == 0) {
                    body.writeBytes(Codec.toBytes(realm), 128);
                } else {
                    BerCodec tempBody3 = new BerCodec();
                    String tSaslMechanism = null;

                    switch (getAuthMechanism()) {
                        case 1:
                            tSaslMechanism = "DIGEST-MD5";
                            break;
                        case 2:
                            tSaslMechanism = "GSS-SPNEGO";
                            break;
                        case 3:
                            tSaslMechanism = "GSSAPI";
                            break;
                    }

                    // setAuthMechanism limits the mechanism to 0 through 3, so in this branch one
                    // of the three names is always chosen.
                    tempBody3.writeOctetString(Codec.toBytes(tSaslMechanism));

                    if (saslToken != null) {
                        tempBody3.writeOctetString(saslToken);
                    }

                    body.writeBytes(tempBody3.toBytes(), 163);
                }

                // make it an application tag
                body.setTag(96); // this is the tag of the entire body
                break;
            case 2: // unbind
                body.writeEmptyWithTag(66);
                break;
            case 3: // search
                DataBuffer tempLibStringBuffer;

                // base dn
                body.writeOctetString(Codec.toBytes(baseDn));

                // search scope
                body.writeEnumerated(searchScope);

                // dereferencing policy
                body.writeEnumerated(derefAliases);

                // size limit
                body.writeInteger(sizeLimit);

                // time limit
                body.writeInteger(timeLimit);

                // types only flag
                body.writeBoolean(!returnValues);

                // Replace \hh escapes in the filter with the bytes they stand for.
                byte[] rawFilterBytes = Codec.toBytes(searchFilter);

                // Each backslash consumes itself and the next two bytes, which are parsed as one
                // hex byte; all other bytes are copied. E.g. a backslash and two hex digits, 3
                // bytes, become 1 byte and ctr advances by 3 in total.
                tempLibStringBuffer = new DataBuffer();

                ctr = 0;
                while (ctr < rawFilterBytes.length) {
                    if (rawFilterBytes[ctr] == '\\') {
                        tempLibStringBuffer.append(TextCodec.parseHexByte(rawFilterBytes, ctr + 1));
                        ctr += 2;
                    } else {
                        tempLibStringBuffer.append(rawFilterBytes[ctr]);
                    }
                    ctr++;
                }

                // Parse and encode the filter.
                LdapFilterParser tempFilterParser = new LdapFilterParser(tempLibStringBuffer.getBytes(), 0);

                // search filter
                body.writeChild(tempFilterParser.getFilter());

                // list of attributes
                for (ctr = 0; ctr < getAttributeCount(); ctr++) {
                    // The stored attribute types name the attributes to return; only the types are
                    // sent and the values are ignored.
                    controls.writeOctetString(Codec.toBytes(getAttribute(ctr).getType()));
                }
                controls.setSequenceTag();

                body.writeChild(controls);

                // make it an application tag
                body.setTag(99);
                break;
            case 4: // modify
                // object dn
                body.writeOctetString(Codec.toBytes(baseDn));

                // append the sequence of changes
                body.writeChild(buildAttributeList(true));

                // make it an application tag
                body.setTag(102);
                break;
            case 5: // modify DN
                // object name
                body.writeOctetString(Codec.toBytes(baseDn));

                // new rdn
                body.writeOctetString(Codec.toBytes(compareValue));

                // delete old rdn
                body.writeBoolean(deleteOldRdn);

                // Tag 128 carries the new superior only when set, so a plain rename omits it.
                if (newSuperior.length() != 0) {
                    body.writeBytes(Codec.toBytes(newSuperior), 128);
                }

                // make it an application tag
                body.setTag(108);
                break;
            case 6: // add
                // dn
                body.writeOctetString(Codec.toBytes(baseDn));

                // append the list of attributes
                body.writeChild(buildAttributeList(false));

                // make it an application tag
                body.setTag(104);
                break;
            case 7: // delete
                // Delete writes the DN directly as the body's contents under tag 0x4a, with no
                // inner sequence.
                body.writeBytes(Codec.toBytes(baseDn), 0x4a);
                break;
            case 8: // compare
                // attribute value assertion
                controls.writeOctetString(Codec.toBytes(getAttribute(0).getType()));
                controls.writeOctetString(getAttribute(0).getValue());
                controls.setSequenceTag();

                body.writeOctetString(Codec.toBytes(baseDn));
                body.writeChild(controls);

                // make it an application tag
                body.setTag(110);
                break;
            case 9: // abandon
                // Abandon's body is just the target message id under tag 0x50.
                body.writeIntWithTag(abandonMessageId, 0x50);
                break;
            case 10: // extended operation
                // make it an application tag
                body.setTag(119);

                body.writeOctetString(extendedOid);
                body.writeOctetString(extendedValue);
                break;
        }

        message.writeChild(body);

        // controls
        BerCodec totalControls = null;

        // add in the paging and sort controls, if available
        if (pAction == 3 && (pagingControl.getTag() != 0 || sortControl.getTag() != 0)) {
            totalControls = new BerCodec();
            totalControls.writeChild(pagingControl);
            totalControls.writeChild(sortControl);
        }

        if (requestControls.size() > 0) {
            if (totalControls == null) {
                totalControls = new BerCodec();
            }

            // loop through controls
            for (ctr = 0; ctr < requestControls.size(); ctr++) {
                BerCodec tempControl = new BerCodec();

                tempControl.writeOctetString((byte[]) requestControls.elementAt(ctr));
                tempControl.writeBoolean(false); // not critical
                byte[] tempControlValue = (byte[]) requestControlValues.elementAt(ctr);
                // empty values are not sent
                if (tempControlValue.length > 0) {
                    tempControl.writeOctetString(tempControlValue);
                }
                tempControl.setSequenceTag();

                totalControls.writeChild(tempControl);
            }
        }

        if (totalControls != null) {
            // All controls go into one element tagged 0xa0 after the body; no element is written
            // when there are none.
            totalControls.setTag(0xa0);
            message.writeChild(totalControls);
        }

        message.setSequenceTag(); // this is the sequence which encloses the entire message once everything else has been serialized

        send(message.toBytes(), 0);

        if (pAction != 2) { // don't wait for a response from an unbind command
            // Without a pending message (timeout 0, or a next-page request from processData) this
            // returns right after sending.
            if (messageHandler != null) {
                while (!messageHandler.done) { // this handler will be notified once the message has been parsed
                    // The wait ends only when processData marks the handler done, or when the
                    // connection drops, which throws code 336.
                    if (!isConnected()) {
                        throw new SnppException(336, "Protocol error.");
                    }

                    doEvents();
                }
            }
        }
    }

    private BerCodec buildAttributeList(boolean pHasOperator) throws SnppException {
        // get the list of attributes
        BerCodec tAttributeList = new BerCodec();
        BerCodec tAttribute = null;
        int tOperator = -1;
        BerCodec tValueSet = null;

        for (int ctr = 0; ctr <= getAttributeCount(); ctr++) {
            if (ctr == getAttributeCount() || getAttribute(ctr).getType().length() > 0) {
                if (tValueSet != null) {
                    // write the enclosing elements for the previous attribute
                    tValueSet.setSetTag();
                    tAttribute.writeChild(tValueSet);
                    tAttribute.setSequenceTag();

                    // Write the enclosing elements for change.
                    if (tOperator != -1) {
                        BerCodec temp2 = new BerCodec();
                        temp2.writeIntWithTag(tOperator, 0xa);
                        temp2.writeChild(tAttribute);
                        temp2.setSequenceTag();
                        tAttributeList.writeChild(temp2);
                    } else {
                        tAttributeList.writeChild(tAttribute);
                    }
                }

                // start a new attribute
                tAttribute = new BerCodec();
                tValueSet = new BerCodec();

                // attribute description
                if (ctr < getAttributeCount()) {
                    tAttribute.writeOctetString(Codec.toBytes(getAttribute(ctr).getType()));

                    // The operator comes from the entry that starts the attribute; operators on
                    // its extra-value entries are not read.
                    if (pHasOperator) {
                        tOperator = getAttribute(ctr).getModOp();
                    } else {
                        tOperator = -1;
                    }
                }
            }

            if (ctr < getAttributeCount()) {
                // attribute value
                byte[] tVal = getAttribute(ctr).getValue();

                // empty values are skipped for operation 1 of a modify
                if (operationState == 4 && tOperator == 1) {
                    if (tVal == null || tVal.length <= 0) {
                        continue;
                    }
                }

                tValueSet.writeOctetString(tVal);
            }
        }

        // return the full list
        tAttributeList.setSequenceTag();

        return tAttributeList;
    }

    /**
     * Extracts one dn component from a fully qualified dn.
     */
    private String extractRdn(String pName) throws SnppException {
        // Returns the text up to the first comma outside the type and outside a quoted value: the
        // type part runs to the first '=', and commas inside double quotes are kept. E.g.
        // cn="a,b",dc=example gives cn="a,b"; a DN with no such comma comes back whole, and an
        // empty DN gives an empty string.
        String tSplitDn = "";
        boolean bInType = true;
        boolean bInValue = false;

        for (int ctr = 0; ctr < pName.length(); ctr++) {
            char tCurChar = pName.charAt(ctr);

            if (bInType) {
                if (tCurChar == '=') {
                    bInType = false;
                }

                tSplitDn += tCurChar;
            } else if (bInValue) {
                if (tCurChar == '"') {
                    bInValue = false;
                }

                tSplitDn += tCurChar;
            } else {
                if (tCurChar == '"') {
                    tSplitDn += tCurChar;
                    bInValue = true;
                } else if (tCurChar == ',') {
                    return tSplitDn;
                } else {
                    tSplitDn += tCurChar;
                }
            }
        }

        return tSplitDn;
    }

    private void parseAttributes(BerCodec pData) throws SnppException {
        // Rebuilds the attribute list from a search entry: each attribute's first value is stored
        // with its type and each further value with an empty type, the grouping buildAttributeList
        // reads. Reading past the end throws code 0x1bf, which ends both loops; other errors
        // propagate.
        attributes = new Vector();

        int ctr = 0;
        while (true) {
            // For each attribute.
            BerCodec tAttributeSeq;

            try {
                tAttributeSeq = pData.readNestedAt(ctr);
            } catch (SnppException ex) {
                if (ex.getCode() == 0x1bf) {
                    break;
                }
                throw ex;
            }

            // Set of attribute values.
            BerCodec tValueSet = tAttributeSeq.readNestedAt(1);

            // An attribute with no values is stored with an empty value.
            byte[] tVal = EMPTY_BYTES;

            try {
                // get the first value
                tVal = tValueSet.readBytesAt(0);
            } catch (SnppException ex) {
            }

            // The cap counts stored entries, not attributes. E.g. with a cap of 2, cn with values
            // a, b, c stores cn:a and '':b; c is still read so the end of the set is found, but it
            // is dropped, and later attributes store nothing.
            if (maxAttributeCount == -1 || attributes.size() < maxAttributeCount) {
                attributes.add(
                    new AttributeData(
                        Codec.toText(tAttributeSeq.readBytesAt(0)),
                        tVal,
                        0
                    )
                );
            }

            int ctrAttributeValue = 1;
            while (true) {
                try {
                    if (maxAttributeCount == -1 || attributes.size() < maxAttributeCount) {
                        attributes.add(
                            new AttributeData(
                                "",
                                tValueSet.readBytesAt(ctrAttributeValue),
                                0
                            )
                        );
                        ctrAttributeValue++;
                    } else {
                        tValueSet.readBytesAt(ctrAttributeValue);
                        ctrAttributeValue++;
                    }
                } catch (SnppException ex) {
                    if (ex.getCode() == 0x1bf) {
                        // end of value set
                        break;
                    }
                    throw ex;
                }
            }

            ctr++;
        }
    }

    /**
     * The index must lie in 0 to count-1, otherwise checkAttributeIndex throws code 0xca.
     */
    public AttributeData getAttribute(int valueIndex) throws SnppException {
        checkAttributeIndex(valueIndex);

        return (AttributeData) attributes.elementAt(valueIndex);
    }

    void checkAttributeIndex(int pIndex) throws SnppException {
        if (pIndex < 0 || pIndex >= attributes.size()) {
            throw new SnppException(0xca, "Invalid LDAPAttributeIndex.");
        }
    }

    /**
     * Returns the field itself, so changes made through it change what later requests send.
     */
    public Vector getAttributes() {
        return attributes;
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public Vector getReferrals() {
        return referrals;
    }

    public String getBaseDn() {
        return baseDn;
    }

    public void setBaseDn(String value) {
        baseDn = value == null ? "" : value;
    }

    public boolean isDeleteOldRdn() {
        return deleteOldRdn;
    }

    public void setDeleteOldRdn(boolean value) {
        deleteOldRdn = value;
    }

    /**
     * Returns the id the next request will use, not the id of the last one sent.
     */
    public int getMessageId() {
        return nextMessageId;
    }

    /**
     * Changes the id of the next request; it is not checked against ids still awaiting replies.
     */
    public void setMessageId(int value) {
        nextMessageId = value;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String value) {
        realm = value == null ? "" : value;
    }

    /**
     * Values outside 0 to 3 fall back to 0; e.g. 7 or -1 selects mechanism 0, which sends realm as
     * a plain bind credential.
     */
    @Override
    public void setAuthMechanism(int authenticationScheme) {
        super.setAuthMechanism(
            (
                authenticationScheme < 0 ||
                authenticationScheme >= 4
            ) ? 0 : authenticationScheme
        );
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getMatchedDn() {
        return matchedDn;
    }

    public int getDerefAliases() {
        return derefAliases;
    }

    public void setDerefAliases(int value) {
        derefAliases = value;
    }

    public boolean isReturnValues() {
        return returnValues;
    }

    public void setReturnValues(boolean value) {
        returnValues = value;
    }

    public int getSearchScope() {
        return searchScope;
    }

    public void setSearchScope(int value) {
        searchScope = value;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(int value) {
        sizeLimit = value;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int value) {
        timeLimit = value;
    }

    /**
     * Host and port accessors are aliases for the inherited remote host and port.
     */
    public String getHostName() {
        return getRemoteHost();
    }

    public void setHostName(String value) throws SnppException {
        setRemoteHost(value);
    }

    public int getPort() {
        return getRemotePort();
    }

    public void setPort(int value) throws SnppException {
        setRemotePort(value);
    }

    /**
     * Parses a string of OIDs, each optionally followed by an encoded value.
     */
    public void parseControls(String text, Vector oids, Vector values) throws SnppException {
        // Reads whitespace-separated tokens in pairs, an OID then a value decoded by the
        // TextCodec; a final OID with no value gets an empty value. E.g. oid1 v1 oid2 gives oid1
        // with decoded v1 and oid2 with an empty value. Both vectors are emptied first, so the
        // text replaces any earlier list.
        StringTokenizer tControlStringTokenizer = new StringTokenizer(text);

        TextCodec tParser = new TextCodec(null, lock);
        tParser.setFormat(8);

        oids.setSize(0);
        values.setSize(0);
        while (tControlStringTokenizer.hasMoreTokens()) {
            String tOIDString = tControlStringTokenizer.nextToken();

            byte[] tValue = EMPTY_BYTES;
            if (tControlStringTokenizer.hasMoreTokens()) {
                tParser.setEncoded(Codec.toBytes(tControlStringTokenizer.nextToken()));
                tParser.convert(1);

                tValue = tParser.getDecoded();
            }

            oids.addElement(Codec.toBytes(tOIDString));
            values.addElement(tValue);
        }
    }

    /**
     * Formats a set of OIDs and values as a string; empty values are written as "-".
     */
    public String formatControls(Vector oids, Vector values) throws SnppException {
        // Writes each OID followed by its value encoded by the TextCodec, with pairs separated by
        // spaces; both vectors are read at each index, so they must be the same length.
        StringBuffer tControlStringBuffer = new StringBuffer();

        TextCodec tParser = new TextCodec(null, lock);
        tParser.setFormat(8);

        for (int ctr = 0; ctr < oids.size(); ctr++) {
            tParser.setDecoded((byte[]) values.elementAt(ctr));
            tParser.convert(2);

            // write the control into the string buffer
            if (ctr > 0) {
                tControlStringBuffer.append(' ');
            }
            tControlStringBuffer.append(Codec.toText((byte[]) oids.elementAt(ctr)));
            tControlStringBuffer.append(' ');

            // The values are raw bytes; write them encoded.
            byte[] tValue = tParser.getEncoded();
            tControlStringBuffer.append(tValue.length > 0 ? Codec.toText(tValue) : "-");
        }

        return tControlStringBuffer.toString();
    }

    public String getControlSpec() {
        return controlSpec;
    }

    /**
     * Changes the sort control that will be sent to the server.
     */
    public void setControlSpec(String controlSpec) throws SnppException {
        // Each whitespace-separated token is one sort key of the form [-]attribute[/rule]: a
        // leading '-' sets the reverse flag and the text after the first '/' becomes the ordering
        // rule. E.g. -sn/r cn gives sn reversed with rule r, then cn forward. The reverse flag is
        // written for every key, false included. An empty spec leaves sortControl empty.
        this.sortControl = new BerCodec();
        this.controlSpec = Codec.normalize(controlSpec).trim();

        // return now if no control spec found
        if (this.controlSpec.length() == 0) {
            return;
        }

        // separate out the tokens; each one is a sort key
        StringTokenizer tControlStringTokenizer = new StringTokenizer(Codec.normalize(this.controlSpec).trim());

        BerCodec tempSequence = new BerCodec();

        // add the sort key sequences
        while (tControlStringTokenizer.hasMoreTokens()) {
            String tCurrentToken = tControlStringTokenizer.nextToken();

            // Each sort key sequence looks like:
            //  SEQUENCE {
            //    attrReq AttributeDescription,
            //    orderingRule [0]
            //      MatchingRuleId OPTIONAL,
            //    reverseOrder [1] BOOLEAN DEFAULT FALSE }
            String tProperty = null;
            boolean bReverse = tCurrentToken.startsWith("-");
            if (bReverse) {
                tCurrentToken = tCurrentToken.substring(1);
            }
            int tIndexOfSlash = tCurrentToken.indexOf("/");
            if (tIndexOfSlash != -1) {
                tProperty = tCurrentToken.substring(tIndexOfSlash + 1);
                tCurrentToken = tCurrentToken.substring(0, tIndexOfSlash);
            }
            // append the sort key sequence
            BerCodec tempControl = new BerCodec();
            tempControl.writeOctetString(Codec.toAsciiBytes(tCurrentToken));
            // append the optional ordering rule
            if (tProperty != null) {
                tempControl.writeBytes(Codec.toAsciiBytes(tProperty), 0x80);
            }
            // append the reverseOrder flag
            tempControl.writeBooleanWithTag(bReverse, 0x81);
            tempControl.setSequenceTag();
            tempSequence.writeChild(tempControl);
        }
        tempSequence.setSequenceTag();

        // The control is the OID, criticality false, and the encoded key sequence as an octet
        // string value.
        this.sortControl.writeOctetString(SORT_REQUEST_OID);
        this.sortControl.writeBoolean(false); // not critical
        this.sortControl.writeOctetString(tempSequence.toBytes());
        this.sortControl.setSequenceTag();
    }

    /**
     * Builds the paged results control from pageSize and the current cookie; a page size of 0
     * leaves pagingControl empty so no paging is requested. runAction calls it with an empty
     * cookie, and processData calls it again with the server's cookie to ask for the next page.
     */
    void buildSortControl() throws SnppException {
        this.pagingControl = new BerCodec();

        if (pageSize == 0) {
            return;
        }

        BerCodec tempPagingTree = new BerCodec();

        tempPagingTree.writeInteger(pageSize);
        tempPagingTree.writeOctetString(pagingCookie);

        tempPagingTree.setSequenceTag();

        pagingControl.writeOctetString(PAGED_RESULTS_OID);
        pagingControl.writeBoolean(false); // not critical
        pagingControl.writeOctetString(tempPagingTree.toBytes());

        pagingControl.setSequenceTag();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Changing the page size restarts paging from the first page.
     */
    public void setPageSize(int value) throws SnppException {
        pageSize = value;
        pagingCookie = EMPTY_BYTES;

        buildSortControl();
    }

    void parseResponseControls(BerCodec controls) {
        // Parse the controls; if they're paged results replace the paged results cookie.
        try {
            byte[] tControlOid;
            BerCodec tControlValue = null;

            // Reads controls until readNestedAt throws past the last one, which the outer catch
            // absorbs. A second element with tag 1 is taken as the criticality flag, so the value
            // is the third element; otherwise it is the second. A missing value gives an empty
            // byte array.
            int ctr = 0;
            while (true) {
                BerCodec tNextControl = controls.readNestedAt(ctr);

                tControlOid = tNextControl.readBytesAt(0);

                // the second element may be the criticality flag
                try {
                    tControlValue = tNextControl.readNestedAt(1);
                } catch (SnppException ex) {
                }

                int tControlValueIndex;
                if (tControlValue != null && tControlValue.getTag() == 1) {
                    tControlValueIndex = 2;

                    try {
                        tControlValue = tNextControl.readNestedAt(2);
                    } catch (SnppException ex) {
                    }
                } else {
                    tControlValueIndex = 1;
                }

                byte[] tControlValueRaw = tControlValue != null ? tNextControl.readBytesAt(tControlValueIndex) : EMPTY_BYTES;

                try {
                    // For paged results the cookie is the second element of the value; the control
                    // is reported only when this client did not request paging, because
                    // processData then uses the cookie itself.
                    if (java.util.Arrays.equals(tControlOid, PAGED_RESULTS_OID)) {
                        // keep the cookie for the next page
                        tControlValue.trimToRemaining();
                        pagingCookie = tControlValue.readBytesAt(1);

                        // only report the control when paging was not requested
                        if (pagingControl.getTag() == 0) {
                            responseControls.addElement(tControlOid);
                            responseControlValues.addElement(tControlValueRaw);
                        }
                    } else {
                        // Store the Control OID & value.
                        responseControls.addElement(tControlOid);
                        responseControlValues.addElement(tControlValueRaw);
                    }
                } catch (SnppException ex) {
                }

                ctr++;
            }
        } catch (SnppException ex) {
        }
    }

    /**
     * Parses a sequence of referral URLs and stores them on the referral list.
     */
    private void parseReferrals(int pContinueEvent, BerCodec referrals, int pMessageId) {
        // Clears the list, then reads URLs until readBytesAt throws past the last one, which ends
        // the loop through the catch. For a search result reference (0x73) each URL also fires a
        // reference event, plus a search result event with the URL as DN when followReferrals is
        // on.
        try {
            this.referrals.clear();

            int ctr = 0;
            while (true) {
                String tReferral = Codec.toText(referrals.readBytesAt(ctr));
                this.referrals.add(new ReferenceData(tReferral));

                if (pContinueEvent == 0x73) { // search result reference
                    fireSearchResultReference(pMessageId, tReferral);

                    if (followReferrals) {
                        fireSearchResult(pMessageId, tReferral);
                    }
                }
                ctr++;
            }
        } catch (SnppException ex) {
        }
    }

    @Override
    public void processData(byte[] pBuffer, boolean pEndOfStream) {
        // Append the received data to the receive buffer.
        receiveBuffer.appendBytes(pBuffer);

        try {
            // Messages are handled in arrival order until the buffer has no more; an error while
            // parsing goes to handleError and ends this pass.
            while (receiveBuffer.hasMore()) {
                if (!isAcceptData()) {
                    return;
                }

                // Each pass takes one complete message off the receive buffer. While secure mode
                // is off, the loop returns first and leaves the bytes buffered;
                // setAcceptData(true) replays them by calling this method with no new data.
                BerCodec tReceivedMessage = receiveBuffer.readOptional();

                // Each message starts with its id, which is used for the filter below and passed
                // to every event fired.
                int tMessageId = tReceivedMessage.readIntAt(0);

                // When this option is on and a reply is awaited, each message whose id differs,
                // or that arrives after the awaited reply is done, is skipped.
                if (ignoreUnidentifiedPackets) {
                    // if we're waiting for a specific message
                    if (pendingMessage != null) {
                        // we ignore all messages except for the one we're waiting for
                        if (pendingMessage.messageId != tMessageId || pendingMessage.done) {
                            continue;
                        }
                    }
                }

                // The second element is the protocol operation, and its tag selects the handling
                // below.
                BerCodec tReceivedMessageBody = tReceivedMessage.readNestedAt(1);
                int tTag = tReceivedMessageBody.getTag();

                switch (tTag) {
                    case 0x61: // bind response
                    case 0x67: // modify response
                    case 0x69: // add response
                    case 0x6b: // delete response
                    case 0x6d: // modify DN response
                    case 0x6f: // compare response
                    case 0x65: // search result done
                        // handle result
                        resultCode = tReceivedMessageBody.readIntAt(0);
                        matchedDn = Codec.toText(tReceivedMessageBody.readBytesAt(1));
                        resultMessage = Codec.toText(tReceivedMessageBody.readBytesAt(2));
                        if (resultMessage.length() == 0) { // default to standard string message if not sent
                            resultMessage = resultText(resultCode);
                        }

                        if (resultCode == 14) { // SASL bind in progress; contains a sasl token
                            // Marking the message done lets the bind loop in runAction send the
                            // next SASL round; no result event is fired for this step.
                            saslToken = tReceivedMessageBody.readBytesAt(3);
                            if (pendingMessage != null) {
                                pendingMessage.done = true;
                            }
                            break;
                        }

                        try {
                            // Referrals at element 3 are optional; when absent the read fails and
                            // the exception is ignored.
                            parseReferrals(0x65, tReceivedMessageBody.readNestedAt(3), tMessageId);
                        } catch (Exception ex) {
                        }

                        // Search done is finished after the switch, where paging is checked.
                        if (tTag != 0x65) {
                            fireResult(tMessageId, matchedDn, resultCode, resultMessage);
                            referrals = new Vector();

                            if (pendingMessage != null) {
                                pendingMessage.done = true;
                            }
                        }
                        break;
                    case 0x73: // search result reference
                        parseReferrals(0x73, tReceivedMessageBody, tMessageId);
                        break;
                    case 0x64: // search result entry
                        // Each entry overwrites matchedDn and the attribute list, so listeners
                        // must read them inside the search result event before the next entry
                        // replaces them.
                        matchedDn = Codec.toText(tReceivedMessageBody.readBytesAt(0));

                        // sequence of attributes
                        parseAttributes(tReceivedMessageBody.readNestedAt(1));

                        fireSearchResult(tMessageId, matchedDn);
                        break;
                    case 0x78: // extended response
                        // handle result
                        resultCode = tReceivedMessageBody.readIntAt(0);
                        matchedDn = Codec.toText(tReceivedMessageBody.readBytesAt(1));
                        resultMessage = Codec.toText(tReceivedMessageBody.readBytesAt(2));
                        if (resultMessage.length() == 0) { // default to standard string message if not sent
                            resultMessage = resultText(resultCode);
                        }

                        try {
                            // OID and value are optional in an extended response; missing ones
                            // become empty.
                            extendedOid = tReceivedMessageBody.readBytesAt(3);
                        } catch (SnppException ex) {
                            extendedOid = EMPTY_BYTES;
                        }

                        try {
                            extendedValue = tReceivedMessageBody.readBytesAt(4);
                        } catch (SnppException ex) {
                            extendedValue = EMPTY_BYTES;
                        }

                        // During StartTLS the response is consumed here and no extended response
                        // event fires. An empty OID is accepted; a different OID or a non-zero
                        // code records error 336 and stage 0, which connect then raises.
                        if (startTlsStage == 1) {
                            if (extendedOid.length != 0 && !java.util.Arrays.equals(extendedOid, START_TLS_OID)) {
                                setLastError((Exception) new SnppException(336, "Protocol error."));
                                startTlsStage = 0;
                            } else if (resultCode != 0) {
                                String errorMessage = "Cannot establish secure connection. Server error code [" + resultCode + "]";

                                setLastError((Exception) new SnppException(336, errorMessage));
                                startTlsStage = 0;
                            } else {
                                // begin a TLS handshake
                                closeSocket();

                                startTlsStage = 2;
                            }

                            // clear values
                            extendedOid = extendedValue = EMPTY_BYTES;
                        } else {
                            fireExtendedResponse(tMessageId, matchedDn, resultCode, resultMessage, Codec.toText(extendedOid), extendedValue);
                        }

                        if (pendingMessage != null) {
                            pendingMessage.done = true;
                        }
                        break;
                    default:
                        // An unknown tag is recorded as error 336 and reported through
                        // handleError; the loop then goes on with the next message.
                        resultCode = 336;
                        resultMessage = "unknown response type: " + tReceivedMessageBody.getTag() + ".";
                        setLastError((Exception) new SnppException(336, "LDAP protocol error. " + resultMessage));
                        handleError(lastError);
                        break;
                }

                if (tTag == 0x65) {
                    // The cookie is cleared first so only a cookie in this message's own controls
                    // signals another page.
                    pagingCookie = EMPTY_BYTES;

                    // a paging control may be used to indicate a partial result set
                    try {
                        parseResponseControls(tReceivedMessage.readNestedAt(2));
                    } catch (SnppException ex) {
                    }

                    if (pagingCookie.length > 0) {
                        // the listener may mark this page as the last one
                        boolean[] tLastPagePtr = new boolean[1];
                        tLastPagePtr[0] = false;

                        fireSearchPage(tMessageId, matchedDn, resultCode, resultMessage, tLastPagePtr);

                        // The next page is requested automatically only when this client asked for
                        // paging and the listener did not stop it; that request is sent without
                        // waiting, and its results arrive through this same method. Otherwise the
                        // original search is marked done.
                        if (pagingControl.getTag() != 0 && !tLastPagePtr[0]) {
                            // request the next page with the new paging cookie
                            buildSortControl();

                            writeRequest(0x03, (PendingMessage) null);
                        } else {
                            if (pendingMessage != null) {
                                pendingMessage.done = true;
                            }
                        }
                    } else { // last search result
                        // No cookie means the search is finished: the complete event fires with
                        // the final result, then the referrals are reset.
                        fireSearchComplete(tMessageId, matchedDn, resultCode, resultMessage);

                        referrals = new Vector();

                        if (pendingMessage != null) {
                            pendingMessage.done = true;
                        }
                    }
                } else if (tTag == 0x61 || tTag == 0x67 || tTag == 0x69 || tTag == 0x6b || tTag == 0x6d || tTag == 0x6f) {
                    // Other result responses also carry controls at element 2; search entries and
                    // references do not have their controls read.
                    try {
                        parseResponseControls(tReceivedMessage.readNestedAt(2));
                    } catch (SnppException ex) {
                    }
                }
            }
        } catch (SnppException ex) {
            handleError(ex);
        }

        // Bytes already consumed are dropped from the buffer after each pass.
        receiveBuffer.compact();
    }

    @Override
    public void fireConnected(int statusCode, String statusMessage) {
        // The listener is read once into a local so the null check and the call use the same
        // reference even if setListener runs at the same time.
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireConnected(statusCode, statusMessage);
        }
    }

    @Override
    public void fireConnectionStatus(String host, int port, String statusCode, String statusMessage) {
        // Only host, port and status code are forwarded; statusMessage is not passed on.
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireConnectionStatus(host, port, statusCode);
        }
    }

    @Override
    public void fireDisconnected(int statusCode, String statusMessage) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireDisconnected(statusCode, statusMessage);
        }
    }

    @Override
    public void fireError(int errorCode, String message) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireError(errorCode, message);
        }
    }

    /**
     * Fired for every result response except search done, after the result fields have been set.
     */
    public void fireResult(int messageId, String matchedDn, int resultCode, String diagnosticMessage) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireResult(messageId, matchedDn, resultCode, diagnosticMessage);
        }
    }

    public void fireSearchResult(int messageId, String objectDn) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireSearchResult(messageId, objectDn);
        }
    }

    public void fireSearchResultReference(int messageId, String referral) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireSearchResultReference(messageId, referral);
        }
    }

    public void fireSearchComplete(int messageId, String matchedDn, int resultCode, String diagnosticMessage) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireSearchComplete(messageId, matchedDn, resultCode, diagnosticMessage);
        }
    }

    /**
     * lastPage works in both directions: setting element 0 to true stops the automatic request for
     * the next page.
     */
    public void fireSearchPage(int messageId, String matchedDn, int resultCode, String diagnosticMessage, boolean[] lastPage) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireSearchPage(messageId, matchedDn, resultCode, diagnosticMessage, lastPage);
        }
    }

    /**
     * Not fired during StartTLS; oid is empty text when the response carried none.
     */
    public void fireExtendedResponse(int messageId, String matchedDn, int resultCode, String diagnosticMessage, String oid, byte[] data) {
        ClientListener tEventListener = eventListener;

        if (tEventListener != null) {
            tEventListener.fireExtendedResponse(messageId, matchedDn, resultCode, diagnosticMessage, oid, data);
        }
    }

    /**
     * Gives the default text for a result code when the server sends no message; codes not listed,
     * such as 9 or 14, return an empty string.
     */
    static String resultText(int pResultCode) {
        switch (pResultCode) {
            case 0x00:
                return "[ok]";
            case 0x01:
                return "[operations error]";
            case 0x02:
                return "[protocol error]";
            case 0x03:
                return "[time limit exceeded]";
            case 0x04:
                return "[size limit exceeded]";
            case 0x05:
                return "[false]";
            case 0x06:
                return "[true]";
            case 0x07:
                return "[auth method not supported]";
            case 0x08:
                return "[strong auth required]";
            case 0x10:
                return "[no such attribute]";
            case 0x11:
                return "[undefined attribute type]";
            case 0x12:
                return "[inappropriate matching]";
            case 0x13:
                return "[constraint violation]";
            case 0x14:
                return "[attribute or value exists]";
            case 0x15:
                return "[invalid attribute syntax]";
            case 0x20:
                return "[no such object]";
            case 0x21:
                return "[alias problem]";
            case 0x22:
                return "[invalid dn syntax]";
            case 0x23:
                return "[is leaf]";
            case 0x24:
                return "[alias dereferencing problem]";
            case 0x30:
                return "[inappropriate authentication]";
            case 0x31:
                return "[invalid credentials]";
            case 0x32:
                return "[insufficient access rights]";
            case 0x33:
                return "[busy]";
            case 0x34:
                return "[unavailable]";
            case 0x35:
                return "[unwilling to perform]";
            case 0x36:
                return "[loop detect]";
            case 0x40:
                return "[naming violation]";
            case 0x41:
                return "[object class violation]";
            case 0x42:
                return "[not allowed on non leaf]";
            case 0x43:
                return "[not allowed on rdn]";
            case 0x44:
                return "[entry already exists]";
            case 0x45:
                return "[object class mods prohibited]";
            case 0x50:
                return "[other]";
            default:
                return "";
        }
    }
}
