/*
 * Sends HTTP and HTTPS requests and collects their replies, one action at a time. doAction and its
 * get, post, put, head and delete wrappers call runAction, which builds the request head with
 * buildRequest and sends it over the base socket or through HttpURLConnection. Socket replies
 * arrive through processData: phase steps from status line to headers to body, bodyMode tracks the
 * framing, and dataMode picks bodyBuffer or an output target. Response headers feed redirect,
 * cookie, compression and authentication state, and runAction repeats rounds to follow redirects
 * or answer challenges.
 */
package ZenreZa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP client component. Public setters configure the next request and getters expose the last
 * reply. All request and reply state lives in instance fields, so an instance handles one action
 * at a time, guarded by the action field.
 */
public class HttpClient extends Component
{

	//event manager
	private ClientEventListener eventListener;

	
	/**
	 * Current action code: 0 when idle, otherwise the code given to runAction (1 GET, 2 POST, 3
	 * HEAD, 4 reset, 5 PUT, 6 DELETE). While it is non-zero, another runAction throws the busy
	 * error. checkResponse may switch it to 1 after a 303.
	 */
	private int action = 0;
	/**
	 * Reply parse phase: 0 waits for a status line, 1 reads header lines, 2 reads the body, 3
	 * means the reply is complete. readResponse polls it while processData advances it.
	 */
	protected int phase = 0;
	/**
	 * Body framing of the current reply: 0 none known (read until close), 1 Content-Length, 2
	 * chunked and expecting a size line, 3 inside a chunk, 4 reading trailers after the zero-size
	 * chunk.
	 */
	private int bodyMode = 0;
	/**
	 * Where body bytes go: 1 into bodyBuffer (capped by transferLimit), 2 to the output stream or
	 * local file, 0 after a write to the output target failed.
	 */
	protected int dataMode = 0;
	/**
	 * Bytes still expected for a Content-Length body or for the current chunk.
	 */
	private long contentRemaining = 0;
	/**
	 * Running count of body bytes received. With compression on the socket path it counts the
	 * encoded bytes, not the inflated ones.
	 */
	private long bytesTransferred = 0;
	private boolean keepAlive = false;
	/**
	 * Set for the NTLM/Negotiate auth modes and by any received challenge. While it is set,
	 * buildRequest leaves out Connection: close.
	 */
	private boolean useNtlm = false;
	private boolean allowCompression = true;
	private boolean chunkedEncoding = false;
	private String currentUrl = "";
	private String scheme = "";
	private String host = "";
	private String path = "";
	private UrlCodec urlEncoder = null;
	private boolean encodeUrl = false;
	private boolean encodeQueryString = true;
	private boolean encodeRedirectLocation = false;
	private boolean getOn302Redirect = false;
	/**
	 * 0 means redirects are not followed, 1 follows any Location, and 2 follows only when the new
	 * URL keeps the current scheme (see followRedirect).
	 */
	private int followRedirects = 0;
	/**
	 * Location of a 3xx reply that is being followed. While it is non-empty, the reply's headers,
	 * body and transfer start/end events are not passed on.
	 */
	private String redirectLocation = "";
	private String userName = "";
	private String password = "";
	private String authorizationHeader = "";
	private String acceptHeader = "";
	private String acceptEncoding = "gzip, deflate";
	private String fromHeader = "";
	private String ifModifiedSince = "";
	private String referer = "";
	private String pragma = "";
	private String extraHeaders = "";
	private String statusLine = "";
	private String httpVersion = "1.1";
	private String userAgent = "Acme TelteTix HTTP/S Component - www.acme.example";
	private boolean usePlatformClient = false;
	/**
	 * Auth retries made in the current action. Zero marks the first round, which is when
	 * NTLM/Negotiate requests hold back the body. doAction and applyUrl reset it.
	 */
	private int authAttempts = 0;
	private String serverAuthHeader = "";
	private String proxyAuthHeader = "";
	private String authScheme = "NTLM";
	private String authToken = "";
	private boolean authenticateAfterHeader = true;
	private boolean postDataAfterNtlm = true;
	private boolean dontClearCookies = false;
	private String realm = "";
	private String qop = "";
	private String nonce = "";
	private String opaque = "";
	private String algorithm = "";
	/**
	 * Digest client nonce. A value starting with '*' is kept across challenges instead of being
	 * regenerated, and the '*' is stripped when the nonce is sent.
	 */
	private String clientNonce = "";
	/**
	 * Digest nonce count, incremented once for each Authorization header built.
	 */
	private int nonceCount = 0;
	private int port = 80;
	private int defaultPort = 80;
	private String defaultScheme = "http";
	private byte[] postData = EMPTY_BYTES;
	private String byteRange = "";
	private String contentType = "";
	private String returnedContentType = "";
    private String reserved = "";
    private String redirectUrl = "";
    private String requestMethod = "";
    /**
     * Cap in bytes on body data stored in bodyBuffer; 0 turns the cap off. Data written to an
     * output target is not capped.
     */
    private long transferLimit = 65536;
    /**
     * Raw bytes of the last request head sent over the socket, returned by the SentHeaders
     * property.
     */
    protected byte[] sentRequest = null;
    /**
     * When non-null, collects every block onData receives; resetCounters clears it at each round.
     */
    protected DataBuffer requestCapture = null;
	private Vector cookies = new Vector();
	private DataBuffer headerBuffer = new DataBuffer();
	private DataBuffer bodyBuffer = new DataBuffer();
	protected ProxySettings proxySettings = new ProxySettings();
	/**
	 * -1 means no limit. Otherwise addCookie and addHeader add no new entries once the count is
	 * reached.
	 */
	private int maxCookies = -1;
	private int maxHeaders = -1;
	protected Vector headers = new Vector();
	
	//gzip support members
	private Inflater inflater = null;
	/**
	 * -1 when the body is not compressed, else the gzip or deflate type taken from
	 * Content-Encoding. It is set together with inflater and the two buffers, and resetGzipState
	 * clears all of them.
	 */
	private int compressionType = -1;
	private ByteArrayOutputStream decodedBuffer = null;
    private byte[] decodeBuffer = EMPTY_BYTES;
    /**
     * The gzip header is stripped only from the first body buffer; this flag records that this has
     * happened.
     */
    private boolean gzipHeaderSkipped = false;
    /**
     * When set, the request line carries currentUrl instead of path, and no Host header is
     * generated.
     */
    private boolean absoluteUri = false;

	/**
	 * obj also serves as the event listener when it implements ClientEventListener. The URL
	 * encoder gets format 3 and '&' flagged as a special character; encodeUrlPart changes the '/'
	 * and '=' flags on each call.
	 */
	public HttpClient(Object obj, Object obj1)
	{
		super(obj, obj1);
		eventListener = (obj instanceof ClientEventListener) ? (ClientEventListener) obj : null;
		urlEncoder = new UrlCodec(null, obj1);
		urlEncoder.setFormat(3);
		urlEncoder.setSpecialChar('&', true);
		setAcceptData(false);
		defaultRemotePort = 80;
		resetFields();
	}

	/**
	 * Turning keep-alive off drops a live connection at once, so the next action opens a new one.
	 */
	@Override
	public void setKeepAlive(boolean keepAlive0)
	{
		keepAlive = keepAlive0;
		if(!keepAlive0 && isConnected())
			disconnect();
	}

	@Override
	public boolean isKeepAlive()
	{
		return keepAlive;
	}

	public void setByteRange(String byteRange0)
	{
		byteRange = byteRange0 != null ? byteRange0 : "";
	}

	public String getByteRange()
	{
		return byteRange;
	}

	public void setAuthenticateAfterHeader(boolean authenticateAfterHeader0)
	{
		authenticateAfterHeader = authenticateAfterHeader0;
	}

	/**
	 * Each request wrapper sets the URL (or keeps the current one) and runs the matching action
	 * code through doAction, which resets authAttempts afterwards.
	 */
	public void delete(String url) throws SnppException
	{
	  	setUrl(url);
	  	doAction(6);
	}

	public void get2(String url) throws SnppException
	{
	  	setUrl(url);
	  	doAction(1);
	}

	/** GET of the URL set. */
	public void get() throws SnppException
	{
	  	doAction(1);
	}

	/**
	 * Runs any action code directly. 0 disconnects, and an unknown non-zero code sends no request.
	 */
	public void execute(int action0) throws SnppException
	{
	  	doAction(action0);
	}

	public void head(String url) throws SnppException
	{
	  	setUrl(url);
	  	doAction(3);
	}

	public void post(String url) throws SnppException
	{
	  	setUrl(url);
	  	doAction(2);
	}

	public void put(String url) throws SnppException
	{
	  	setUrl(url);
	  	doAction(5);
	}

	public void reset() throws SnppException
	{
	  	doAction(4);
	}

	/**
	 * Linear search using Cookie.equals; returns -1 when the cookie is absent.
	 */
	public int indexOfCookie(Cookie cookie0) throws SnppException
	{
		for(int j = 0; j < cookies.size(); j++)
			if(cookie0.equals(cookies.elementAt(j)))
				return j;
		return -1;
	}

	/**
	 * Keeps only cookies whose isRetained() is true, and does nothing when
	 * DontClearCookiesOnUrlChange is set. It is called when the host or port changes.
	 */
	public void removeExpiredCookies()
	{
		if(dontClearCookies || cookies.size() == 0)
			return;
		Vector vector = new Vector();
		for(int j = 0; j < cookies.size(); j++)
		{
			Cookie cookie0 = (Cookie)cookies.get(j);
			if(cookie0.isRetained())
				vector.addElement(cookie0);
		}

		cookies = vector;
	}

	/**
	 * Adds a cookie with empty expiry, domain and path, replacing one that Cookie.equals matches.
	 * Unlike addCookie, it ignores maxCookies and fires no event.
	 */
	public void setCookie(String name, String value) throws SnppException
	{
		Cookie cookie0 = new Cookie(name, value, "", "", "", false, true);
		int j = indexOfCookie(cookie0);
		if(j == -1)
			cookies.addElement(cookie0);
		else
			cookies.setElementAt(cookie0, j);
	}

	/**
	 * An upload stream takes the place of the attached file, so setting one clears attachedFile.
	 */
	public void uploadStream(InputStream inputstream) throws SnppException
	{
	  	attachUploadStream(inputstream);
	  	if(inputstream != null)
	    	attachedFile = "";
	}

	/**
	 * In the same way, an output stream replaces the local file as the body target.
	 */
	public void setResponseStream(OutputStream outputstream) throws SnppException
	{
	  	attachOutputStream(outputstream);
	  	if(outputstream != null)
	    	localFile = "";
	}

	/**
	 * Checks the URL and points the base socket at either the proxy or the origin server, then
	 * picks the SSL start mode: 3 for http and 1 for https. Proxy type 1 forces mode 1 and type 2
	 * forces mode 3. Proxy type 3 instead configures the firewall object, so the remote host stays
	 * the origin server.
	 */
	private void prepareUrl() throws SnppException
	{
		if(host.length() == 0)
			throw new SnppException(152, "No server specified in URL.");
		if(!scheme.equalsIgnoreCase("http"))
		{
			if(!scheme.equalsIgnoreCase("https"))
				throw new SnppException(153, "Specified URLScheme (" + scheme + ") is invalid.");
			if(!sslSupported)
				throw new SnppException(153, "Specified URLScheme (" + scheme + ") is invalid: this edition does not support SSL URLs.");
		}
		if(proxySettings.getServer().length() > 0 && proxySettings.getProxyType() != 3)
		{
			setRemoteHost(proxySettings.getServer());
			setRemotePort(proxySettings.getPort());
		} else
		{
			setRemoteHost(host);
			setRemotePort(port);
		}
		if(scheme.equalsIgnoreCase("http"))
			setSslStartMode(3);
		else if(!sslSupported || !scheme.equalsIgnoreCase("https"))
			throw new SnppException(153, "Specified URLScheme is invalid.");
		else
			setSslStartMode(1);
		if(proxySettings.getServer().length() > 0)
			switch(proxySettings.getProxyType())
			{
				case 1: 
					setSslStartMode(1);
					break;

				case 2: 
					setSslStartMode(3);
					break;

				case 3: 
					// Maps the proxy auth type onto a firewall type (0 to 1, 4 to 4, 5 to 5). Any
					// other auth type leaves the firewall type as it was.
					switch(proxySettings.getAuthType())
					{
					case 0: 
						firewall.setFirewallType(1);
						break;

					case 4: 
						firewall.setFirewallType(4);
						break;

					case 5: 
						firewall.setFirewallType(5);
						break;
					}
					firewall.setHost(proxySettings.getServer());
					firewall.setPort(proxySettings.getPort());
					firewall.setUser(proxySettings.getUser());
					firewall.setPassword(proxySettings.getPassword());
					break;
			}
	}

	public String formatRequest(String method) throws SnppException
	{
		return buildRequest(method, true);
	}

	public String buildRequest(String method, boolean includeRequestLine) throws SnppException
	{
		requestMethod = method;
		// flag is true when the port is the default for the connection mode (80 for plain, 443
		// once SSL is started). In that case ':port' is left out of the Host header and of the
		// absolute request URI.
		boolean flag = port == 80;
		if(getSslStartMode() != 3)
			flag = port == 443;
		StringBuffer buffer = new StringBuffer();
		if(includeRequestLine)
		{
			buffer.append(method + " ");
			if(proxySettings.getServer().length() > 0)
			{
				buffer.append(scheme + "://" + host);
				if(!flag)
					buffer.append(":" + port);
			}
			String url = absoluteUri ? currentUrl : path;
			buffer.append(url);
			buffer.append(" HTTP/" + httpVersion + "\r\n");
		}
		String s2;
		// A Host header at the very start of extraHeaders suppresses the generated one. Only the
		// first five characters are compared, so a Host header later in the block does not count.
		if(extraHeaders.length() > 4)
			s2 = extraHeaders.substring(0, 5);
		else
			s2 = "";
		if(!s2.equalsIgnoreCase("host:") && !absoluteUri)
		{
			buffer.append("Host: " + host);
			if(!flag)
				buffer.append(":" + port);
			buffer.append("\r\n");
		}
		if(authorizationHeader.length() > 0)
			buffer.append("Authorization: " + authorizationHeader + "\r\n");
		if(proxySettings.getAuthorization().length() > 0)
			buffer.append("Proxy-Authorization: " + proxySettings.getAuthorization() + "\r\n");
		if(acceptHeader.length() > 0)
			buffer.append("Accept: " + acceptHeader + "\r\n");
		if(allowCompression && acceptEncoding.length() > 0)
			buffer.append("Accept-Encoding: " + acceptEncoding + "\r\n");
		if(fromHeader.length() > 0)
			buffer.append("From: " + fromHeader + "\r\n");
		if(userAgent.length() > 0)
			buffer.append("User-Agent: " + userAgent + "\r\n");
		if(ifModifiedSince.length() > 0)
			buffer.append("If-Modified-Since: " + ifModifiedSince + "\r\n");
		if(referer.length() > 0)
			buffer.append("Referer: " + referer + "\r\n");
		if(pragma.length() > 0)
			buffer.append("Pragma: " + pragma + "\r\n");
		// Range and Connection: close are only sent for HTTP/1.1. Connection: close is left out
		// when keep-alive is on, NTLM/Negotiate is in use, or a proxy is set.
		if(httpVersion.equals("1.1"))
		{
			if(byteRange.length() > 0)
				buffer.append("Range: bytes=" + byteRange + "\r\n");
			if(!keepAlive && !useNtlm && proxySettings.getServer().length() == 0)
				buffer.append("Connection: close\r\n");
		}
		// All cookies go into one Cookie header joined by '; '. getCookie fills a null slot with
		// an empty Cookie first.
		if(cookies.size() > 0)
		{
			buffer.append("Cookie: ");
			buffer.append(getCookie(0).toString());
			for(int k = 1; k < cookies.size(); k++)
			{
				buffer.append("; ");
				buffer.append(getCookie(k).toString());
			}

			buffer.append("\r\n");
		}
		appendExtraHeaders(buffer);
		// A body is announced when there is post data, an upload stream or an attached file, or
		// when the action is POST or PUT even with no data. On the first round of an
		// NTLM/Negotiate exchange with postDataAfterNtlm set, Content-Length: 0 is sent and the
		// body waits for a later round. Otherwise the length is the post data plus the upload
		// length: 10 + 100 gives Content-Length: 110, unless chunked encoding replaces it.
		if(postData != null && postData.length > 0 || uploadInput != null || attachedFile != null && attachedFile.length() > 0 || action == 2 || action == 5)
			if(postDataAfterNtlm && (authMode == 4 || authMode == 5) && authAttempts == 0)
				buffer.append("Content-Length: 0\r\n");
			else
			{
				if(contentType.length() > 0)
					buffer.append("Content-Type: " + contentType + "\r\n");
				if(chunkedEncoding)
					buffer.append("Transfer-Encoding: chunked\r\n");
				else
					buffer.append("Content-Length: " + (postData.length + getUploadLength()) + "\r\n");
			}
		// extraHeaders goes last, just before the blank line that ends the head.
		if(extraHeaders.length() > 0)
			buffer.append(extraHeaders);
		buffer.append("\r\n");
		return buffer.toString();
	}
	
	/**
	 * Hook for subclasses to add headers after Cookie and before the body headers; it does nothing
	 * here.
	 */
	protected void appendExtraHeaders(StringBuffer request)
	{
	}

	private byte[] encodeRequest(String method)
	{
	  	return Encoding.getBytes(formatRequest(method));
	}

	/**
	 * Sends the request through the platform HttpURLConnection instead of the socket. The headers
	 * from formatRequest become request properties, and the body is written from postData and then
	 * the upload stream or attached file. The reply's headers and body go through the same
	 * processHeader, bodyBuffer and transfer events as on the socket path. checkResponse runs in
	 * the finally block, so its status error takes the place of any read error.
	 */
	private void sendViaUrlConnection(String method, boolean hasPostData) throws SnppException
	{
		/* Prepare request */
		HttpURLConnection urlConnection;
		boolean doOutput;
		try
		{
			urlConnection = (HttpURLConnection)(new URL(scheme + "://" + host + ":" + port + path)).openConnection();
			urlConnection.setUseCaches(false);		
        	// On SSL builds the connection is cast to HttpsURLConnection and given its own trust
        	// manager. Any failure while installing it is passed to reportError, and the request
        	// goes on without it.
        	if(sslSupported)
        	{
        		try
        		{
	            	HttpsURLConnection sslConnection = (HttpsURLConnection) urlConnection;
					TrustManager[] tm = new TrustManager[]{
			                new X509TrustManager() {

			                // Accepts the server chain when acceptsAnyServerCert is set. It also
			                // accepts it when a certificate in the chain has the public key of
			                // getAcceptedServerCert and every certificate below it verifies
			                // against the next (isSignedChain). The SSL server authentication
			                // event can then change the decision through allow[0]; a final false
			                // aborts the handshake.
			                @Override
			                public void checkServerTrusted(X509Certificate[] chain,
			                		String authType) throws CertificateException 
			                {
			                	boolean[] allow = {acceptsAnyServerCert()};
			                	Certificate2 certificate = new Certificate2();
			                	certificate.load(chain[0]); 
			                	if(!allow[0])
			                	{
			                		Certificate2 trustedCert = getAcceptedServerCert();
			                		if(trustedCert != null)
			                		{                    		
			                    		PublicKey trustedKey = trustedCert.getPublicKey();
			                    		for(int i = 0; i < chain.length; i++)
			                    		{
				                        	certificate.load(chain[i]);
		                    				if(!trustedKey.equals(certificate.getPublicKey())) continue;
		                    				if(!isSignedChain(chain, i)) continue;
		                    				allow[0] = true;
		                    				break;
			                    		}
			                    	}   	
		            			}
		                    	// When no match was found, the leaf is reloaded, because the loop
		                    	// may have left another chain certificate loaded. After a match,
		                    	// the event sees the matching certificate.
		                    	if(!allow[0])
		                    	certificate.load(chain[0]);

		                    	onSslServerAuthentication(certificate.getEncoded(), certificate.getSubject(), certificate.getIssuer(), "", allow);

		                    	if(!allow[0]) throw new CertificateException("SSL server certificate rejected.");	
			                }
			                @Override
			                public void checkClientTrusted(X509Certificate[] xcs, String string) {
			                }		
			                @Override
			                public X509Certificate[] getAcceptedIssuers() { 
								return null;
			                }
			                }
			            };

						SSLContext sc = SSLContext.getInstance("SSL");
						sc.init(null, tm, new SecureRandom());
						sslConnection.setSSLSocketFactory(sc.getSocketFactory());
	
        		}
	            catch(Throwable t) 
	            {
            		reportError(new SnppException(t, 700, 
            				"Could not create SSL trust manager: " + SnppException.messageOf(t)));
	            }    		
        	}
			urlConnection.setRequestMethod(method);

			/* Add all headers */
			Vector all = new Vector();
			// The head is built as text and parsed back into name/value pairs, so the platform
			// connection gets the same headers as the socket path.
			MimeHeaders.parseRawHeaders(all, formatRequest(method));
			for(int i = 0; i < all.size(); i++)
			{
				Header2 h = (Header2)all.get(i);
				urlConnection.setRequestProperty(h.getName(), h.getValue());
			}
			
			/* set flags */
			doOutput = (hasPostData && 
					!(postDataAfterNtlm && 
							(authMode == 4 || authMode == 5) && authAttempts == 0));
			// Any non-zero followRedirects lets the platform connection follow redirects on its
			// own.
			urlConnection.setInstanceFollowRedirects(followRedirects == 0 ? false : true);
			urlConnection.setDoOutput(doOutput);
			urlConnection.setDoInput(true);
		}
		catch(Exception ex)
		{
			throw new SnppException(ex, 151,
					"HTTP protocol error: " + SnppException.messageOf(ex));
		}		

		/* upload data */
		byte[] b = new byte[4096];
		if(doOutput)
		{
			OutputStream os;
			try
			{
				os = urlConnection.getOutputStream();
			}
			catch(IOException ex)
			{
				throw new SnppException(ex, 151,
						"Cannot upload data: " + SnppException.messageOf(ex));
			}
			try
			{
				os.write(postData, 0, postData.length);
			}
			catch(IOException ex)
			{
				throw new SnppException(ex, 151,
						"Cannot upload PostData: " + SnppException.messageOf(ex));
			}
			InputStream is = uploadInput;
			boolean close = closeUploadStream;
			String streamName = "UploadStream";

			// The attached file is opened only when no upload stream is set. A file stream opened
			// here is always closed after the copy.
			if(uploadInput == null)
				if(attachedFile != null && attachedFile.length() > 0)
					try
					{
						is = new FileInputStream(attachedFile);
						streamName = "AttachedFile";
						close = true;
					}
					catch(IOException ex1)
					{
						throw new SnppException(ex1, 151,
								"Cannot open AttachedFile: " + SnppException.messageOf(ex1));
					}
			if(is != null)
			{
				try
				{
					for(int s; (s = is.read(b, 0, 4096)) > 0;)
						os.write(b, 0, s);
				}
				catch(IOException ex)
				{
					throw new SnppException(ex, 151,
							"Cannot upload " + streamName + ": " + 
							SnppException.messageOf(ex));
				}
				finally
				{
					if(close)
						try
						{
							is.close();
						}
						catch(IOException ioe)
						{
						}
				}
			}
		}
		
		/* Get the main response data (doesn't throw exceptions on 400 or 500) */		
		int respCode = 0;
		String respMessage = "";
		try
		{
			respCode = urlConnection.getResponseCode();
			respMessage = urlConnection.getResponseMessage();
			notifyStatus(getHttpVersion(), respCode, respMessage);
		}
		catch(Exception ex)
		{
			throw new SnppException(ex, 151,
					"HTTP protocol error. Cannot parse HTTP status line: " + SnppException.messageOf(ex));
		}

		/* Status line... */
		try
		{
			// getHeaderField(null) gives the raw status line. If it comes back empty, one is
			// rebuilt from the version, code and message so that parseStatusCode still works.
			statusLine = urlConnection.getHeaderField(null);
		}
		catch(Exception ex)
		{
			reportError(new SnppException(ex, 151,
					"HTTP protocol error. Cannot fetch HTTP status line: " + SnppException.messageOf(ex)));
		}
		if(statusLine.length() == 0)
			statusLine = "HTTP/" + getHttpVersion() + " " + respCode + " " + respMessage;

		/* Now parse headers */
		try
		{
			headers.clear();
			Map headerFields = urlConnection.getHeaderFields();

			Iterator hni = headerFields.keySet().iterator();
			while(hni.hasNext())
			{
				String name = (String)hni.next();
				if(name == null)
					continue;
				List values = (List)headerFields.get(name);
				Iterator vi = values.iterator();
				// With several Digest WWW-Authenticate values, the values are joined with commas
				// into one challenge, so getHeaderParam can find realm, nonce and the rest in one
				// string. The join only happens when the first value begins with 'digest'.
				if(authMode == 1 && name.equalsIgnoreCase("www-authenticate") && values.size() > 1)
				{

					String hval = (String)values.get(0);
					if(hval.toLowerCase().indexOf("digest") == 0)
					{
						StringBuffer compositevalue = new StringBuffer();
						for(; vi.hasNext(); compositevalue.append((String)vi.next() + ",")) ;
						processHeader(name, compositevalue.toString());
						continue;
					}
				}
				while(vi.hasNext())
				{
					String value = (String)vi.next();
					processHeader(name, value);
				}
			}
		}
		catch(Exception ex)
		{
			throw new SnppException(ex, 151,
					"HTTP protocol error. Cannot parse headers: " + SnppException.messageOf(ex));
		}

		try
		{		
			// On this path gzip is undone by GZIPInputStream, not by the inflater used on the
			// socket path.
			InputStream is = urlConnection.getInputStream();
			String rce = urlConnection.getContentEncoding();
			if(rce != null && rce.equalsIgnoreCase("gzip"))
				is = new GZIPInputStream(is);

			closeOutput();
			bodyBuffer.clear();
			// The body goes to the output target when one is set, opening localFile from offset 0
			// if one is named. Otherwise it collects in bodyBuffer.
			if(hasOutputTarget())
			{
				dataMode = 2;
				if(localFile.length() != 0)
					openLocalFile(0L);
			}
			else
			{
				dataMode = 1;
			}
			for(int n_bytes; (n_bytes = is.read(b, 0, 4096)) > 0;)
			{
				bytesTransferred += n_bytes;
				
				if(dataMode == 1)
				{
					int tot = n_bytes;
					// Stores only what is left under transferLimit. Example: limit 65536, 66000
					// bytes counted after a 4096-byte read: 61904 were counted before it, so 3632
					// bytes are stored. The transfer event gets the same trimmed block.
					if(transferLimit > 0)
					{
						tot = (int)Math.max(0L, Math.min((long)n_bytes, 
							transferLimit - (bytesTransferred - n_bytes)));
					}

					if(tot > 0)
						bodyBuffer.write(b, 0, tot);
					onTransfer(1, bytesTransferred, Codec.copyRange(b, 0, tot));
				}
				else if(dataMode == 2)
				{
					try
					{
						writeOutput(b, 0, n_bytes, EMPTY_BYTES);
						onTransfer(1, bytesTransferred, EMPTY_BYTES);
					}
					catch(SnppException ex)
					{
						dataMode = 0;
						throw ex;
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw new SnppException(ex, 151,
					"HTTP prtocol error. Cannot read reply: " + SnppException.messageOf(ex));
		}
		finally
		{
			checkResponse();
		}
	}
	
	/**
	 * Checks that chain[0] through chain[end-1] are each signed by the next certificate's key; any
	 * verification error gives false. Example: end 2 verifies chain[0] with chain[1]'s key and
	 * chain[1] with chain[2]'s; end 0 is true with no check.
	 */
	private static boolean isSignedChain(X509Certificate[] chain, int end)
	{
		try
		{
			for(int k = 0; k < end; k++)
				chain[k].verify(chain[k + 1].getPublicKey());
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * Socket path of one round: clears the previous reply's status, challenges and headers, then
	 * sets the target on a fresh connection. It sends the encoded head, then the body (post data,
	 * then the upload stream or attached file) with progress events. readResponse runs in finally,
	 * so the server's reply is read even when the upload fails.
	 */
	protected void sendRequest(String method, boolean sendPostData) throws SnppException
	{
		// transferProgress[1] is the receiving side; its total is set later from Content-Length.
		transferProgress[1].total = 0;
		statusLine = "";
		serverAuthHeader = "";
		proxyAuthHeader = "";
		headers.clear();
		headerBuffer.clear();
		// prepareUrl runs only on a new connection, so a kept-alive connection keeps its target.
		if(!isConnected())
			prepareUrl();
		if(redirectUrl.length() > 0)
			method = redirectUrl;
		if(usePlatformClient)
		{
			sendViaUrlConnection(method, sendPostData);
			return;
		}
		if(!isConnected())
			connect();
		sentRequest = encodeRequest(method);
		long totalBytes;
		try
		{
			send(sentRequest, 1);
			if(sendPostData && !(postDataAfterNtlm && (authMode == 4 || authMode == 5) && 
					authAttempts == 0))
				totalBytes = getUploadLength() + postData.length;
			else
				totalBytes = 0;
			if(totalBytes > 0)
			{
				transferProgress[0].total = totalBytes;
				bytesSent = 0;
				// Transfer start and end events are not fired while a redirect is being followed.
				if(redirectLocation.length() == 0)
					onStartTransfer(0);
				if(postData.length != 0)
					sendStream(new ByteArrayInputStream(postData), "PostData", true);
				if(uploadInput != null)
				{
					sendStream(uploadInput, "UploadStream", closeUploadStream);
					// A stream that sendStream has closed is dropped, so a later round does not
					// read it again.
					if(closeUploadStream)
						uploadInput = null;
				} else
				if(attachedFile != null && attachedFile.length() > 0)
					try
					{
						sendStream(new FileInputStream(attachedFile), "AttachedFile", true);
					}
					catch(IOException ioexception)
					{
						throw new SnppException(ioexception, 151, "Cannot open AttachedFile: " + SnppException.messageOf(ioexception));
					}
				// A chunked body ends with a zero-size chunk and an empty trailer.
				if(chunkedEncoding)
					sendText("0\r\n\r\n", 1);
				if(redirectLocation.length() == 0)
					onEndTransfer(0);
			}
		}
		finally
		{
			readResponse();
		}
	}

	/**
	 * Copies the stream in 8192-byte blocks with sendRange. In chunked mode each block is framed
	 * as a hex length line, the data and a CRLF. Any failure becomes error 151 naming the source
	 * s, and the stream is closed afterwards when flag is set.
	 */
	private void sendStream(InputStream inputstream, String s, boolean flag)
	{
		try
		{
			int j;
			for(byte abyte1[] = new byte[8192]; (j = inputstream.read(abyte1, 0, 8192)) > 0;)
			{
				if(chunkedEncoding)
					sendText(Codec.toHexString(j) + "\r\n", 1);
				sendRange(abyte1, 0, j, 2);
				if(chunkedEncoding)
					send(CRLF, 1);
			}

		}
		catch(Exception ex)
		{
			throw new SnppException(ex, 151, "Cannot upload " + s + ": " + SnppException.messageOf(ex));
		}
		finally
		{
			if(flag)
				try
				{
					inputstream.close();
				}
				catch(IOException ioexception) { }
		}
	}

	/**
	 * Returns the second whitespace-separated token, e.g. '404' from 'HTTP/1.1 404 Not Found'. A
	 * missing token or a null line becomes error 151.
	 */
	protected String parseStatusCode(String statusLine) throws SnppException
	{
		try
		{
			StringTokenizer stringtokenizer = new StringTokenizer(statusLine);
			stringtokenizer.nextToken();
			return stringtokenizer.nextToken();
		}
		catch(Exception exception)
		{
			String message = statusLine != null ? "Http protocol error. Cannot parse status line \"" + statusLine + "\"" : "Http protocol error. Cannot parse status line";
			throw new SnppException(151, message + ".");
		}
	}
	
	/**
	 * Example: for 'HTTP/1.1 404 Not Found' the code '404' is found at index 9, and the text from
	 * 9 + 3 + 1 = 13 gives 'Not Found'. Any failure returns an empty string.
	 */
	protected String parseStatusMessage(String statusLine) throws SnppException
	{
		try
		{
			StringTokenizer stringtokenizer = new StringTokenizer(statusLine);
			stringtokenizer.nextToken();
			String statusCode = stringtokenizer.nextToken();
			//the message is everything after the status code and one separator
			int index = statusLine.indexOf(statusCode);
			return statusLine.substring(index+statusCode.length()+1);
		}
		catch(Exception exception)
		{
		}
		return "";
	}

	/**
	 * Drives the socket reply by pumping doEvents while processData advances phase. The first loop
	 * reads a status line, reports it and waits in phase 1 for the headers. A 1xx status sends
	 * processData back to phase 0, so the loop reads the next status line. The second loop waits
	 * for phase 3, or for phase 2 on HEAD since HEAD has no body, or for the connection to close.
	 */
	private void readResponse() throws SnppException
	{
		try
		{
			phase = 0;
			// Line mode with no read limit, for the status line and the headers.
			flushTransfer(true, 0);
			while(isConnected() && phase == 0)
			{
				statusLine = readStatusLine();
				String statusCode;
				String statusMessage;
				try
				{
					statusCode = parseStatusCode(statusLine);
					statusMessage = parseStatusMessage(statusLine);
					notifyStatus(getHttpVersion(), Integer.parseInt(statusCode), statusMessage);
				}
				catch(NumberFormatException numberformatexception)
				{
					throw new SnppException(151, "Http protocol error. Cannot parse response code in \"" + lastLine + "\".");
				}
				statusLine = lastLine;
				headerBuffer.clear();
				headers.clear();
				phase = 1;
				// Data is passed to processData only after the status line has been read.
				setAcceptData(true);
				for(; phase == 1; doEvents())
					;
			}
			while(isConnected()) 
			{
				if(phase == 3 || action == 3 && phase == 2)
					break;
				doEvents();
			}
			checkResponse();
		}
		finally
		{
			// Data delivery is switched off on every exit, even when checkResponse throws.
			setAcceptData(false);
		}
		// The receive-end event is skipped when checkResponse throws and while a redirect is being
		// followed.
		if(redirectLocation.length() == 0)
			onEndTransfer(1);
	}

	/**
	 * Turns the reply into exceptions. It throws 160 when a challenge arrived but the matching
	 * auth mode is 3 (authNone in the message), and 155 when a byte range was asked for but the
	 * status is not 206. Every other non-2xx status throws 151 with the text after the first
	 * space, e.g. 'HTTP protocol error. 404 Not Found.'
	 */
	private void checkResponse() throws SnppException
	{
		String statusCode = parseStatusCode(statusLine);
		if(serverAuthHeader.length() > 0 && authMode == 3)
			throw new SnppException(160, "Server requires authentication and AuthScheme was set to authNone.");
		if(proxyAuthHeader.length() > 0 && proxySettings.getAuthType() == 3)
			throw new SnppException(160, "Server requires proxy authentication and proxy AuthScheme was set to authNone.");
		if(byteRange.length() > 0 && !statusCode.equals("206"))
			throw new SnppException(155, "Range operation is not supported by server. Set range to empty to retrieve the entire page.");
		if(!statusCode.startsWith("2"))
		{
			// A 304 or 305 reply to GET or HEAD clears redirectLocation, so followRedirect will
			// not act on it.
			if((action == 1 || action == 3) && (statusCode.equals("304") || statusCode.equals("305")))
				redirectLocation = "";
			// 303, or 302 when GetOn302Redirect is set, turns the next round into a GET without
			// post data or upload stream. The 151 thrown below then lets runAction follow the
			// Location. Since && binds tighter than ||, a 303 qualifies whatever the setting.
			if(statusCode.equals("303") || statusCode.equals("302") && getOn302Redirect)
			{
				action = 1;
				postData = EMPTY_BYTES;
				if(closeUploadStream && uploadInput != null)
				{
					try
					{
						uploadInput.close();
					}
					catch(IOException ioexception) { }
				}
				uploadInput = null;
			}
			throw new SnppException(151, "HTTP protocol error. " + statusLine.substring(statusLine.indexOf(' ') + 1) + ".");
		}
		else
		{
			return;
		}
	}

	/**
	 * Parses s in radix j (10 for Content-Length, 16 for chunk sizes). Negative values and
	 * non-numbers become error 151.
	 */
	private long parseLongValue(String s, int j) throws SnppException
	{
		try
		{
			long ul = Long.parseLong(s, j);
			if(ul >= 0L)
				return ul;
		}
		catch(Exception exception) { }
		throw new SnppException(151, "HTTP protocol error. Value " + s + " not valid.");
	}

	/**
	 * Returns the value of the parameter back1, with one layer of quotes removed, or "" when it is
	 * absent. Example: for 'realm="x", nonce="abc", qop="auth"' and 'nonce', the opening quote is
	 * skipped and the closing quote resets the count. The comma then ends the value, and the step
	 * back over the quote gives 'abc'. A last, unquoted 'algorithm=MD5' runs to the end of the
	 * string.
	 */
	static String getHeaderParam(String str, String back1)
	{
		int indexOfF = str.indexOf(back1 + "=");
		if(indexOfF == -1)
			return "";
		indexOfF += back1.length() + 1;
		int quotes = 0;
		if(str.charAt(indexOfF) == '"')
		{
			quotes = 1;
			indexOfF++;
		}
		int key = -1;
		for(int pos = indexOfF; key == -1 && pos < str.length(); pos++)
		{
			char c = str.charAt(pos);
			if(c == '"')
			{
				quotes--;
				continue;
			}
			if(c == ',')
			{
				if(quotes == 0)
					key = pos;
				if(key > 0 && str.charAt(key - 1) == '"')
					key--;
			}
		}

		return str.substring(indexOfF, key != -1 ? key : str.length() - (str.charAt(indexOfF - 1) == '"' ? 1 : 0));
	}

	/**
	 * Stores the parts of a WWW-Authenticate or Proxy-Authenticate challenge. Any non-empty
	 * challenge sets useNtlm.
	 */
	private void parseAuthChallenge(String s)
	{
		if(s.length() == 0)
			return;
		useNtlm = true;
		String lors = s.toLowerCase();
		if(!lors.startsWith("ntlm") && !lors.startsWith("negotiate"))
		{
			qop = getHeaderParam(s, "qop");
			algorithm = getHeaderParam(s, "algorithm");
			if(algorithm.length() == 0)
				algorithm = "MD5";
			realm = getHeaderParam(s, "realm");
			nonce = getHeaderParam(s, "nonce");
			opaque = getHeaderParam(s, "opaque");
			// Of the offered qop options, only the first 'auth' or 'auth-int' is kept. If neither
			// is offered, qop ends empty, and the nc, cnonce and qop parts are left out of the
			// response hash.
			if(qop.length() > 0)
			{
				String options[] = Codec.split(qop, ",", true);
				qop = "";
				for(int i = 0; i < options.length; i++)
					if(options[i].equals("auth") || options[i].equals("auth-int"))
					{
						qop = options[i];
						break;
					}

			}
			// A new client nonce is hashed from the challenge fields and the current time, and
			// nonceCount restarts, unless the client nonce starts with '*'.
			if(qop.length() > 0)
				if(!clientNonce.startsWith("*"))
				{
					clientNonce = qop + algorithm + realm + nonce + opaque + System.currentTimeMillis();
					clientNonce = hashMd5(6, clientNonce);
					nonceCount = 0;
				}
		} 
		else
		{
			// For NTLM/Negotiate the first token names the scheme used in the next header. The
			// second, if any, is the server's token passed to buildAuthToken.
			StringTokenizer tokens = new StringTokenizer(s);
			authScheme = tokens.nextToken();
			if(tokens.hasMoreTokens())
				authToken = tokens.nextToken();
			else
				authToken = "";
		}
	}

	/**
	 * Applies one reply header to the client state: Location for redirects, authentication
	 * challenges, content encoding, body framing, content type and cookies. Headers of a reply
	 * that is being redirected are not stored or reported.
	 */
	private void processHeader(String name, String value)
	{
		if(redirectLocation.length() == 0)
			addHeader(name, value);
		String lowerName = name.toLowerCase();
		// The loop runs at most once and acts as an if that can break. The Location is kept only
		// for a 3xx status; a status that cannot be parsed is ignored.
		while(lowerName.startsWith("location") && followRedirects != 0) 
		{				
			try
			{
				String code = parseStatusCode(statusLine);
				if(code.startsWith("3"))
				redirectLocation = value;
			}
			catch(SnppException ix)
			{
				
			}
			break;
		}
		if(lowerName.startsWith("www-authenticate"))
		{
			// Auth mode 6 accepts whichever scheme is offered; any other mode stores only the
			// challenge that matches it. A later matching header overwrites an earlier one.
			String lowerValue = value.toLowerCase();
			if((authMode == 6 || authMode == 0) && lowerValue.indexOf("basic") > -1)
			{
				serverAuthHeader = value;
				parseAuthChallenge(value);
			}
			else
			if((authMode == 6 || authMode == 1) && lowerValue.indexOf("digest") > -1)
			{
				serverAuthHeader = value;
				parseAuthChallenge(value);
			}
			else
			if((authMode == 6 || authMode == 4) && lowerValue.indexOf("ntlm") > -1)
			{
				serverAuthHeader = value;
				parseAuthChallenge(value);
			}
			else
			if((authMode == 6 || authMode == 5) && lowerValue.indexOf("negotiate") > -1)
			{
				serverAuthHeader = value;
				parseAuthChallenge(value);
			}
		} 
		else
		if(lowerName.startsWith("proxy-authenticate"))
		{
			int proxyAuthScheme = proxySettings.getAuthType();
			String lowerValue = value.toLowerCase();
			if((proxyAuthScheme == 6 || proxyAuthScheme == 0) && lowerValue.indexOf("basic") > -1)
			{
				proxyAuthHeader = value;
				parseAuthChallenge(value);
			}
			else
			if((proxyAuthScheme == 6 || proxyAuthScheme == 1) && lowerValue.indexOf("digest") > -1)
			{
				proxyAuthHeader = value;
				parseAuthChallenge(value);
			}
			else
			if((proxyAuthScheme == 6 || proxyAuthScheme == 4) && (lowerValue.indexOf("ntlm") > -1 || lowerValue.indexOf("negotiate") > -1))
			{
				proxyAuthHeader = value;
				parseAuthChallenge(value);
			}
		}
		else if(allowCompression && lowerName.startsWith("content-encoding"))
		{
			// gzip is tested before deflate. On a match, a new inflater, output buffer and 64 KiB
			// decode buffer are made for this reply.
			if(value.indexOf("gzip") > -1)
				compressionType = CompressionType.gzip;
            else if(value.indexOf("deflate") > -1)
				compressionType = CompressionType.deflate;
			if(compressionType != -1)
			{
				inflater = new Inflater();
				decodedBuffer = new ByteArrayOutputStream();
				decodeBuffer = new byte[65536];
				gzipHeaderSkipped = false;
			}
		} 
		else if(lowerName.startsWith("content-length") && bodyMode == 0) 
		{
			try
			{
	            contentRemaining = parseLongValue(value.trim(), 10);
            	transferProgress[1].total = contentRemaining;
	            bodyMode = 1;
			}
			catch(SnppException he)
			{
				reportError(he);
				try 
				{ 
					closeSocket(false); 
				}
				catch(SnppException uhe) 
				{ 
				}
				setLastError(he);
			}
	
		}
		else if(lowerName.startsWith("transfer-encoding"))
		{
			// Any Transfer-Encoding value is taken as chunked.
			bodyMode = 2;
		} 
		else if(lowerName.startsWith("content-type"))
		{
			int i = value.indexOf(";");
			// Parameters after ';' are dropped: 'text/html; charset=utf-8' gives 'text/html'.
			returnedContentType = value.substring(0, i != -1 ? i : value.length());
		} 
		else if(lowerName.startsWith("set-cookie"))
		{
			Cookie cookie0 = Cookie.parse(value);
			if(cookie0 != null)
				addCookie(cookie0);
		} 
	}

	/**
	 * Receives reply data from the base component. In phase 1 each non-empty line is a header, and
	 * the blank line ends the headers and sets up the body. That is phase 3 at once for
	 * Content-Length 0, otherwise phase 2 with a destination chosen and the read mode set. In
	 * phase 2 it handles chunk size lines, trailers and body bytes, inflating them when they are
	 * compressed.
	 */
	@Override
	public void processData(byte[] buffer, boolean eol)
	{
		byte verbatim[] = buffer;
		switch(phase)
		{
			case 1: 
				if(buffer.length > 0)
				{

					// Raw header lines are kept with their CRLF for getTransferredHeaders.
					headerBuffer.append(buffer).add(CRLF);
					String hdrLine = Codec.convert(buffer);
					String fieldName = MimeHeaders.extractName(hdrLine);
					String fieldValue = MimeHeaders.extractValue(hdrLine);
					processHeader(fieldName, fieldValue);
				}
				else
				{
					try
					{
						// A blank line after a 1xx status, or before any status, ends an interim
						// reply. The state goes back to phase 0, and readResponse reads the next
						// status line.
						if(statusLine.length() == 0 || parseStatusCode(statusLine).startsWith("1"))
						{
							bodyMode = 0;
							phase = 0;
							setAcceptData(false);
							return;
						}
					}
					catch(SnppException he)
					{
						reportError(he);
					}				
					// Content-Length: 0 means there is no body, so the reply is complete here.
					if(bodyMode == 1 && contentRemaining == 0)
					{
						phase = 3;
						flushTransfer(true, 0);
					}
					else
					{
						phase = 2;
						if(redirectLocation.length() == 0)
						{
							boolean hasData = hasOutputTarget();
							int statusCode = Integer.parseInt(parseStatusCode(statusLine));
							// Only 200 and 206 replies, or any reply when a byte range was asked
							// for, go to the output target. Bodies of other statuses go to
							// bodyBuffer.
							switch(statusCode)
							{
								case 200: 
								case 206: 
									break;

								default: 
									if(byteRange.length() == 0)
										hasData = false;
									break;
							}
							if(hasData)
							{
								dataMode = 2;
	                        	if(localFile.length() != 0)
	                            	try
									{
	                                	openLocalFile(0L);
	                            	}
		                        	catch(SnppException stre)
	    	                    	{
		        	               	setLastError(stre);
	                                 	reportError(stre);
	                            	}
							} 
							else
							{
								dataMode = 1;
							}
							onStartTransfer(1);
						}
						// For Content-Length and read-until-close bodies, this switches to byte
						// mode with a read limit of the smaller of contentRemaining and
						// getMaxReadSize. Chunked bodies stay in line mode to read the first size
						// line.
						if(bodyMode != 2)
						{
							if(bodyMode == 1 && contentRemaining < getMaxReadSize())
							{
								flushTransfer(false, contentRemaining);
							}
							else
							{
								flushTransfer(false, getMaxReadSize());
							}
						}
					}
				}
				break;

			case 2: 
				int numbytes = 0;
				// In chunked mode a size line is parsed as hex: '1a' means 26 bytes. A non-zero
				// size switches to byte mode for exactly that chunk, and zero moves on to
				// trailers. The empty line that follows each chunk's data also arrives here and is
				// skipped by the length check.
				if(bodyMode == 2 && eol)
				{
					if(buffer.length > 0)
					{
						try
						{
							String chunkLen = Codec.convert(buffer);
							contentRemaining = parseLongValue(chunkLen.trim(), 16);
							if(contentRemaining == 0)
								bodyMode = 4;
							else
							{
								bodyMode = 3;
								flushTransfer(false, contentRemaining);
							}
						}
						catch(SnppException he)
						{
							try
							{
								closeConnection(false, false);
							}
							catch(SnppException uhe) { }
							setLastError(he);
						}
					}
				}
				else if(bodyMode == 4)
				{
					// Trailer lines after the last chunk are stored like headers, and the blank
					// line finishes the reply.
					if(buffer.length > 0)
					{
						headerBuffer.append(buffer).add(CRLF);
						String trailer = Codec.convert(buffer);
						String fieldName2 = MimeHeaders.extractName(trailer);
						String fieldValue2 = MimeHeaders.extractValue(trailer);
						if(redirectLocation.length() == 0)
							addHeader(fieldName2, fieldValue2);
					} else
						phase = 3;
				} else
				{
					if(redirectLocation.length() == 0)
					{
						numbytes = buffer.length;
						// For Content-Length and in-chunk data only the bytes still expected
						// count: 5000 bytes read with 3000 remaining uses 3000 and leaves 0.
						if(bodyMode == 3 || bodyMode == 1)
						{
							numbytes = (int)Math.min((long)buffer.length, contentRemaining);
							contentRemaining -= (long) numbytes;
						}
						int writeLen = numbytes;
						if(inflater != null)
						{
							int zipheaderlen = 0;
							// The gzip header is stripped once, from the first body buffer. The
							// leading bytes and the flag byte are checked, then the fixed ten
							// bytes and any optional fields the flags announce are stepped over.
							// The whole header must be in that first buffer.
							if(compressionType == CompressionType.gzip && !gzipHeaderSkipped)
							{
								if(buffer[0] != 31 || buffer[1] != -117 || buffer[2] != 8)
									throw new SnppException(102, "The GZIP header is invalid.");
								if((buffer[3] & 0xd0) != 0)
									throw new SnppException(102, "The GZIP header is invalid.");
								zipheaderlen = 10;
								if((buffer[3] & 4) != 0)
								{
									byte p1 = buffer[zipheaderlen++];
									if(p1 == -1)
										throw new SnppException(102, "The GZIP header is invalid.");
									p1 &= 0xff;
									byte p2 = buffer[zipheaderlen++];
									if(p2 == -1)
										throw new SnppException(102, "The GZIP header is invalid.");
									int xlen = p1 + ((byte)(p2 & 0xff) << 8);
									byte pbytes[] = new byte[xlen];
									for(int i = 0; i < xlen; i++)
										zipheaderlen++;

								}
								if((buffer[3] & 8) != 0)
								{
									byte b1;
									do
										b1 = buffer[zipheaderlen++];
									while(b1 != 0);
								}
								if((buffer[3] & 0x10) != 0)
								{
									byte b2;
									do
										b2 = buffer[zipheaderlen++];
									while(b2 != 0);
								}
								if((buffer[3] & 2) != 0)
								{
									zipheaderlen += 2;
								}
								gzipHeaderSkipped = true;
							}
							// Feeds the rest of the block to the inflater and drains it until no
							// input remains. The inflated bytes replace verbatim for storage and
							// events, and decodedBuffer is reset for the next block.
							inflater.setInput(buffer, zipheaderlen, numbytes - zipheaderlen);
							do 
							{
								int i = inflater.inflate(decodeBuffer, 0, decodeBuffer.length);
								decodedBuffer.write(decodeBuffer, 0, i);
							}
							while(inflater.getRemaining() > 0);
							verbatim = decodedBuffer.toByteArray();
							writeLen = verbatim.length;
							decodedBuffer.reset();
						}
						// In buffer mode the amount stored is capped by transferLimit minus the
						// bytes already counted. Example: limit 65536, 65000 counted and 1000 new
						// bytes stores 536; a result of zero or less stores nothing, but the
						// transfer event still gets the whole block.
						int tot = writeLen;
						if(dataMode == 1)
							if(transferLimit > 0)
								tot = Math.min(writeLen, 
								(int)(transferLimit - bytesTransferred));

						bytesTransferred += numbytes;

						if(dataMode == 1)
						{
							if(tot > 0)
								bodyBuffer.write(verbatim, 0, tot);
							onTransfer(1, bytesTransferred, verbatim);
						}
						else if(dataMode == 2)
						{
							try
							{
								writeOutput(verbatim, 0, writeLen, EMPTY_BYTES);
								onTransfer(1, bytesTransferred, EMPTY_BYTES);
							}
							catch(SnppException ex)
							{
								dataMode = 0;
								setLastError(ex);
								reportError(ex);
							}
						}
					}
					// After the data, a finished chunk returns to line mode for the next size
					// line, and a partial one narrows the read limit to what remains. A
					// Content-Length body reaches phase 3 at zero. A read-until-close body
					// (bodyMode 0) never reaches phase 3 here and ends when the connection closes.
					if(bodyMode != 1)
					{
						if(bodyMode == 3)
						{
							if(contentRemaining == 0)
							{
								bodyMode = 2;
								flushTransfer(true, 0);
							}
							else if(contentRemaining < getMaxReadSize())
								flushTransfer(false, contentRemaining);
						}
					} else
					{
						if(contentRemaining == 0)
						{
							phase = 3;
							flushTransfer(true, 0);
						}
						else if(contentRemaining < getMaxReadSize())
						{
							flushTransfer(false, contentRemaining);
						}
						if(redirectLocation.length() > 0 && bytesTransferred + verbatim.length >= contentRemaining)
						{
							phase = 3;
						}
					}
				}
				break;
		}
	}

	/**
	 * Switches the base reader between line mode (directionChanged true) and byte mode with a read
	 * limit of tot bytes. Data delivery is paused during the change and then restored to its
	 * previous setting.
	 */
	private void flushTransfer(boolean directionChanged, long tot)
	{

		boolean reportFull = isAcceptData();
		setAcceptData(false);
		setLineMode(directionChanged);
		inputBuffer.setReadLimit((int)tot);
		setAcceptData(reportFull);
	}

	protected void doReset()
	{
		resetFields();
	}

	/**
	 * Clears the Digest challenge state; applyUrl calls it, so a new URL starts without an old
	 * nonce.
	 */
	void resetDigestState()
	{
		realm = "";
		qop = "";
		algorithm = "md5";
		nonce = "";
		clientNonce = "";
		nonceCount = 0;
		opaque = "";
	}

	/**
	 * Returns per-URL and per-user settings to their defaults; it runs from the constructor and
	 * from the reset action. Proxy server, port and type, the auth mode, keep-alive and the
	 * encoding flags are kept.
	 */
	private void resetFields()
	{
		port = defaultPort;
		scheme = defaultScheme;
		postData = EMPTY_BYTES;
		requestMethod = "";
		byteRange = "";
		redirectLocation = "";
		redirectUrl = "";
		localFile = "";
		attachedFile = "";
		statusLine = "";
		extraHeaders = "";
		pragma = "";
		referer = "";
		ifModifiedSince = "";
		fromHeader = "";
		acceptHeader = "";
		returnedContentType = "";
		contentType = "";
		path = "";
		host = "";
		currentUrl = "";
		resetDigestState();
		// useNtlm starts set only for the NTLM/Negotiate auth modes.
		useNtlm = authMode == 4 || authMode == 5;
		proxyAuthHeader = "";
		serverAuthHeader = "";
		authToken = "";
		authAttempts = 0;
		proxySettings.setUser("");
		proxySettings.setPassword("");
		proxySettings.authorization = "";
		authorizationHeader = "";
		password = "";
		userName = "";
		cookies.clear();
		headers.clear();
        resetGzipState();
	}

    private void resetGzipState()
    {
	    inflater = null;
	    compressionType = -1;
	    decodedBuffer = null;
	    decodeBuffer = EMPTY_BYTES;
	    gzipHeaderSkipped = false;
    }

	/**
	 * Called at the top of each round in runAction, so body framing and counters start fresh for
	 * every redirect and auth retry.
	 */
	@Override
	void resetCounters()
	{
		super.resetCounters();
		contentRemaining = 0;
		bytesTransferred = 0;
		bodyMode = 0;
		dataMode = 0;
        if(requestCapture != null)
            requestCapture.clear();
	}

	public boolean isIdle()
	{
		return action == 0;
	}

	/**
	 * Applies redirectLocation when the policy allows it. followRedirects 1 accepts any Location,
	 * 2 accepts it only when its scheme equals the current one, and other values refuse. The
	 * redirect event can veto through continueRedirect[0]. When it goes ahead, the last error is
	 * cleared and the new URL is applied as a redirect. The result tells runAction whether to send
	 * another round.
	 */
	private boolean followRedirect() throws SnppException
	{
		if(redirectLocation.length() != 0)
		{
			boolean isRedirectOk = false;
			switch(followRedirects)
			{
			case 1: 
				isRedirectOk = true;
				break;

			case 2: 
				String softproto[] = {
					scheme
				};
				String softhost[] = {
					host
				};
				int softport[] = {
					port
				};
				String softpath[] = {
					path
				};
				String softusername[] = {
					userName
				};
				String softpassword[] = {
					password
				};
				// Parsing into copies leaves the current URL fields untouched. Only the scheme is
				// compared, so a move from http to https is refused.
				parseUrl(redirectLocation, softproto, softhost, softpath, softusername, softpassword, softport, true);
				isRedirectOk = scheme.equalsIgnoreCase(softproto[0]);
				break;
			}
			if(isRedirectOk)
			{
				boolean continueRedirect[] = {
					true
				};
				notifyRedirect(redirectLocation, continueRedirect);
				if(continueRedirect[0])
				{
					setLastError((Exception)null);
					applyUrl(redirectLocation, true);
				}
				return continueRedirect[0];
			}
		}
		return false;
	}

	/**
	 * Decides whether a challenge reply should get another round. It clears lastError to retry and
	 * returns true only when lastError ends up null. When both challenges are present, the server
	 * challenge is used. Digest retries only on the first attempt. NTLM/Negotiate retries while no
	 * Authorization has been sent yet or the server returned a token. Basic and other schemes
	 * leave the error in place.
	 */
	private boolean prepareAuthRetry(boolean closeAfter[]) throws SnppException
	{
		boolean doRetry = true;
		if(serverAuthHeader.length() != 0 || proxyAuthHeader.length() != 0)
		{
			boolean proxyAuth = serverAuthHeader.length() == 0;
			String authHeader = "";
			authHeader = proxyAuth ? proxyAuthHeader : serverAuthHeader;
			authHeader = authHeader.toLowerCase();
			int authScheme = proxyAuth ? proxySettings.getAuthType() : authMode;
			switch(authScheme)
			{
			case 1: 
				if(authHeader.startsWith("digest") && authAttempts == 0)
					setLastError((Exception)null);
				break;

			case 4:
			case 5:
				if(authHeader.startsWith("ntlm") || authHeader.startsWith("negotiate"))
					if(proxyAuth)
					{
						if(proxySettings.authorization.length() == 0 || authToken.length() != 0)
							setLastError((Exception)null);
						Header2 proxyConnection = MimeHeaders.findHeader(headers, "Proxy-Connection");
						// For a proxy, the connection is closed before the retry only when it
						// answered Proxy-Connection: close. For a server, closeAfter is cleared so
						// the next round reuses the connection.
						closeAfter[0] = proxyConnection != null && Codec.equalsIgnoreCase(proxyConnection.getValue(), "close");
					} else
					if(authorizationHeader.length() == 0 || authToken.length() != 0)
					{
						setLastError((Exception)null);
						closeAfter[0] = false;
					}
				break;
			}
		}
		if(lastError != null)
			doRetry = false;
		return doRetry;
	}

	/**
	 * Runs the action and resets authAttempts afterwards, even when it throws.
	 */
	public void doAction(int action0) throws SnppException
	{
		try
		{
			runAction(action0);
		}
		finally
		{
			authAttempts = 0;
		}
	}

	/**
	 * Runs one action as a loop of rounds. Each round resets the per-reply state, rebuilds the
	 * Authorization headers from the credentials and any challenge stored by the previous round,
	 * and sends the request. Exceptions are kept as lastError instead of propagating. After error
	 * 151 or 32000 the round may repeat to follow a redirect or answer a challenge, and error 201
	 * forces the connection closed. The finally block frees the action slot before raiseLastError
	 * throws any error that remains.
	 */
	public void runAction(int action0) throws SnppException
	{
		if(action0 == 0)
		{
			disconnect();
			return;
		}
		if(action != 0)
			throw new SnppException(143, "Busy performing other action.");
		action = action0;
		try
		{
			boolean retry;
			do
			{
				retry = false;
				boolean authRetry = false;
				resetCounters();
				headers.clear();
                resetGzipState();
				statusLine = "";
				redirectLocation = "";
				returnedContentType = "";
				phase = 0;
				headerBuffer.clear();
				bodyBuffer.clear();
				try
				{
			        applyServerAuth();
			        applyProxyAuth();
					// A challenge left from the previous round with no credentials to answer it
					// ends the round with error 160 instead of sending a request.
					if(serverAuthHeader.length() > 0 && authorizationHeader.length() == 0)
					{
						setLastError(new SnppException(160, 
							"Server requires authentication but valid authorization credentials could not be found."));
					}
					else
					if(proxyAuthHeader.length() > 0 && proxySettings.authorization.length() == 0)
					{
						setLastError(new SnppException(160, 
							"Server requires proxy authentication but valid proxy authorization credentials could not be found."));
					}
					else
					switch(action)
					{
					case 1:
						sendRequest("GET", false);
						break;

					case 3:
						sendRequest("HEAD", false);
						break;

					case 2:
						sendRequest("POST", true);
						break;

					case 5:
						sendRequest("PUT", true);
						break;

					case 6:
						sendRequest("DELETE", false);
						break;
					
					// The reset action returns from inside the try, so the finally block runs but
					// raiseLastError is not reached.
					case 4:
						doReset();
						return;
					}
				}
				catch(SnppException he)
				{
					setLastError(new SnppException(he));
				}
				// By default the connection is closed after the round unless keep-alive is on;
				// prepareAuthRetry may change this.
				boolean closeAfter[] = {
					!keepAlive
				};
				if(lastError != null)
				{
					switch(lastError.getCode())
					{
					case 151: 
						// A redirect is tried before an auth retry. Following one resets
						// authAttempts, so the new URL starts a fresh handshake.
						if(followRedirect())
						{
							authAttempts = 0;
							retry = true;
						}
						else
						{
							if(prepareAuthRetry(closeAfter))
							{
								authAttempts++;
								retry = true;
								authRetry = true;
							}
						}
						break;

					case 201: 
						closeAfter[0] = true;
						break;

					case 32000: 
						if(followRedirect())
						{
							authAttempts = 0;
							retry = true;
						}
						else if(prepareAuthRetry(closeAfter))
						{
							authAttempts++;
							retry = true;
							authRetry = true;
						}
						break;
					}
				}
				// After closing here, events are pumped until the socket and any firewall session
				// report closed. When the connection is not closed here, that wait happens only
				// when keep-alive is off and no auth retry needs the connection.
				boolean drainOpen = !keepAlive && !closeAfter[0] && !authRetry;
				boolean drain = true;
				if(closeAfter[0] == true)
					closeConnection(false, false);
				else
					drain = drainOpen;
				if(drain)
					while(isConnected() || firewall != null && firewall.isActive())  doEvents(); 
			}
			while(retry);
		}
		finally
		{
			action = 0;
			finishAction();
			redirectLocation = "";
			serverAuthHeader = "";
			proxyAuthHeader = "";
            resetGzipState();
			closeOutput();
		}
		raiseLastError();
	}

	public String getUrl()
	{
		return currentUrl;
	}

	public void setUrl(String url)
	{
		applyUrl(url, false);
	}

	/**
	 * Parses url into scheme, host, port, path and credentials. For a redirect, the current
	 * scheme, host, port and (for relative locations) path seed the parse. A Location equal to the
	 * current URL aborts with error 151. A change of scheme, host or port closes the connection,
	 * and the Digest state is reset and the Authorization header rebuilt.
	 */
	private void applyUrl(String url, boolean fromRedirect)
	{
		int softport[] = new int[1];
		String softproto[] = {
			""
		};
		String softhost[] = {
			""
		};
		String softpath[] = {
			""
		};
		String softusername[] = {
			""
		};
		String softpassword[] = {
			""
		};
		String oldHost = host;
		int oldPort = port;
		if(url.length() == 0)
		{
			currentUrl = "";
			scheme = defaultScheme;
			host = "";
			port = defaultPort;
			path = "";
			userName = "";
			password = "";
			return;
		}
		if(fromRedirect)
		{
			if(url.equalsIgnoreCase(currentUrl))
			{
				closeConnection(false, false);
				throw new SnppException(151, "Attempting to redirect to identical URL.  Aborting connection.");
			}
			softproto[0] = scheme;
			softhost[0] = host;
			softport[0] = port;
			if(url.indexOf("://") < 0)
				softpath[0] = path;
		} else
		{
			String url1 = url.toUpperCase();
			if(url1.startsWith("HTTP:"))
				defaultPort = 80;
			else if(url1.startsWith("HTTPS:"))
				defaultPort = 443;
			softport[0] = defaultPort;
			softproto[0] = defaultScheme;
		}
		currentUrl = url;
		parseUrl(url, softproto, softhost, softpath, softusername, softpassword, softport, fromRedirect);
		path = softpath[0];
		if(!scheme.equalsIgnoreCase(softproto[0]) || !host.equalsIgnoreCase(softhost[0]) || port != softport[0])
			closeConnection(false, false);
		if(softproto[0].length() > 0)
			scheme = softproto[0];
		if(softhost[0].length() > 0)
			host = softhost[0];
		if(softport[0] != 0)
			port = softport[0];
		resetDigestState();
		scheme = softproto[0];
		host = softhost[0];
		port = softport[0];
		// Credentials from the URL replace the current ones when present. On a redirect with
		// followRedirects other than 1 they are always replaced, so a Location without credentials
		// clears them.
		if(fromRedirect && followRedirects != 1 || softusername[0].length() > 0 || softpassword[0].length() > 0)
		{
			userName = softusername[0];
			password = softpassword[0];
		}
		// Only a direct setUrl that changes host or port prunes cookies; redirects keep them.
		if(!fromRedirect && (port != oldPort || !host.equalsIgnoreCase(oldHost)))
			removeExpiredCookies();
		applyServerAuth();
		authAttempts = 0;
	}

	private void parseUrl(String url, String softproto[], String softhost[], String softpath[], String softusername[], String softpassword[], 
		int softport[], boolean fromRedirect)
	{
		int i1 = -1;
		String oldHost = null;
		i1 = url.indexOf("[");
		if(i1 > -1)
		{
			int j1 = url.indexOf("]", i1) + 1;
			oldHost = url.substring(i1, j1);
			url = url.substring(0, i1) + url.substring(j1, url.length());
		}
		String queryString = "";
		i1 = url.indexOf("?");
		if(i1 > -1)
		{
			queryString = url.substring(i1 + 1);
			url = url.substring(0, i1);
		}
		int j = url.indexOf("://");
		if(j > -1)
		{
			softproto[0] = url.substring(0, j);
			if(softproto[0].equalsIgnoreCase("http"))
				softport[0] = 80;
			else
			if(softproto[0].equalsIgnoreCase("https"))
				softport[0] = 443;
			url = url.substring(j + 3, url.length());
		}
		// A relative redirect is resolved against the current path. '/x' replaces it, while
		// 'other.html' or './other.html' replaces the last segment: '/dir/page.html' becomes
		// '/dir/other.html'.
		if(j < 0 && fromRedirect)
		{
			if(url.charAt(0) == '/')
				softpath[0] = url;
			else
			{
				if(url.charAt(0) == '.' && url.charAt(1) == '/')
					url = url.substring(2, url.length());
				int j1 = softpath[0].length();
				for(; j1 > 0; j1--)
					if(softpath[0].charAt(j1 - 1) == '/')
						break;

				if(j1 == 0)
					softpath[0] = '/' + url;
				else
					softpath[0] = softpath[0].substring(0, j1) + url;
			}
		} 
		else
		{
			j = url.indexOf("/");
			if(j > -1)
			{
				softpath[0] = url.substring(j);
				url = url.substring(0, j);
			}
			// A colon before '@' belongs to user:password, so the port colon is looked for after
			// it.
			j = url.indexOf(":");
			if(j > -1 && url.indexOf("@", j) > -1)
			{
				j++;
				j = url.indexOf(":", j);
			}
			if(j > -1)
			{
				softport[0] = Integer.parseInt(url.substring(j + 1, url.length()));
				url = url.substring(0, j);
			}
			softhost[0] = url;
			j = url.indexOf("@");
			if(j > -1)
			{
				softhost[0] = url.substring(j + 1, url.length());
				url = url.substring(0, j);
				j = url.indexOf(":");
				if(j > -1)
				{
					softpassword[0] = url.substring(j + 1, url.length());
					url = url.substring(0, j);
				}
				softusername[0] = url;
			}
		}
		if(oldHost != null)
			softhost[0] = oldHost;
		boolean shouldEncode = fromRedirect ? encodeRedirectLocation : encodeUrl;
		// An empty path becomes '/'. Path and query are then encoded separately, under EncodeURL
		// for direct URLs and EncodeRedirectLocation for redirects.
		if(softpath[0].length() == 0)
			softpath[0] = "/";
		if(shouldEncode)
		{
			if(softpath[0].length() > 0)
				softpath[0] = encodeUrlPart(softpath[0], false);
			if(queryString.length() > 0 && encodeQueryString == true)
				queryString = encodeUrlPart(queryString, true);
		}
		if(queryString.length() > 0)
			softpath[0] = softpath[0] + "?" + queryString;
	}

	/**
	 * Sets the '/' flag for paths and the '=' flag for query strings before encoding. '&' stays
	 * flagged from the constructor.
	 */
	protected String encodeUrlPart(String s, boolean query)
	{
		urlEncoder.setSpecialChar('/', !query);
		urlEncoder.setSpecialChar('=', query);
		urlEncoder.setDecodedData(Codec.toBytes(s));
		urlEncoder.encode();
		return Codec.toText(urlEncoder.getEncodedData());
	}

	public String getScheme()
	{
		return scheme;
	}

	public void setScheme(String s)
	{
		scheme = Codec.normalize(s);
	}

	public String getHost()
	{
		return host;
	}

	/**
	 * Changing the host (compared without case) prunes non-retained cookies.
	 */
	public void setHost(String s)
	{
		String lastHost = host;
		host = s != null ? s : "";
		if(!lastHost.equalsIgnoreCase(host))
			removeExpiredCookies();
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port0)
	{
	  	if(port != port0)
	  	{
			port = port0;
			removeExpiredCookies();
	  	}
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String s)
	{
		path = Codec.normalize(s);
	}

	public ProxySettings getProxySettings()
	{
		return proxySettings;
	}

	public void setProxySettings(ProxySettings prox)
	{
		proxySettings = prox;
	}

	public byte[] getPostData()
	{
		return postData;
	}

	public void setPostData(byte adata[])
	{
		postData = Codec.safeCopy(adata);
	}

	public String getContentType()
	{
	  	return contentType;
	}

	public void setContentType(String value)
	{
		contentType = value != null ? value : "";
	}

	public String getReturnedContentType()
	{
	  	return returnedContentType;
	}
	
	/**
	 * Turning capture on creates a new empty buffer, so data captured earlier is dropped.
	 */
	public void setRequestCapture(boolean requestCapture0)
	{
		if(requestCapture0)
			requestCapture = new DataBuffer();
		else
		requestCapture = null;
	}

	public String getCapturedRequest()
	{
		if(requestCapture == null)
		return "";
		else
		return Codec.toText(requestCapture.getBytes());
	}
	
	public boolean isAllowCompression()
	{
		return allowCompression;
	}

	public void setAllowCompression(boolean value)
	{
		allowCompression = value;
	}

	public boolean isChunkedEncoding()
	{
		return chunkedEncoding;
	}

	public void setChunkedEncoding(boolean value)
	{
		chunkedEncoding = value;
	}

	/**
	 * Rebuilds the header from the current credentials before returning it.
	 */
	public String getAuthorization()
	{
		applyServerAuth();
		return authorizationHeader;
	}

	/**
	 * Builds proxySettings.authorization from the proxy credentials. Type 0 sends Basic whenever a
	 * user or password is set, type 1 Digest once a nonce is known, and type 4 a token once a
	 * proxy challenge arrived. Other types leave the stored value alone, so a value set through
	 * ProxyAuthorization is sent as it is.
	 */
	private void applyProxyAuth()
	{
		switch(proxySettings.getAuthType())
		{
		case 0: 
			proxySettings.authorization = "";
			if(proxySettings.getUser().length() != 0 || proxySettings.getPassword().length() != 0)
				proxySettings.authorization = "Basic " + Codec.encode(1, proxySettings.getUser() + ":" + proxySettings.getPassword());
			break;

		case 1: 
			proxySettings.authorization = "";
			if((proxySettings.getUser().length() != 0 || proxySettings.getPassword().length() != 0) && nonce.length() > 0)
				proxySettings.authorization = buildDigestHeader(proxySettings.getUser(), proxySettings.getPassword(), proxyAuthHeader);
			break;

		default: 
			break;

		case 4: 
			proxySettings.authorization = "";
			if(proxyAuthHeader.length() != 0)
				proxySettings.authorization = authScheme + " " + buildAuthToken(authScheme, proxySettings.getUser(), proxySettings.getPassword(), host, authToken);
			break;
		}
	}

	/**
	 * Mode 0 builds Basic from userName:password, and mode 1 builds Digest once a challenge and a
	 * nonce exist. Modes 2 and 3 leave authorizationHeader as it is. Mode 4 builds a token for
	 * authScheme, and mode 5 a Negotiate token for the service principal, which defaults to
	 * 'HTTP/' plus the host. With authenticateAfterHeader set, modes 4 and 5 wait for a challenge
	 * first.
	 */
	private void applyServerAuth()
	{
		switch(authMode)
		{
		case 0:
			authorizationHeader = "";
			if(userName.length() != 0 || password.length() != 0)
				authorizationHeader = "Basic " + Codec.encode(1, userName + ":" + password);
			break;

		case 1: 
			authorizationHeader = "";
			if((userName.length() != 0 || password.length() != 0) && serverAuthHeader.length() > 0 && nonce.length() > 0)
				authorizationHeader = buildDigestHeader(userName, password, serverAuthHeader);
			break;

		case 2:
			break;

		case 3:
			break;

		case 4:
			authorizationHeader = "";
			if(!authenticateAfterHeader || serverAuthHeader.length() > 0)
				authorizationHeader = authScheme + " " + buildAuthToken(authScheme, userName, password, host, authToken);
			break;

		case 5:
			authorizationHeader = "";
			if(!authenticateAfterHeader || serverAuthHeader.length() > 0)
			{
				String websvr = getServicePrincipal();
				if(websvr == null || websvr.length() == 0)
					websvr = "HTTP/" + host;
				authorizationHeader = "Negotiate " + buildAuthToken("Negotiate", userName, password, websvr, authToken);
			}
			break;
		}
	}

	/**
	 * Assembles the Digest Authorization value from the stored challenge. nonceCount is
	 * incremented before computeDigestResponse, so the nc field and the hash use the same count.
	 * The '*' marker on a preset client nonce is stripped.
	 */
	private String buildDigestHeader(String user, String password, String hdr)
	{
		if(hdr.length() == 0)
			return "";
		StringBuffer digest = new StringBuffer("Digest username=\"" + user + "\"");
		digest.append(", realm=\"" + realm + "\"");
		if(qop.length() > 0)
			digest.append(", qop=\"" + qop + "\"");
		digest.append(", algorithm=\"" + algorithm + "\"");
		digest.append(", uri=\"" + getPath() + "\"");
		digest.append(", nonce=\"" + nonce + "\"");
		digest.append(", nc=" + Codec.toText(Codec.encode(8, Codec.intToBytes(++nonceCount, 4))));
		String nc = clientNonce;
		if(nc.startsWith("*"))
			nc = nc.substring(1);
		digest.append(", cnonce=\"" + nc + "\"");
		String dresponse = computeDigestResponse(user, password, nc);
		digest.append(", response=\"" + dresponse + "\"");
		if(opaque.length() > 0)
			digest.append(", opaque=\"" + opaque + "\"");
		return digest.toString();
	}

	/**
	 * Computes the Digest response. HA1 is user:realm:password, which MD5-sess rehashes with the
	 * nonce and client nonce. HA2 is method:uri, plus the body hash for auth-int. The result is
	 * hash(hash(HA1) : nonce : nc : cnonce : qop : hash(HA2)), with nc, cnonce and qop only when
	 * qop is set. The encoding code me stays -1 unless the algorithm starts with 'MD5'.
	 */
	private String computeDigestResponse(String user, String password, String clientNonce0)
	{
		int me = -1;
		String ha1 = "";
		if(algorithm.startsWith("MD5"))
		{
			me = 6;
			ha1 = user + ":" + realm + ":" + password;
			if(algorithm.equals("MD5-sess"))
				ha1 = hashMd5(6, ha1) + ":" + nonce + ":" + clientNonce0;
		}
		String ha2 = requestMethod + ":" + getPath();
		if(qop.equalsIgnoreCase("auth-int"))
			ha2 = ha2 + ":" + hashMd5(me, Codec.toText(getPostData()));
		String response = nonce + ":";
		if(qop.length() > 0)
		{
			response = response + Codec.toText(Codec.encode(8, Codec.intToBytes(nonceCount, 4))) + ":";
			response = response + clientNonce0 + ":";
			response = response + qop + ":";
		}
		response = response + hashMd5(me, ha2);
		return hashPair(me, hashMd5(me, ha1), response);
	}

	/**
	 * Hashes with Codec.encode(me), then turns the result into text through Codec.encode(8).
	 */
	private static String hashMd5(int me, String s)
	{
		return Codec.toText(Codec.encode(8, Codec.encode(me, Codec.toBytes(s))));
	}

	private static String hashPair(int me, String s, String s1)
	{
		return hashMd5(me, s + ":" + s1);
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String s)
	{
		userName = Codec.normalize(s);
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String s)
	{
		password = Codec.normalize(s);
	}

	/**
	 * Setting a raw Authorization value switches authMode to 2, which applyServerAuth leaves
	 * untouched.
	 */
	public void setAuthorization(String s)
	{
		authorizationHeader = Codec.normalize(s);
		authMode = 2;
	}

	public int getAuthMode()
	{
		return authMode;
	}

	/**
	 * Changing the mode drops the stored user name, password and header.
	 */
	public void setAuthMode(int i) throws SnppException
	{
		if(authMode != i)
		{
			authMode = i;
			authorizationHeader = "";
			password = "";
			userName = "";
		}
		useNtlm = authMode == 4 || authMode == 5;
	}
	
	public String getAccept()
	{
		return acceptHeader;
	}

	public void setAccept(String s)
	{
		acceptHeader = s != null ? s : "";
	}

	public String getFrom()
	{
		return fromHeader;
	}

	public void setFrom(String s)
	{
		fromHeader = s != null ? s : "";
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent(String s)
	{
		userAgent = s != null ? s : "";
	}

	public String getIfModifiedSince()
	{
		return ifModifiedSince;
	}

	public void setIfModifiedSince(String s)
	{
		ifModifiedSince = s != null ? s : "";
	}

	public String getReferer()
	{
		return referer;
	}

	public void setReferer(String s)
	{
		referer = s != null ? s : "";
	}

	public String getPragma()
	{
		return pragma;
	}

	public void setPragma(String s)
	{
		pragma = s != null ? s : "";
	}

	public String getOtherHeaders()
	{
		return extraHeaders;
	}

	public void setOtherHeaders(String s)
	{
	  	extraHeaders = normalizeHeaders(s);
	}

	public String getStatusLine()
	{
		return statusLine;
	}

	public boolean isUsePlatformClient()
	{
		return usePlatformClient;
	}

	public void setUsePlatformClient(boolean usePlatformClient0)
	{
		usePlatformClient = usePlatformClient0;
	}

	public String getHttpVersion()
	{
		return httpVersion;
	}

	public void setHttpVersion(String value)
	{
		httpVersion = value != null ? value : "";
	}

	public int getFollowRedirects()
	{
		return followRedirects;
	}

	public void setFollowRedirects(int follow)
	{
		followRedirects = follow;
	}

	public long getTransferLimit()
	{
		return transferLimit;
	}

	/**
	 * A negative limit is clamped to 0, which turns the cap off.
	 */
	public void setTransferLimit(long transferLimit0)
	{
		transferLimit = transferLimit0 >= 0L ? transferLimit0 : 0L;
	}

	public Vector getCookies()
	{
		return cookies;
	}

	public Cookie getCookie(int key) throws SnppException
	{
		ensureCookie(key);
		return (Cookie)cookies.elementAt(key);
	}

	/**
	 * An index out of range throws 156, and a null slot is filled with an empty Cookie.
	 */
	void ensureCookie(int k) throws SnppException
	{
		if(k < 0 || k >= cookies.size())
			throw new SnppException(156, "Invalid cookie index.");
		if(cookies.elementAt(k) == null)
			cookies.setElementAt(new Cookie(), k);
	}

	public Vector getHeaders()
	{
		return headers;
	}

	public String getRedirectUrl()
	{
		return redirectUrl;
	}

	public void setRedirectUrl(String s)
	{
		redirectUrl = Codec.normalize(s);
	}

	public byte[] getTransferredData()
	{
		return bodyBuffer.getBytes();
	}

	public void setTransferredData(byte abyte0[])
	{
		bodyBuffer.setBytes(abyte0);
	}

	public String getTransferredHeaders()
	{
		return headerBuffer.toString();
	}

	/**
	 * Handles the named configuration settings. A query returns the current value as text;
	 * otherwise the value is applied and "" is returned. Names not listed go to the base class.
	 * IgnoreInvalidChunkHeaders is accepted and does nothing, and ProxySSL is handled only on SSL
	 * builds.
	 */
	@Override
	protected String property(ConfigAccessor ca) throws SnppException
	{
		if(ca.isNamed("UsePlatformHTTPClient"))
		{
			if(ca.isQuery())
				return "" + isUsePlatformClient();
			setUsePlatformClient(ca.getBoolValue());
		}
		else if(ca.isNamed("HttpVersion"))
		{
			if(ca.isQuery())
				return getHttpVersion();
			setHttpVersion(ca.getValue());
		}
		else if(ca.isNamed("UseChunkedEncoding"))
		{
			if(ca.isQuery())
				return "" + isChunkedEncoding();
			setChunkedEncoding(ca.getBoolValue());
		}
		else if(ca.isNamed("IgnoreInvalidChunkHeaders"))
		{
		}
		else if(ca.isNamed("AllowHTTPCompression"))
		{
			if(ca.isQuery())
				return "" + isAllowCompression();
			setAllowCompression(ca.getBoolValue());
		}
		else if(ca.isNamed("UserAgent"))
		{
			if(ca.isQuery())
				return getUserAgent();
			setUserAgent(ca.getValue());
		}
		else if(ca.isNamed("Authorization"))
		{
			if(ca.isQuery())
				return getAuthorization();
			setAuthorization(ca.getValue());
		}
		else if(ca.isNamed("TransferredDataLimit") || ca.isNamed("MaxTransferredData"))
		{
			if(ca.isQuery())
				return "" + transferLimit;
			// Through this property the limit is stored as given, without the clamp in
			// setTransferLimit.
			transferLimit = ca.getLongValue();
		}
		else if(ca.isNamed("TransferredData") && ca.isQuery())
		{
			return Codec.toText(getTransferredData());
		}
        else if(ca.isNamed("TransferredRequest"))
        {
            if(ca.isQuery())
                return "" + getCapturedRequest();
            // Any value other than 'On' (ignoring case) turns capture off and drops the buffer.
            setRequestCapture(Codec.equalsIgnoreCase(ca.getRawValue(), "On"));
        }
		else if(ca.isNamed("SentHeaders") && ca.isQuery())
		{
			return Codec.toText(sentRequest);
		}
		else if(ca.isNamed("ReturnedContentType") && ca.isQuery())
		{
			return getReturnedContentType();
		}
		else if(ca.isNamed("KeepAlive"))
		{
			if(ca.isQuery())
				return "" + isKeepAlive();
			setKeepAlive(ca.getBoolValue());
		}
		else if(ca.isNamed("ProxyAuthScheme"))
		{
			if(ca.isQuery())
				return "" + proxySettings.getAuthType();
			proxySettings.setAuthType(ca.getInt());
		}
		else if(ca.isNamed("ProxyAuthorization"))
		{
			if(ca.isQuery())
				return proxySettings.getAuthorization();
			proxySettings.setAuthorization(ca.getValue());
		}
		else if(ca.isNamed("ProxyPassword"))
		{
			if(ca.isQuery())
				return proxySettings.getPassword();
			proxySettings.setPassword(ca.getValue());
		}
		else if(ca.isNamed("ProxyUser"))
		{
			if(ca.isQuery())
				return proxySettings.getUser();
			proxySettings.setUser(ca.getValue());
		}
		else if(ca.isNamed("ProxyServer"))
		{
			if(ca.isQuery())
				return proxySettings.getServer();
			proxySettings.setServer(ca.getValue());
		}
		else if(ca.isNamed("ProxyPort"))
		{
			if(ca.isQuery())
				return "" + proxySettings.getPort();
			proxySettings.setPort(ca.getInt());
		}
		else if(ca.isNamed("ProxySSL") && sslSupported)
		{
			if(ca.isQuery())
				return "" + proxySettings.getProxyType();
			proxySettings.setProxyType(ca.getInt());
		}
		else if(ca.isNamed("IfModifiedSince"))
		{
			if(ca.isQuery())
				return getIfModifiedSince();
			setIfModifiedSince(ca.getRawValue());
		}
		else if(ca.isNamed("LocalFile"))
		{
			if(ca.isQuery())
				return getLocalFile();
			setLocalFile(ca.getRawValue());
		}
		else if(ca.isNamed("MaxHTTPCookies"))
		{
			if(ca.isQuery())
				return "" + maxCookies;
			maxCookies = ca.getInt();
		}
		else if(ca.isNamed("MaxHeaders"))
		{
			if(ca.isQuery())
				return "" + maxHeaders;
			maxHeaders = ca.getInt();
		}
		else if(ca.isNamed("AcceptEncoding"))
		{
			if(ca.isQuery())
				return "" + acceptEncoding;
			acceptEncoding = ca.getValue();
		}
		else if(ca.isNamed("EncodeURL"))
		{
			if(ca.isQuery())
				return "" + encodeUrl;
			encodeUrl = ca.getBoolValue();
		}
		else if(ca.isNamed("EncodeQueryString"))
		{
			if(ca.isQuery())
				return "" + encodeQueryString;
			encodeQueryString = ca.getBoolValue();
		}
		else if(ca.isNamed("EncodeRedirectLocation"))
		{
			if(ca.isQuery())
				return "" + encodeRedirectLocation;
			encodeRedirectLocation = ca.getBoolValue();
		}
		else if(ca.isNamed("GetOn302Redirect"))
		{
			if(ca.isQuery())
				return "" + getOn302Redirect;
			getOn302Redirect = ca.getBoolValue();
		}
		else if(ca.isNamed("AbsoluteURI"))
		{
			if(ca.isQuery())
				return "" + absoluteUri;
			absoluteUri = ca.getBoolValue();
		}
		else if(ca.isNamed("AuthenticateAfterHeader"))
		{
			if(ca.isQuery())
				return "" + authenticateAfterHeader;
			authenticateAfterHeader = ca.getBoolValue();
		}
		else if(ca.isNamed("PostDataAfterNTLM"))
		{
			if(ca.isQuery())
				return "" + postDataAfterNtlm;
			postDataAfterNtlm = ca.getBoolValue();
		}
		else if(ca.isNamed("DontClearCookiesOnUrlChange"))
		{
			if(ca.isQuery())
				return "" + dontClearCookies;
			dontClearCookies = ca.getBoolValue();
		}
		else if(ca.isNamed("FollowRedirects"))
		{
			if(ca.isQuery())
				return "" + getFollowRedirects();
			setFollowRedirects(ca.getInt());
		}
		else
		{
			return super.property(ca);
		}
		return "";
	}

	@Override
	public void onConnected(int statusCode, String description)
	{

		// The listener is read into a local before the null check; the other event forwarders
		// follow the same pattern.
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireConnected(statusCode, description);
	}

	@Override
	public void onConnectionStatus(String connectionEvent, int statusCode, String message, String parameters)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireConnectionStatus(connectionEvent, statusCode, message);
	}

	@Override
	public void onDisconnected(int statusCode, String description)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireDisconnected(statusCode, description);
	}

	@Override
	public void onStartTransfer(int direction)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireStartTransfer(direction);
	}

	@Override
	public void onTransfer(int direction, long bytesTransferred, byte[] text)
	{

		// Adds the percent done, taken from this direction's transferProgress.
		notifyTransfer(direction, bytesTransferred, transferProgress[direction].percent(bytesTransferred), text);
	}

	public void notifyTransfer(int direction, long bytesTransferred, int percentDone, byte[] text)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireTransfer(direction, bytesTransferred, percentDone, text);
	}

	@Override
	public void onData(int len, byte[] b1)
	{
	    // Captures the raw incoming bytes before the base class handles them.
	    if(requestCapture != null)
		requestCapture.write(b1, 0, len);
    	super.onData(len, b1);
	}
	
	@Override
	public void onEndTransfer(int direction)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireEndTransfer(direction);
	}

	@Override
	public void fireError(int errorCode, String description)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireError(errorCode, description);
	}	

	/**
	 * An empty field name marks a continuation line, whose value is appended to the previous
	 * header. Otherwise a new header is added while under maxHeaders. The header event fires
	 * either way unless an error is pending.
	 */
	public void addHeader(String fieldName, String fieldValue)
	{
		if(fieldName.length() == 0 && (maxHeaders == -1 || headers.size() <= maxHeaders))
		{
			Header2 header = (Header2)headers.lastElement();
			header.appendValue(fieldValue);
		} 
		else if(maxHeaders == -1 || headers.size() < maxHeaders)
		{
			headers.addElement(new Header2(fieldName, fieldValue));
		} 

		notifyHeader(fieldName, fieldValue);
	}

	public void notifyHeader(String fieldName, String fieldValue)
	{
		if(eventListener != null && lastError == null)
			eventListener.fireHeader(fieldName, fieldValue);
	}

	public void notifyStatus(String httpVersion, int statusCode, String description)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireStatus(httpVersion, statusCode, description);
	}
	
	/**
	 * Replaces a matching cookie, or else adds it while under maxCookies. The set-cookie event
	 * fires even when the cap dropped the cookie.
	 */
	public void addCookie(Cookie cookie0)
	{
		int i = indexOfCookie(cookie0);
		if(i != -1)
			cookies.setElementAt(cookie0, i);
		else
		if(maxCookies == -1 || cookies.size() < maxCookies)
			cookies.addElement(cookie0);
		notifySetCookie(cookie0.getName(), cookie0.getValue(), cookie0.getExpires(), cookie0.getDomain(), cookie0.getPath(), cookie0.isSecure());
	}

	public void notifySetCookie(String name, String value, String expires, String domain, String path, boolean secure)
	{
		if(eventListener != null && lastError == null)
			eventListener.fireSetCookie(name, value, expires, domain, path, secure);
	}
	
	public void notifyRedirect(String location, boolean[] proceed)
	{
		ClientEventListener tmpEl = eventListener;
		if(tmpEl != null)
			tmpEl.fireRedirect(location, proceed);
	}

	/** The file whose contents a POST sends after the post data. */
	public void setPostDataFile(String file)
	{
		attachedFile = Codec.normalize(file);
	}

	/** A fault that doesn't end the action goes to the Error event. */
	protected void reportWarning(SnppException e)
	{
		fireError(e.getCode(), e.getMessage());
	}
}
