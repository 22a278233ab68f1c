package teltetix;

import java.util.EventObject;

/**
  * <p>The JsonHeaderEvent type is passed to the Header event handler.</p>
  * <p>It carries one HTTP header.</p>
*/
public class JsonHeaderEvent extends EventObject
{
  /**
   * The name of the header field.
   */
  public String field;
  /**
   * The value of the header field.
   */
  public String value;

  /**
   * Fields start null and are filled in by the component before the event is raised to handlers.
   */
  JsonHeaderEvent(Object source)
  {
    super(source);
    field = null;
    value = null;
  }
}
