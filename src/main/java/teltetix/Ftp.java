package teltetix;

import ZenreZa.LicenseManager;
import ZenreZa.FtpClient;
import ZenreZa.SnppException;
import ZenreZa.FtpEventListener2;
import ZenreZa.FirewallConfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

// The Ftp component allows access to a remote FTP server and provides routines to upload, append, and download both text and binary data.
public class Ftp implements FtpEventListener2, Serializable
{
    private transient String key = null;
    private FtpClient engine = null;
    private transient FtpEventListener eventListener = null;
    private String licenseKey = null;
	private boolean evaluationShown = false;
    private Context context;
    
    public String getAbout() {
        return AboutPropertyEditor.getAboutText(); 
	}
    public void setAbout(String s) { }

    // Transfer modes.
    public static final int tmDefault = 0;
    public static final int tmASCII = 1;
    public static final int tmBinary = 2;

    /**
     * Every public constructor ends here. The key and context stay on the instance until the first
     * licensed call.
     */
    public Ftp(Context context, String key) {
		licenseKey = key;
		this.context = context;
    	
        try {
            engine = new FtpClient(this, this);
    
            // The flag stays true only while the defaults below are applied, and it is cleared at
            // the end even if a setter throws.
            engine.initializing = true;
    
            // Tells the engine whether the creating thread has a Looper, which is true on the main
            // thread.
            engine.setLooperAvailable((Looper.myLooper() != null));
    
            // Set initial property values.
            engine.setAccount("");
            engine.setLocalFile("");
            engine.setOverwrite(false);
            engine.setPassive(true);
            engine.setPassword("");
            engine.setRemoteFile("");
            engine.setRemoteHost("");
            engine.setRemotePath("");
            engine.setTimeout(60);
            engine.setTransferMode(tmDefault);
			engine.setUser("");
        }
    	catch (SnppException e) { }
        
        engine.initializing = false;
    }
    
    public Ftp() {
    	this(null, null);
    }
    
    public Ftp(Context context) {
    	this(context, null);
    }
    
    public Ftp(String key) {
    	this(null, key);
    }
    
    // String value representing user account name.
    public String getAccount() { 
        return engine.getAccount(); 
	}
    public void setAccount(String s) throws TelteTixException {
        try {
            engine.setAccount(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // String value of an arbitrary FTP command.
    public void setCommand(String s) throws TelteTixException {
        try {
            engine.setCommand(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The current connection status.
    public boolean isConnected() { 
        return engine.isConnected(); 
	}
    public void setConnected(boolean b) throws TelteTixException {
        try {
            engine.setConnected(b);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // A list of files and directories.
    public DirEntryList getDirList() { 
    	// The listing is exposed read-only, so callers cannot change the engine's entries through
    	// it.
    	return new DirEntryList(engine.getDirList(), true);
   	}
    
    // Whether file exists on the remote server.
    public boolean isFileExists() { 
        return engine.isFileExists(); 
	}
    
    // The size of the file in bytes.
    public long getFileSize() { 
        return engine.getFileSize(); 
	}
    
    // The date and time the file was last modified.
    public String getFileTime() { 
        return engine.getFileTime(); 
	}
    
    // The firewall configuration.
    public Firewall getFirewall() { 
        FirewallConfig firewallConfig = engine.getFirewall();
		// null means no firewall is configured. Otherwise a new wrapper around the engine's config
		// is returned.
		return (firewallConfig != null) ? new Firewall(firewallConfig) : null;
	}
	public void setFirewall(Firewall firewall) throws TelteTixException {
		try {
			// Passing null hands null to the engine. Otherwise the wrapped config object is
			// passed, not a copy.
			engine.setFirewall((firewall != null) ? firewall.getConfig() : null);
		}
		catch (SnppException e) {
			throw new TelteTixException(e);
		}
	}
   
    // Whether component is idle or busy.
    public boolean isIdle() { 
        return engine.isIdle(); 
	}
    
    // The last complete FTP response.
    public String getLastReply() { 
        return engine.getLastReply(); 
	}
    
    // The path and name of the local file to be uploaded.
    public String getLocalFile() { 
        return engine.getLocalFile(); 
	}
    public void setLocalFile(String s) throws TelteTixException {
        try {
            engine.setLocalFile(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The local host name.
    public String getLocalHost() { 
        return engine.getLocalHost(); 
	}
    public void setLocalHost(String s) throws TelteTixException {
        try {
            engine.setLocalHost(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // How to handle name conflicts.
    public boolean isOverwrite() { 
        return engine.isOverwrite(); 
	}
    public void setOverwrite(boolean b) throws TelteTixException {
        try {
            engine.setOverwrite(b);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // Whether to use passive mode.
    public boolean isPassive() { 
        return engine.isPassive(); 
	}
    public void setPassive(boolean b) throws TelteTixException {
        try {
            engine.setPassive(b);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // String value representing the user password.
    public String getPassword() { 
        return engine.getPassword(); 
	}
    public void setPassword(String s) throws TelteTixException {
        try {
            engine.setPassword(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The name of the remote file to upload, download, or append.
    public String getRemoteFile() { 
        return engine.getRemoteFile(); 
	}
    public void setRemoteFile(String s) throws TelteTixException {
        try {
            engine.setRemoteFile(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The FTP host name.
    public String getRemoteHost() { 
        return engine.getRemoteHost(); 
	}
    public void setRemoteHost(String s) throws TelteTixException {
        try {
            engine.setRemoteHost(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The remote path.
    public String getRemotePath() { 
        return engine.getRemotePath(); 
	}
    public void setRemotePath(String s) throws TelteTixException {
        try {
            engine.setRemotePath(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The remote port.
    public int getRemotePort() { 
        return engine.getRemotePort(); 
	}
    public void setRemotePort(int i) throws TelteTixException {
        try {
            engine.setRemotePort(i);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // Used during store and append operations.
    public String getStartByte() { 
        return engine.getStartByte(); 
	}
    public void setStartByte(String s) throws TelteTixException {
        try {
            engine.setStartByte(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The timeout period.
    public int getTimeout() { 
        return engine.getTimeout(); 
	}
    public void setTimeout(int i) throws TelteTixException {
        try {
            engine.setTimeout(i);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // The type of the FTP file to upload, download, or append.
    public int getTransferMode() { 
        return engine.getTransferMode(); 
	}
    public void setTransferMode(int i) throws TelteTixException {
        try {
            engine.setTransferMode(i);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
    // String value representing user name.
    public String getUser() { 
        return engine.getUser(); 
	}
    public void setUser(String s) throws TelteTixException {
        try {
            engine.setUser(s);
        }
    	catch (SnppException e) {
            throw new TelteTixException(e);
        }
	}
    
	public String getRuntimeLicense() {
		// A non-empty key that is already set wins over the machine key lookup.
		if (licenseKey != null && licenseKey.length() > 0)
			return licenseKey;
		try {
			// Any failure here is ignored, so the method returns "" rather than throwing.
			licenseKey = LicenseManager.checkMachineKey(17, Ftp.class, new int[1]);
		}
		catch (Exception e) { }
		return (licenseKey == null) ? "" : licenseKey;
	}
	
	public void setRuntimeLicense(String key) {
		// null and "" are ignored. "-" is first stored because it is non-empty, then cleared by
		// the check below.
		if (key != null)
			if (key.length() > 0)
				licenseKey = key;
		// Reset licenseKey if needed
		if ("-".equals(key))
			licenseKey = null;
	}
	
	private void checkLicense()
	{
		try {
			// A RuntimeException here means no valid runtime key was found.
			LicenseManager.checkRuntimeKey(17, Ftp.class, licenseKey);
		}
		catch (RuntimeException e) {
			Log.e("IP*Works! V8", e.getMessage());
			if (context != null) { 
				String message = "IP*Works! V8 (Ftp component).\r\n" +
					"This application uses an evaluation version of the component. " +
					"You may test it for a period of 30 days as specified in the Licensing " +
					"Agreement.  Further use requires a license.  For more information, " +
					"please visit www.vendor.example.";
					
				showEvaluationDialog(message);
				
				evaluationShown = true;
			}
			else // No UI
				throw (e);
		}
		finally
		{
			// The context is dropped after the first check, whatever the outcome, so the instance
			// no longer holds it. A later failing check would then throw instead of showing a
			// dialog.
			context = null;
		}
	}
	
	private void showEvaluationDialog(String message)
	{
		// A thread with no Looper gets a temporary one so the dialog's Handler has a queue to post
		// to.
		boolean handleIt = (Looper.myLooper() == null);
		
		if (handleIt)
			Looper.prepare();
		
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		final Handler handler = new Handler();
		final boolean quitOnClose = handleIt;
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Only the loop started here is quit. A caller's existing Looper is left running.
				if (quitOnClose )
				handler.post( new Runnable() {
					public void run()
					{
						// Ends the Looper.loop() call below, which returns control to the blocked
						// caller.
						Looper.myLooper().quit();
					}
				} );
			}
		};
		
		b.setMessage(message).setCancelable(false).setPositiveButton("OK", listener);
		
		if (handleIt)
		{
			// The show is posted so it runs once loop() is already processing messages.
			handler.post(new Runnable() {
				public void run() 
				{
					b.show();
				} } );
			// Blocks this thread until OK is pressed. The dialog cannot be cancelled, so OK is the
			// only way out.
			Looper.loop();
			Log.d ("SSL", "Out of looper!");												
		}
		else 
			b.show();
	}
  
	// Abort the current operation.
    public void abort() throws TelteTixException {
    	try {
			// Every operation checks the license once per instance. The flag is set here too, so a
			// passing check is not repeated. A failing check without a Context throws before the
			// flag is set.
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.abort();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Appends to an existing file on the remote server.
    public void append() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.append();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Get a runtime configuration setting.
    public String config(String s) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            return engine.config(s);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Delete a file on the remote server.
    public void deleteFile(String s) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.deleteFile(s);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Process events from the internal message queue.
    public void doEvents() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.doEvents();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Downloads the file from the remote server.
    public void download() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.download();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Interrupt the current method.
    public void interrupt() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.interrupt();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
   
	// Get a short directory listing from the remote server.
    public void listDirectory() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.listDirectory();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Create a detailed directory listing from the remote server.
    public void listDirectoryLong() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.listDirectoryLong();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Log out of an FTP server.
    public void logoff() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.logoff();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Login to an FTP server.
    public void logon() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.logon();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Create a new directory on the remote server.
    public void makeDirectory(String s) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.makeDirectory(s);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Remove a directory on the remote server.
    public void removeDirectory(String s) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.removeDirectory(s);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Rename a file.
    public void renameFile(String s) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.renameFile(s);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Set the stream to which downloaded data is written.
    public void setDownloadStream(OutputStream stream) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.setDownloadStream(stream);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Set the stream from which uploaded data is read.
    public void setUploadStream(InputStream stream) throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.setUploadStream(stream);
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Stores the file to a unique file name on the server.
    public void storeUnique() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.storeUnique();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
	// Stores the file on the remote server.
    public void upload() throws TelteTixException {
    	try {
			if (!evaluationShown) {
				checkLicense();
				evaluationShown = true;
			}
            engine.upload();
    	}
        catch (SnppException e) {
            throw new TelteTixException(e);
        }
    }
    
    /**
     * This event fires when the FTP connection status changes.
     */
    @Override
    public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
        if (eventListener != null) {
            FtpConnectionStatusEvent e = new FtpConnectionStatusEvent(this);
            e.connectionEvent = connectionEvent;
            e.statusCode = statusCode;
            e.description = description;
            
            try {
                eventListener.connectionStatus(e);
            } catch (final Throwable t) {
                // A Throwable from listener code is wrapped as SnppException code -1. It is reported through
                // error() first, then handed to the engine.
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires once for each entry while parsing the response from the FTP server to a
     directory listing command.
     */
    @Override
    public void fireDirList(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime) {
        if (eventListener != null) {
            FtpDirListEvent e = new FtpDirListEvent(this);
            e.dirEntry = dirEntry;
            e.fileName = fileName;
            e.isDir = isDir;
            e.fileSize = fileSize;
            e.fileTime = fileTime;
            
            try {
                eventListener.dirList(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires when the download or an upload is complete.
     */
    @Override
    public void fireEndTransfer(int direction) {
        if (eventListener != null) {
            FtpEndTransferEvent e = new FtpEndTransferEvent(this);
            e.direction = direction;
            
            try {
                eventListener.endTransfer(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires when an error occurs.
     */
    @Override
    public void fireError(int errorCode, String description) {
        if (eventListener != null) {
            FtpErrorEvent e = new FtpErrorEvent(this);
            e.errorCode = errorCode;
            e.description = description;
            
            try {
                eventListener.error(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
                // Failures inside the error listener go straight to the engine, not back to
                // error(), which would recurse.
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires for every line of the FTP conversation.
     */
    @Override
    public void firePITrail(int direction, String message) {
        if (eventListener != null) {
            FtpPITrailEvent e = new FtpPITrailEvent(this);
            e.direction = direction;
            e.message = message;
            
            try {
                eventListener.PITrail(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires when the download or an upload starts.
     */
    @Override
    public void fireStartTransfer(int direction) {
        if (eventListener != null) {
            FtpStartTransferEvent e = new FtpStartTransferEvent(this);
            e.direction = direction;
            
            try {
                eventListener.startTransfer(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * This event fires during the download or an upload process.
     */
    @Override
    public void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] b) {
        if (eventListener != null) {
            FtpTransferEvent e = new FtpTransferEvent(this);
            e.direction = direction;
            e.bytesTransferred = bytesTransferred;
            e.percentDone = percentDone;
            // Passes the engine's byte array to the listener as is, with no copy.
            e.text = b;
            
            try {
                eventListener.transfer(e);
            } catch (final Throwable t) {
                final SnppException ex = new SnppException(t, -1, ("External application error: " + t.getMessage()));
            	FtpErrorEvent ee = new FtpErrorEvent(this);
                ee.errorCode = ex.getCode();
                ee.description = ex.getMessage();
                eventListener.error(ee);
                engine.reportError(ex);
            }
        }
    }
    
    /**
     * Add the given FtpEventListener to the list of FtpEvent listeners.
     * @param listener The FtpEventListener to be added.
     */
    public synchronized void addFtpEventListener(FtpEventListener listener) throws TooManyListenersException {
        // Only one listener is kept, and a new one replaces the old. Despite the throws clause,
        // nothing here throws.
        eventListener = listener;
    }
    
    /**
     * Remove the given FtpEventListener from the list of FtpEvent listeners.
     * @param listener The FtpEventListener to be removed.
     */
    public synchronized void removeFtpEventListener(FtpEventListener listener) {
        // Clears the listener whatever argument is passed.
        eventListener = null;
    }
}
