/*
 * Passed to RssEventListener.redirect; its only state is the source.
 */
package teltetix;

public class RssRedirectEvent extends java.util.EventObject {

  RssRedirectEvent(Object source) {
    super(source);
  }

}
