/*
 * Holds one message part's description for a listener. The fields are public and default to null
 * or 0. The package-private constructor limits creation to this package.
 */
package teltetix;

public class ImapMessagePartEvent extends java.util.EventObject {

  public java.lang.String partId = null;
  public int size = 0;
  public java.lang.String contentType = null;
  public java.lang.String filename = null;
  public java.lang.String contentEncoding = null;
  public java.lang.String parameters = null;
  public java.lang.String multipartMode = null;

  ImapMessagePartEvent(Object source) {
    super(source);
  }

}
