package teltetix;

/** 
 * This class is an adapter for the JsonEventListener interface.
 */
public 
class DefaultJsonEventListener implements JsonEventListener {
    /**
       Fired whenever another part of the current JSON element's value is available.
     */
    public void characters(JsonCharactersEvent e) { return; }

    /**
       Fires when a connection is established (or fails).
     */
    public void connected(JsonConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(JsonConnectionStatusEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(JsonDisconnectedEvent e) { return; }

    /**
       Fired at the end of each JSON element.
     */
    public void endElement(JsonEndElementEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(JsonErrorEvent e) { return; }

    /**
       Retrieves the headers as they are parsed.
     */
    public void header(JsonHeaderEvent e) { return; }

    /**
       Fired whenever ignorable whitespace is available that is not part of a JSON element's value.
     */
    public void ignorableWhitespace(JsonIgnorableWhitespaceEvent e) { return; }

    /**
       Fires when the server initiates a redirect.
     */
    public void redirect(JsonRedirectEvent e) { return; }

    /**
       Fired when the server sends a cookie to the client.
     */
    public void setCookie(JsonSetCookieEvent e) { return; }

    /**
       Fired whenever a JSON element begins processing.
     */
    public void startElement(JsonStartElementEvent e) { return; }

    /**
       Retrieve the status line, which is the first line of the server's response.
     */
    public void status(JsonStatusEvent e) { return; }
}
