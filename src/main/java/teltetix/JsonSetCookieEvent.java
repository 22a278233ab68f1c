package teltetix;

import java.util.EventObject;

/**
  * <p>The JsonSetCookieEvent type is passed to the SetCookie event handler.</p>
  * <p>It carries a cookie set by the server.</p>
*/
public class JsonSetCookieEvent extends EventObject
{
  /**
   * The name of the cookie.
   */
  public String name;
  /**
   * The value of the cookie.
   */
  public String value;
  /**
   * Indicates when the cookie expires.
   */
  public String expires;
  /**
   * The domain to which the cookie applies.
   */
  public String domain;
  /**
   * The path to which the cookie applies.
   */
  public String path;
  /**
   * Whether the cookie is secure or not.
   */
  public boolean secure;

  /**
   * All text fields start null and secure starts false; the component fills them from the server's
   * cookie before raising the event.
   */
  JsonSetCookieEvent(Object source)
  {
    super(source);
    name = null;
    value = null;
    expires = null;
    domain = null;
    path = null;
    secure = false;
  }
}
