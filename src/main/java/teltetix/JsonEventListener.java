/*
 * Listener with twelve callbacks covering connection, header, redirect, cookie, status, element,
 * character and whitespace events.
 */
package teltetix;

import java.util.EventListener;

public interface JsonEventListener extends EventListener {
  /**
   * Each method takes exactly its own event class, so adding a callback forces every implementer
   * to change.
   */
  public void characters(JsonCharactersEvent e);
  public void connected(JsonConnectedEvent e);
  public void connectionStatus(JsonConnectionStatusEvent e);
  public void disconnected(JsonDisconnectedEvent e);
  public void endElement(JsonEndElementEvent e);
  public void error(JsonErrorEvent e);
  public void header(JsonHeaderEvent e);
  public void ignorableWhitespace(JsonIgnorableWhitespaceEvent e);
  public void redirect(JsonRedirectEvent e);
  public void setCookie(JsonSetCookieEvent e);
  public void startElement(JsonStartElementEvent e);
  public void status(JsonStatusEvent e);
}
