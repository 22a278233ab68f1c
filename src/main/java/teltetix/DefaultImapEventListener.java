package teltetix;

/** 
 * This class is an adapter for the ImapEventListener interface.
 */
public 
class DefaultImapEventListener implements ImapEventListener {
    /**
       Traces the commands sent to the server.
     */
    public void PITrail(ImapPITrailEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(ImapConnectionStatusEvent e) { return; }

    /**
       Fired when the current message or message part finishes.
     */
    public void endTransfer(ImapEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(ImapErrorEvent e) { return; }

    /**
       Fired every time a header line comes in.
     */
    public void header(ImapHeaderEvent e) { return; }

    /**
       Fired for each ACL list item when the mailbox access control list is received.
     */
    public void mailboxACL(ImapMailboxACLEvent e) { return; }

    /**
       Fired once for each mailbox in the command response.
     */
    public void mailboxList(ImapMailboxListEvent e) { return; }

    /**
       Fired for each message in the command response.
     */
    public void messageInfo(ImapMessageInfoEvent e) { return; }

    /**
       Fired during message retrieval for each message part.
     */
    public void messagePart(ImapMessagePartEvent e) { return; }

    /**
       Fired just before transfer of a part begins.
     */
    public void startTransfer(ImapStartTransferEvent e) { return; }

    /**
       Fired while a message or message part is received.
     */
    public void transfer(ImapTransferEvent e) { return; }
}
