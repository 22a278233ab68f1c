package teltetix;

import java.util.EventObject;

/****************************************************************************
 *  MessageIn
 ****************************************************************************/
public class SmppMessageInEvent extends EventObject {

  /**
   * The source address of the message being received.
   */
  public String sourceAddress = null;

  /**
   * The absolute scheduled delivery time.
   */
  public String scheduleDeliveryTime = null;

  /**
   * The absolute time at which the message expires.
   */
  public String validityPeriod = null;

  /**
   * The message text.
   */
  public String message = null;

  /**
   * The source is the Smpp instance that raised the event. The fields start null and are filled in
   * before delivery.
   */
  SmppMessageInEvent(Object source) {
    super(source);
  }

}
