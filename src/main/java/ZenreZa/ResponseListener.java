/*
 * Callback interface for errors and for responses that carry a status code, description, control
 * value, update token and publish flag.
 */
package ZenreZa;

public interface ResponseListener {

  public void fireError(int errorCode, String description);

  public void fireResponse(int statusCode, String description, int expectControl, String updateToken, boolean publish);
}
