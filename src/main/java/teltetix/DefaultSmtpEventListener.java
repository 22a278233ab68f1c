/*
 * Gives each SmtpEventListener callback shown an empty body, so a subclass overrides only the ones
 * it needs, such as transfer or expand.
 */
package teltetix;

public class DefaultSmtpEventListener implements SmtpEventListener {
  public void PITrail(SmtpPITrailEvent event) { ; }

  public void connectionStatus(SmtpConnectionStatusEvent event) { ; }

  public void endTransfer(SmtpEndTransferEvent event) { ; }

  public void error(SmtpErrorEvent event) { ; }

  public void expand(SmtpExpandEvent event) { ; }

  public void startTransfer(SmtpStartTransferEvent event) { ; }

  public void transfer(SmtpTransferEvent event) { ; }

}
