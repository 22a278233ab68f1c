/*
 * A null source makes the inherited constructor throw IllegalArgumentException.
 */
package teltetix;

public class RestRedirectEvent extends java.util.EventObject {

  RestRedirectEvent(Object source) {
    super(source);
  }

}
