/*
 * Callback interface that reports each header by index and the overall percent progress.
 */
package ZenreZa;

public interface HeaderProgressListener {

  void fireHeader(int index, String field, byte[] value);

  void fireProgress(int percentDone);
}
