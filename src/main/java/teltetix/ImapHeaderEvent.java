/*
 * A null source makes the inherited EventObject constructor throw IllegalArgumentException.
 */
package teltetix;

public class ImapHeaderEvent extends java.util.EventObject {

  ImapHeaderEvent(Object source) {
    super(source);
  }

}
