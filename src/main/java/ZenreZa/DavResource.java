/*
 * Holds the properties of one WebDAV resource as strings, each starting empty; there are no
 * setters, so code in the package assigns the fields directly.
 */
package ZenreZa;

/**
 * A WebDAV resource as a PROPFIND response lists it.
 */
public class DavResource extends CloneableObject {

  /**
   * Values stay as the text read, including length and modification time, with no parsing into
   * numbers or dates.
   */
  String resourceURI = "";
  String displayName = "";
  String contentType = "";
  String contentLength = "";
  String contentLanguage = "";
  String lastModified = "";

  public String getResourceURI() { return resourceURI; }

  public String getDisplayName() { return displayName; }

  public String getContentType() { return contentType; }

  public String getContentLength() { return contentLength; }

  public String getContentLanguage() { return contentLanguage; }

  public String getLastModified() { return lastModified; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
