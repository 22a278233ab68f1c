/*
 * Callback interface that reports errors and incoming data with values and a code.
 */
package ZenreZa;

public interface DataEventListener {
  void fireError(int errorCode, String description);

  void fireDataIn(byte[] data, String values, int code);
}
