package teltetix;

import ZenreZa.ConnectionCore;
import ZenreZa.SnppException;

import java.io.InputStream;

/**
  This type represents a connection.
*/
public
class Connection implements Cloneable {
	/**
	 * Every public member delegates to this core, so an instance built with a null core throws on
	 * first use.
	 */
	private ConnectionCore core = null;

	/**
	 * Package-private: instances are only created around a core by code in this package, such as
	 * ConnectionMap.wrap.
	 */
	Connection(ConnectionCore core) { this.core = core; }

	/**
	 * Exposes the wrapped core so ConnectionMap.unwrap can hand the underlying object back to the
	 * core map.
	 */
	ConnectionCore getCore() { 
		return core;
	}

	/**
	 * Whether data is being accepted.
	 */
 	public boolean getAcceptData() { return core.getAcceptData(); }	
	/**
	 * Each setter turns the core's SnppException into TelteTixException, so callers only see the
	 * public exception type.
	 */
	public void setAcceptData(boolean acceptData) throws TelteTixException {
	try {
	    core.setAcceptData(acceptData);	
        }
        catch (SnppException exc) { throw new TelteTixException(exc); }
    }
	
	/**
	 * The number of bytes sent on this connection.
	 */
 	public int getBytesSent() { return core.getBytesSent(); }	
	
	/**
	 * Whether the connection is active.
	 */
 	public boolean getConnected() { return core.getConnected(); }	
	/**
	 * Writing this flag goes to the core; this wrapper keeps no state of its own to update.
	 */
	public void setConnected(boolean connected) throws TelteTixException {
	try {
	    core.setConnected(connected);	
        }
        catch (SnppException exc) { throw new TelteTixException(exc); }
    }
	
	/**
	 * The connection ID of this connection.
	 */
 	public String getConnectionId() { return core.getConnectionId(); }	
	
	/**
	 * The data to send.
	 */
 	public 	void setDataToSend(byte[] dataToSend) throws TelteTixException {
        	try {
        	    // The array is cloned before it is passed on, so later changes to the caller's
        	    // array do not alter the pending data; null is passed through unchanged.
        	    core.setDataToSend((dataToSend != null) ? dataToSend.clone() : null);
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	/**
	 * Unlike the single-argument form, this passes the caller's array without copying it. The
	 * offset and length are handed to the core unchecked.
	 */
	public 	void setDataToSend(byte[] dataToSend, int offset, int length) throws TelteTixException {
        	try {
        	    core.setDataToSend(dataToSend, offset, length);
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	public 	void setDataToSend(String dataToSend) throws TelteTixException {
        	try {
        	    // Uses the platform default charset, so the same string can give different bytes
        	    // on different systems. A null string throws NullPointerException here, before the
        	    // core is called.
        	    core.setDataToSend(dataToSend.getBytes());
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	/**
	 * The end of line characters.
	 */
 	public byte[] getEOL() { return core.getEOL(); }	
	public 	void setEOL(byte[] EOL) throws TelteTixException {
        	try {
        	    // Cloned for the same reason as DataToSend: the core must not share the caller's
        	    // array. Null is passed through.
        	    core.setEOL((EOL != null) ? EOL.clone() : null);
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	/**
	 * The array is passed without a copy; the offset and length are checked, if at all, by the
	 * core.
	 */
	public 	void setEOL(byte[] EOL, int offset, int length) throws TelteTixException {
        	try {
        	    core.setEOL(EOL, offset, length);
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	public 	void setEOL(String EOL) throws TelteTixException {
        	try {
        	    // Default-charset encoding; a null argument fails here with NullPointerException
        	    // instead of reaching the core.
        	    core.setEOL(EOL.getBytes());
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	/**
	 * The address of the local host.
	 */
 	public String getLocalAddress() { return core.getLocalAddress(); }	
	
	/**
	 * The maximum line length.
	 */
 	public int getMaxLineLength() { return core.getMaxLineLength(); }	
	public void setMaxLineLength(int maxLineLength) throws TelteTixException {
	try {
	    core.setMaxLineLength(maxLineLength);	
        }
        catch (SnppException exc) { throw new TelteTixException(exc); }
    }
	
	/**
	 * The host name that the connection is connected to.
	 */
 	public String getRemoteHost() { return core.getRemoteHost(); }	
	
	/**
	 * The host port that the connection is connected on.
	 */
 	public int getRemotePort() { return core.getRemotePort(); }	
	
	/**
	 * Whether single line mode is enabled.
	 */
 	public boolean getSingleLineMode() { return core.getSingleLineMode(); }	
	public void setSingleLineMode(boolean singleLineMode) throws TelteTixException {
	try {
	    core.setSingleLineMode(singleLineMode);	
        }
        catch (SnppException exc) { throw new TelteTixException(exc); }
    }
	
	/**
	 * The timeout for this connection.
	 */
 	public int getTimeout() { return core.getTimeout(); }	
	public void setTimeout(int timeout) throws TelteTixException {
	try {
	    core.setTimeout(timeout);	
        }
        catch (SnppException exc) { throw new TelteTixException(exc); }
    }
	
	/**
	 * An alternative to DataToSend for supplying the data to send.
	 */
 	public 	void setUploadStream(InputStream uploadStream) throws TelteTixException {
        	// The stream is handed over as is; this class neither reads nor closes it.
        	try {
        	    core.setUploadStream(uploadStream);
        	}
        	catch (SnppException exc) { throw new TelteTixException(exc); }
    	}
	
	
	/**
		Creates a deep copy of this Connection object. 
	*/
	public Object clone() throws java.lang.CloneNotSupportedException {
		// Depth depends on ConnectionCore.clone; the new wrapper never shares its core with this
		// one.
		return new Connection((ConnectionCore) core.clone());
	}
}
