/*
 * Event carrying only its source, constructible only within this package.
 */
package teltetix;

public class RestCharactersEvent extends java.util.EventObject {

  RestCharactersEvent(Object source) {
    super(source);
  }

}
