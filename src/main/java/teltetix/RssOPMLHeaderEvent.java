/*
 * Passed to RssEventListener.OPMLHeader, with no payload beyond the source.
 */
package teltetix;

public class RssOPMLHeaderEvent extends java.util.EventObject {

  RssOPMLHeaderEvent(Object source) {
    super(source);
  }

}
