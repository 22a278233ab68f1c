/*
 * Event with no fields of its own beyond the inherited source.
 */
package teltetix;

public class WebdavConnectionStatusEvent extends java.util.EventObject {

  WebdavConnectionStatusEvent(Object source) {
    super(source);
  }

}
