/*
 * Wraps a ZenreZa Cookie and exposes its name, value, domain, expiration, path and secure flag;
 * only the name and value can be set. Each call forwards to the one delegate. Setters rethrow the
 * delegate's SnppException as TelteTixException, and clone puts a cloned Cookie in a new wrapper.
 */
package teltetix;

import ZenreZa.Cookie;

public class HTTPCookie implements Cloneable {

  private Cookie m_dCookie = null;

  public HTTPCookie() {
    m_dCookie = new Cookie();
  }

  /**
   * Package-private so HTTPCookieList can wrap a stored Cookie. The delegate is shared with the
   * caller, not copied.
   */
  HTTPCookie(Cookie p_dCookie) {
    m_dCookie = p_dCookie;
  }

  public HTTPCookie(String p_sName, String p_sValue) {
    m_dCookie = new Cookie(p_sName, p_sValue);
  }

  /**
   * Returns the live delegate that HTTPCookieList.unwrap hands to the underlying list.
   */
  Cookie getDelegate() {
    return m_dCookie;
  }

  public String getDomain() {
    return m_dCookie.getDomain();
  }

  public String getExpiration() {
    return m_dCookie.getExpiration();
  }

  public String getName() {
    return m_dCookie.getName();
  }

  /**
   * Errors from the delegate are rethrown as TelteTixException.
   */
  public void setName(String p_sName) throws TelteTixException {
    try {
      m_dCookie.setName(p_sName);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPath() {
    return m_dCookie.getPath();
  }

  public boolean getSecure() {
    return m_dCookie.getSecure();
  }

  public String getValue() {
    return m_dCookie.getValue();
  }

  public void setValue(String p_sValue) throws TelteTixException {
    try {
      m_dCookie.setValue(p_sValue);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Avoids super.clone so the copy gets its own cloned Cookie instead of sharing the delegate.
   */
  public Object clone() throws CloneNotSupportedException {
    return new HTTPCookie((Cookie)m_dCookie.clone());
  }

}
