/*
 * Gives each PopEventListener callback listed here an empty body. A subclass can then override
 * just the POP events it handles, such as header or transfer, and the others do nothing.
 */
package teltetix;

public class DefaultPopEventListener implements PopEventListener {
  public void PITrail(PopPITrailEvent event) { ; }

  public void connectionStatus(PopConnectionStatusEvent event) { ; }

  public void endTransfer(PopEndTransferEvent event) { ; }

  public void error(PopErrorEvent event) { ; }

  public void header(PopHeaderEvent event) { ; }

  public void messageList(PopMessageListEvent event) { ; }

  public void startTransfer(PopStartTransferEvent event) { ; }

  public void transfer(PopTransferEvent event) { ; }

}
