/*
 * Argument of HtmlmailerEventListener.connectionStatus; source only, package-private constructor.
 */
package teltetix;

public class HtmlmailerConnectionStatusEvent extends java.util.EventObject {

  HtmlmailerConnectionStatusEvent(Object source) {
    super(source);
  }

}
