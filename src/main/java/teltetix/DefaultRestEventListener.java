/*
 * Gives each RestEventListener callback declared below an empty body. These run from connection
 * events such as connected, redirect and setCookie to parse events such as startElement and
 * characters, so a subclass overrides only what it uses.
 */
package teltetix;

/**
 * There are no fields and no state between calls, so a subclass that pairs startElement with
 * endElement, or startPrefixMapping with endPrefixMapping, must track nesting itself.
 */
public class DefaultRestEventListener implements RestEventListener {
  public void PI(RestPIEvent event) { ; }

  public void characters(RestCharactersEvent event) { ; }

  public void comment(RestCommentEvent event) { ; }

  public void connected(RestConnectedEvent event) { ; }

  public void connectionStatus(RestConnectionStatusEvent event) { ; }

  public void disconnected(RestDisconnectedEvent event) { ; }

  public void endElement(RestEndElementEvent event) { ; }

  public void endPrefixMapping(RestEndPrefixMappingEvent event) { ; }

  public void error(RestErrorEvent event) { ; }

  public void evalEntity(RestEvalEntityEvent event) { ; }

  public void header(RestHeaderEvent event) { ; }

  public void ignorableWhitespace(RestIgnorableWhitespaceEvent event) { ; }

  public void meta(RestMetaEvent event) { ; }

  public void redirect(RestRedirectEvent event) { ; }

  public void setCookie(RestSetCookieEvent event) { ; }

  public void specialSection(RestSpecialSectionEvent event) { ; }

  public void startElement(RestStartElementEvent event) { ; }

  public void startPrefixMapping(RestStartPrefixMappingEvent event) { ; }

  public void status(RestStatusEvent event) { ; }

}
