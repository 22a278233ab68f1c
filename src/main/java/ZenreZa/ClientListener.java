/*
 * Callbacks an implementer supplies to hear about connection changes, command results, extended
 * responses, search results, pages and references, and errors; every method returns void, so any
 * reply must travel back through an argument.
 */
package ZenreZa;

public interface ClientListener {
  public void fireConnected(int statusCode, String description);
  public void fireConnectionStatus(String connectionEvent, int statusCode, String message);
  public void fireDisconnected(int statusCode, String description);
  public void fireExtendedResponse(int messageId, String dn, int resultCode, String description, String responseName, byte[] responseValue);
  public void fireResult(int resultCode, String errorCode, int sequenceNumber, String resultString);
  public void fireSearchComplete(int searchID, String matchedDN, int resultCode, String description) ;
  /**
   * Arrays pass by reference, so the implementer can set an element of lastPageReceived and the
   * caller sees it.
   */
  public void fireSearchPage(int searchID, String dn, int resultCode, String description, boolean[] lastPageReceived) ;
  public void fireSearchResult(int searchID, String dn);
  public void fireSearchResultReference(int searchID, String url);
  public void fireError(int errorCode, String description);
}
