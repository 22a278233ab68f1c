/*
 * Argument of HtmlmailerEventListener.PITrail; source only, package-private constructor.
 */
package teltetix;

public class HtmlmailerPITrailEvent extends java.util.EventObject {

  HtmlmailerPITrailEvent(Object source) {
    super(source);
  }

}
