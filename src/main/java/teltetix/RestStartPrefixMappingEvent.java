/*
 * Holds only its inherited source and has no fields of its own.
 */
package teltetix;

public class RestStartPrefixMappingEvent extends java.util.EventObject {

  RestStartPrefixMappingEvent(Object source) {
    super(source);
  }

}
