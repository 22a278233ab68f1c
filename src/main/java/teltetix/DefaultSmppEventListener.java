/*
 * Gives each SmppEventListener callback shown an empty body. A subclass can override, for example,
 * only messageIn or messageStatus and ignore the rest.
 */
package teltetix;

public class DefaultSmppEventListener implements SmppEventListener {
  public void PITrail(SmppPITrailEvent event) { ; }

  public void connected(SmppConnectedEvent event) { ; }

  public void connectionStatus(SmppConnectionStatusEvent event) { ; }

  public void disconnected(SmppDisconnectedEvent event) { ; }

  public void error(SmppErrorEvent event) { ; }

  public void messageIn(SmppMessageInEvent event) { ; }

  public void messageStatus(SmppMessageStatusEvent event) { ; }

}
