/*
 * Argument of PopEventListener.messageList, with no fields of its own.
 */
package teltetix;

public class PopMessageListEvent extends java.util.EventObject {

  PopMessageListEvent(Object source) {
    super(source);
  }

}
