package ZenreZa;

/** Receives parser callbacks. */
public interface ParseEventListener {

 /** Called with character data.
  * @param valueBytes Bytes of the text. */
 public void fireCharacters(byte[] valueBytes);

 /** Called when an error is encountered.
  * @param errorCode Result code of the error.
  * @param errorMessage Text describing the error. */
 public void fireError(int errorCode, String errorMessage);

 /** Called with ignorable whitespace.
  * @param whitespace Text of the whitespace. */
 public void fireIgnorableWhitespace(String whitespace);

 /**
  * Called when a container ends, with its name.
  */
 public void fireEndElement(String name);

 /**
  * Called when a property, the root or an array element starts, with its key.
  */
 public void fireStartElement(String name);
}
