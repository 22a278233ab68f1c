package ZenreZa;

//------------------------------------------------------------------------------
/**
 * Callback interface for connection, directory listing, transfer and
 * HTTP events, including redirection.
 */
public interface ConnectionListener2
{

	/**
	 * Fired when a connection is established.
	 *
	 * @param statusCode int containing the connection status code.
	 * @param description String containing the connection status description.
	 */
	public void fireConnected(int statusCode, String description);

	/**
	 * Fired to report the status of a connection.
	 *
	 * @param connectionEvent String indicating the connection status.
	 * @param statusCode int containing the status code.
	 * @param description String containing the text describing the status.
	 */
	public void fireConnectionStatus(String connectionEvent, int statusCode, String description);

	/**
	 * Fired for every entry parsed from a directory listing.
	 * 
	 * @param dirEntry String holding the name of the file.
	 * @param size String holding the size of the file.
	 * @param date String holding the date.
	 * @param time String holding the time.
	 * @param permissions String holding the permissions of the file.
	 * @param ownerInfo String holding the owner information.
	 */
	public void fireDirList(String dirEntry, String size, String date, String time, String permissions, String ownerInfo);

	/**
	 * Fired when a connection has been terminated.
	 *
	 * @param statusCode int containing the status code.
	 * @param description String containing the status description.
	 */
	public void fireDisconnected(int statusCode, String description);

	/**
	 * Fired when a transfer ends.
	 * 
	 * @param direction int  The direction of the transfer.
	 */
	public void fireEndTransfer(int direction);

	/**
	 * Fired when information is available about an error condition.
	 *
	 * @param errorCode int containing the error code.
	 * @param description String containing a description of the error.
	 */
	public void fireError(int errorCode, String description);

    /**
     * Fired for a header received from the server.
     * 
     * @param field String containing the name of the header.
     * @param value String containing the value of the header field.
     */
    public void fireHeader(String field, String value);

    /**
     * Fired when a redirection is received.
     * 
     * @param redirectTo String containing the redirection target.
     * @param doReject boolean array holding the handler's decision to reject the redirection.
     */
    public void fireRedirect(String redirectTo, boolean[] doReject);

    /**
     * Fired for every resource property received.
     * 
     * @param name String containing the name of the property.
     * @param value String containing the value of the property.
     */
    public void fireResourceProperties(String name, String value);

    /**
     * Fired every time a cookie is received.
     * 
     * @param name String containing the name of the cookie.
     * @param value String containing the value of the cookie.
     * @param domain String containing the domain value of the cookie.
     * @param path String containing the path value of the cookie.
     * @param expires String containing the expiration date of the cookie.
     * @param secure boolean containing the secure value of the cookie
     */
    public void fireSetCookie(String name, String value, String domain, String path, String expires, boolean secure);

    /**
     * Fired when a transfer starts.
     * 
     * @param direction int The direction of the transfer.
     */
    public void fireStartTransfer(int direction);

    /**
     * Fired to report the status of the session.
     *
     * @param remote String containing information about the remote host.
     * @param statusCode int containing the status code of the session.
     * @param description String containing the status description of the
     * session.
     */
    public void fireStatus(String remote, int statusCode, String description);

    /**
     * Fired while data is being transferred.
     */
    public void fireTransfer(int direction, long percentDone, int bytesTransferred, byte[] text);

}
