/*
 * Gives the three SnppEventListener callbacks below empty bodies.
 */
package teltetix;

public class DefaultSnppEventListener implements SnppEventListener {
  public void PITrail(SnppPITrailEvent event) { ; }

  public void connectionStatus(SnppConnectionStatusEvent event) { ; }

  public void error(SnppErrorEvent event) { ; }

}
