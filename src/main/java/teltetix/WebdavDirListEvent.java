/*
 * Holds just the source object, which the inherited getSource returns.
 */
package teltetix;

public class WebdavDirListEvent extends java.util.EventObject {

  WebdavDirListEvent(Object source) {
    super(source);
  }

}
