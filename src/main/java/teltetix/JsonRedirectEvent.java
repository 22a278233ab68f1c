package teltetix;

import java.util.EventObject;

/**
  * <p>The JsonRedirectEvent type is passed to the Redirect event handler.</p>
  * <p>It carries the redirect location and whether the redirect is accepted.</p>
*/
public class JsonRedirectEvent extends EventObject
{
  /**
   * The redirect URL.
   */
  public String location;
  /**
   * Whether or not the redirect should continue.
   */
  public boolean accept;

  /**
   * Location starts null and accept starts false, so a redirect proceeds only if a handler sets
   * accept.
   */
  JsonRedirectEvent(Object source)
  {
    super(source);
    location = null;
    accept = false;
  }
}
