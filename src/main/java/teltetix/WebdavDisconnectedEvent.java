/*
 * A null source makes the inherited EventObject constructor throw IllegalArgumentException.
 */
package teltetix;

public class WebdavDisconnectedEvent extends java.util.EventObject {

  WebdavDisconnectedEvent(Object source) {
    super(source);
  }

}
