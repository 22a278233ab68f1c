/*
 * Event carrying only its source, constructible only within this package.
 */
package teltetix;

public class WebdavConnectedEvent extends java.util.EventObject {

  WebdavConnectedEvent(Object source) {
    super(source);
  }

}
