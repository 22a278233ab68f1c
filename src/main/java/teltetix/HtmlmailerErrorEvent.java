/*
 * Argument of HtmlmailerEventListener.error; source only, no error fields.
 */
package teltetix;

public class HtmlmailerErrorEvent extends java.util.EventObject {

  HtmlmailerErrorEvent(Object source) {
    super(source);
  }

}
