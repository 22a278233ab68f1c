/*
 * Wraps a ZenreZa NameValuePair so callers see an image as a file, an id and an image type, which
 * map onto the pair's name, id and value. Every accessor forwards to the one delegate. Setters
 * turn the delegate's SnppException into TelteTixException, and clone puts a cloned delegate
 * inside a new HTMLImage.
 */
package teltetix;

import ZenreZa.NameValuePair;

public class HTMLImage implements Cloneable {

  private NameValuePair m_dNameValuePair = null;

  public HTMLImage() {
    m_dNameValuePair = new NameValuePair();
  }

  /**
   * Package-private so HTMLImageList can wrap a stored pair. The pair is shared, not copied, so
   * changes made through either side are seen by both.
   */
  HTMLImage(NameValuePair p_dNameValuePair) {
    m_dNameValuePair = p_dNameValuePair;
  }

  public HTMLImage(String p_sFile) {
    m_dNameValuePair = new NameValuePair(p_sFile);
  }

  /**
   * Hands out the live delegate, which HTMLImageList.unwrap passes to the underlying list.
   */
  NameValuePair getDelegate() {
    return m_dNameValuePair;
  }

  public String getFile() {
    return m_dNameValuePair.getName();
  }

  /**
   * Errors from the delegate are rethrown as TelteTixException.
   */
  public void setFile(String p_sFile) throws TelteTixException {
    try {
      m_dNameValuePair.setName(p_sFile);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public String getId() {
    return m_dNameValuePair.getId();
  }

  public void setId(String p_sId) throws TelteTixException {
    try {
      m_dNameValuePair.setId(p_sId);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The image type is held in the pair's value slot.
   */
  public String getImageType() {
    return m_dNameValuePair.getValue();
  }

  public void setImageType(String p_sImageType) throws TelteTixException {
    try {
      m_dNameValuePair.setValue(p_sImageType);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Builds the copy through the wrapping constructor rather than super.clone, so the copy holds a
   * cloned delegate instead of the same one.
   */
  public Object clone() throws CloneNotSupportedException {
    return new HTMLImage((ZenreZa.NameValuePair)m_dNameValuePair.clone());
  }

}
