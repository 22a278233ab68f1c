package teltetix;

import java.util.EventListener;

// This interface must be implemented by the user to receive events from the component.
public interface ImapEventListener extends EventListener {
	/**
	 * Called with protocol trace data.
	 */
	public void PITrail(ImapPITrailEvent e);
	public void connectionStatus(ImapConnectionStatusEvent e);
	public void endTransfer(ImapEndTransferEvent e);
	public void error(ImapErrorEvent e);
	public void header(ImapHeaderEvent e);
	public void mailboxACL(ImapMailboxACLEvent e);
	public void mailboxList(ImapMailboxListEvent e);
	public void messageInfo(ImapMessageInfoEvent e);
	public void messagePart(ImapMessagePartEvent e);
	public void startTransfer(ImapStartTransferEvent e);
	public void transfer(ImapTransferEvent e);
}; // end public interface ImapEventListener
