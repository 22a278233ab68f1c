/*
 * Argument of RssEventListener.OPMLOutline, holding only its source.
 */
package teltetix;

public class RssOPMLOutlineEvent extends java.util.EventObject {

  RssOPMLOutlineEvent(Object source) {
    super(source);
  }

}
