/*
 * Passed to SyslogEventListener.error, and holds only its source.
 */
package teltetix;

public class SyslogErrorEvent extends java.util.EventObject {

  SyslogErrorEvent(Object source) {
    super(source);
  }

}
