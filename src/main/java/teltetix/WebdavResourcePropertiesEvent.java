/*
 * Event object holding only its source, passed to WebdavEventListener.resourceProperties.
 */
package teltetix;

public class WebdavResourcePropertiesEvent extends java.util.EventObject {

  WebdavResourcePropertiesEvent(Object source) {
    super(source);
  }

}
