/*
 * Declares the callbacks a Rest listener receives: connection lifecycle notices, HTTP-level ones
 * for headers, cookies, redirects, status and meta data, and SAX-style parse notices for elements,
 * text, comments, processing instructions and prefix mappings.
 */
package teltetix;

import java.util.EventListener;

/**
 * Every one of the nineteen methods is abstract with no default body, so an implementer must
 * define all of them, even the ones it ignores.
 */
public interface RestEventListener extends EventListener {
  public abstract void PI(RestPIEvent event);

  public abstract void characters(RestCharactersEvent event);

  public abstract void comment(RestCommentEvent event);

  public abstract void connected(RestConnectedEvent event);

  public abstract void connectionStatus(RestConnectionStatusEvent event);

  public abstract void disconnected(RestDisconnectedEvent event);

  public abstract void endElement(RestEndElementEvent event);

  public abstract void endPrefixMapping(RestEndPrefixMappingEvent event);

  public abstract void error(RestErrorEvent event);

  public abstract void evalEntity(RestEvalEntityEvent event);

  public abstract void header(RestHeaderEvent event);

  public abstract void ignorableWhitespace(RestIgnorableWhitespaceEvent event);

  public abstract void meta(RestMetaEvent event);

  public abstract void redirect(RestRedirectEvent event);

  public abstract void setCookie(RestSetCookieEvent event);

  public abstract void specialSection(RestSpecialSectionEvent event);

  public abstract void startElement(RestStartElementEvent event);

  public abstract void startPrefixMapping(RestStartPrefixMappingEvent event);

  public abstract void status(RestStatusEvent event);

}
