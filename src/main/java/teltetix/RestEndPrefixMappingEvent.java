/*
 * Event carrying only its source, created only inside this package.
 */
package teltetix;

public class RestEndPrefixMappingEvent extends java.util.EventObject {

  RestEndPrefixMappingEvent(Object source) {
    super(source);
  }

}
