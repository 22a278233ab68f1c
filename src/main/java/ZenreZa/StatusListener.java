/*
 * Callback interface receiving error codes, PITrail messages with a direction, and connection
 * status events.
 */
package ZenreZa;

public interface StatusListener {

  void fireError(int errorCode, String description) ;

  void firePITrail(int direction, String message) ;

  void fireConnectionStatus(String connectionEvent, int statusCode, String description) ;

}
