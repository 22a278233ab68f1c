package ZenreZa;

/**
 * Proxy settings
 */
public class ProxySettings extends CloneableObject {

    /**
     * Public field that can be written directly, bypassing setAuthorization and its change of
     * AuthType.
     */
    public String authorization = "";
    
    /* PRIVATE MEMBERS */
    private String user = "";
    private int port = 80;
    private String server = "";
    private int proxyType = 0;
    private String password = "";
    private int authType = 0;
    private boolean autoDetect = false;
    
    /**
     * Creates a new ProxySettings object.
     */
    public ProxySettings()
    {
    }

    /**
     * Creates a new ProxySettings object.
     */
    public ProxySettings(String server, int port, String password, String user, int proxyType, boolean autodetect)
    {        
        // The setter order matters: setUser and setPassword each rebuild the Authorization header.
        this.setServer(server);
        this.setUser(user);
        this.setPort(port);        
        this.setProxyType(proxyType);
        this.setPassword(password);
        // Passing true throws, so only false is accepted here.
        this.setAutoDetect(autodetect);
    }

    /**
     * Creates a new ProxySettings object with the given server and port, proxy type 0 and no credentials.
     */
    public ProxySettings(String server, int port)
    {                
        this(server, port, "", "", 0, false);
    }

    /**
     * Creates a new ProxySettings object with the given server, port and credentials, proxy type 0.
     */
    public ProxySettings(String server, int port, String user, String password)
    {        
        this(server, port, password, user, 0, false);
    }
    
    /**
     * Gets an authentication type for accessing the proxy.
     *
     * @return the authentication type
     */
    public int getAuthType() {
        return this.authType;
    }

    /**
     * Gets Authorization header for proxy authentication.  When setting this property the AuthType is automatically set to 2.
     *
     * @return the Authorization header
     */
    public String getAuthorization() {
        return this.authorization;
    }

    /**
     * Gets the user for accessing the proxy.
     *
     * @return the user
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Gets the port of the proxy server.
     *
     * @return the port
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Gets the name or address of the proxy server.
     *
     * @return the server
     */
    public String getServer() {
        return this.server;
    }

    /**
     * Gets the type of the Proxy server.
     *
     * @return the proxy type
     */
    public int getProxyType() {
        return this.proxyType;
    }

    /**
     * Gets the password for accessing the proxy.
     *
     * @return the password
     */
    public String getPassword() {
        return this.password;
    }
    
    /**
     * The type of authentication to use when connecting to the proxy.
     * Clears the Authorization header and the credentials.
     *
     * @param p_newAuthType The new value for AuthType.
     */
    public void setAuthType(int p_newAuthType) {
        // Changing the type also clears the header and both credentials; set the credentials again
        // afterwards.
        this.authType = p_newAuthType;

        this.authorization = "";
        this.user = "";
        this.password = "";
    }

    /**
     * Authorization header for proxy authentication.
     *
     * When setting this property AuthType is automatically set to 2 to indicate that the Authorization header field should be used as it is.
     * @param p_newAuthorization The new value for Authorization.
     */
    public void setAuthorization(String p_newAuthorization) {
        // Null is stored as an empty string; AuthType becomes 2 even for an empty value.
        this.authorization = ((p_newAuthorization == null)) ? "" : p_newAuthorization;
        this.authType = 2;
    }

    /**
     * The user id to authenticate with, if necessary.
     *
     * @param p_newUser The new value for UserName.
     */
    public void setUser(String p_newUser) {
        // Each credential change rebuilds the Authorization header from the current AuthType.
        this.user = Codec.normalize(p_newUser);
        updateAuthorization();
    }

    /**
     * The TCP Port for the Server-Proxy.
     *
     * @param p_newPort The new value for Port.
     */
    public void setPort(int p_newPort) {
        this.port = p_newPort;
    }

    /**
     * The name or IP address of the HTTP Server-Proxy.
     *
     * @param p_newServer The new value for Server.
     */
    public void setServer(String p_newServer) {
        this.server = ((p_newServer == null)) ? "" : p_newServer;
    }

    public void setProxyType(int p_newProxyType) {
        this.proxyType = p_newProxyType;
    }

    /**
     * The password the user id to authenticates with, if necessary.
     *
     * @param p_newPassword The new value for Password.
     */
    public void setPassword(String p_newPassword) {
        this.password = Codec.normalize(p_newPassword);
        updateAuthorization();
    }

    /**
     * Automatic proxy detection is not supported; enabling it throws.
     * @param p_newAutoDetect The new value for AutoDetect.
     */
    public void setAutoDetect(boolean p_newAutoDetect) {
        // Enabling detection always throws error 702, and the field stays false.
        if (p_newAutoDetect)
            throw new SnppException(702, "Automatic proxy detection functionality is not available in " + platformName() + ".");

        this.autoDetect = p_newAutoDetect;
    }
    
    /* Rebuilds the Basic Authorization header when AuthType is 0. */
    private void updateAuthorization() {
        if ((this.password.length() == 0) || (this.user.length() == 0)) {
            this.authorization = "";
        } else if(this.authType == 0){
            // Only AuthType 0 produces a Basic header; other types keep the value that was set.
            this.authorization = "Basic " + Codec.encode(1, this.user + ":" + this.password);
        }
    }

    /**
     * Makes a shallow copy of the object.
     *
     * @return Shallow copied object
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
