/*
 * Callback interface for transfer events: connection status, start, progress with percent done,
 * end, errors, expanded items and protocol trail lines, several keyed by transfer direction.
 */
package ZenreZa;

public interface FileListener
{
  public void fireConnectionStatus(String statusCode, int statusCode2, String description);
  public void fireEndTransfer(int direction);
  public void fireError(int errorCode, String description);
  public void fireExpand(String item);
  public void firePITrail(int direction, String pitrail);
  public void fireStartTransfer(int direction);
  public void fireTransfer(int direction, long progress, int percentDone);
}
