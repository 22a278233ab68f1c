/*
 * Base for components that supplies shared line-ending byte constants, a charset state, a required
 * lock object, error tracking and named config properties. The constructor stores the lock object,
 * rejecting null, and then picks a charset mode from the default locale. Errors are collected
 * through setError and raised by throwPendingError, which clears the one it throws. reportError
 * turns an exception into a fireError call, which subclasses override. handleConfigProperty
 * dispatches on the property name and either returns the current value for a query or applies a
 * new one.
 */
package ZenreZa;

import java.io.File;
import java.util.Locale;

public class ComponentBase {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];
    public static final byte[] CR_BYTES = new byte[1];
    public static final byte[] LF_BYTES = new byte[1];
    public static final byte[] CRLF_BYTES = new byte[2];
    public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];

    static {
        // CR is 13 and LF is 10, CRLF holds 13,10 and the double form holds that pair twice.
        CR_BYTES[0] = 13;
        LF_BYTES[0] = 10;
        CRLF_BYTES[0] = 13;
        CRLF_BYTES[1] = 10;
        DOUBLE_CRLF_BYTES[0] = 13;
        DOUBLE_CRLF_BYTES[1] = 10;
        DOUBLE_CRLF_BYTES[2] = 13;
        DOUBLE_CRLF_BYTES[3] = 10;
    }

    /**
     * Falls back to CRLF when the property is absent, and the bytes below are this string passed
     * through Codec.toBytes.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator",        "\r\n");
    public static final byte[]  LINE_SEPARATOR_BYTES = Codec.toBytes(LINE_SEPARATOR);
    public static final String FILE_SEPARATOR = File.separator;

    public boolean     active        = false;
    protected TextCodec state         = new TextCodec(false);
    /**
     * lastError keeps only the first error set since it was last cleared, and pendingError is
     * thrown only while lastError is null.
     */
    protected SnppException    lastError     = null;
    protected SnppException    pendingError  = null;
    protected boolean     finalized     = false;
    protected Object      syncObject    = null;

    protected ComponentBase(Object syncObj) {
        setSyncObject(syncObj);
        setCharsetMode(detectCharsetMode());
    }

    public Object getSyncObject() { return syncObject; }
    public void setSyncObject(Object syncObject) {
        if (syncObject == null) throw new SnppException(202, "Synchronization object cannot be null.");
        this.syncObject = syncObject;
    }

    protected int detectCharsetMode() {
        Locale locale = Locale.getDefault();
        // A default locale of ja_JP or plain ja gives mode 1, and any other locale, such as en_US,
        // gives 0.
        if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
            return 1;
        }
        return 0;
    }
    public static boolean usePlatformSecurityApi;//our global config property that is true by default

    static {
        String aVMName = System.getProperty("java.vm.name");
        if (aVMName != null && aVMName.equalsIgnoreCase("Dalvik")){//true for android dalvik vm
            usePlatformSecurityApi = false;// the default on android is false
        } else {
            usePlatformSecurityApi = true;// the default on other platforms is true
        }
    }
    public static boolean useFipsCompliantApi = false;

    @Override
    public void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    /**
     * The first call passes true to releaseResources and every later call passes false, including
     * a finalize that runs after an explicit dispose. finalized is set even when releaseResources
     * throws.
     */
    public void dispose() {
        try {
            releaseResources(!finalized);
        }
        finally {
            finalized = true;
        }
    }
    public void releaseResources(boolean aExplicitly){
        //base implementation is empty
    }

    public void setCharsetMode(int value) {
        state.setMode(value);
    }

    public int getCharsetMode() {
        return state.getMode();
    }

    public void setCharset(String value) {
        state.setCharset(value);
    }

    public String getCharset() {
        return state.getCharset();
    }

    /**
     * Null clears the stored error, otherwise only the first is kept, so setError(a) then
     * setError(b) leaves a. Exceptions that are not SnppException are wrapped.
     */
    public void setError(Exception e) {
        if (e == null) {
            lastError = null;
        } else {
            if (lastError == null) {
                lastError = e instanceof SnppException ? (SnppException)e : new SnppException(e);
            }
        }
    }
    protected SnppException getError() {
        return lastError;
    }

    /**
     * lastError wins over pendingError and at most one is thrown per call. The field is cleared in
     * finally so the same error is not thrown again.
     */
    protected void throwPendingError() throws SnppException {
        if (lastError != null) {
            try {
                throw lastError;
            }
            finally {
                lastError = null;
            }
        } else if (pendingError != null) {
            try {
                throw pendingError;
            }
            finally {
                pendingError = null;
            }
        }
    }

    public void checkState(boolean lockClass)
    throws SnppException {
    }    

    /**
     * Each branch returns the current value as a string when the accessor is a query, otherwise it
     * applies the value and returns an empty string. UsePlatformSecurityAPI and
     * UseFIPSCompliantAPI are static, so setting them affects every component. Setting the FIPS
     * flag also switches the default crypto provider.
     */
    protected String handleConfigProperty(ConfigAccessor a) throws SnppException {
        if (a.matches("UsePlatformSecurityAPI")) {
        	if (a.isQuery()) {
        		return ""+usePlatformSecurityApi;
        	}
        	usePlatformSecurityApi = a.getBoolean();
        } else if (a.matches("UseFIPSCompliantAPI")) {
            if (a.isQuery()) {
                return ""+useFipsCompliantApi;
            }
            useFipsCompliantApi = a.getBoolean();
            CryptoProvider.useDefaultProvider(useFipsCompliantApi);
        } else if (a.matches("CryptoProvider")) {
            if (a.isQuery()) {
                return CryptoProvider.getProvider().getProviderName();
            }
            Object provObj = a.getObject();
            CryptoProvider.setDefaultProvider(provObj);
        } else if (a.matches("charset") || a.matches("encoding")) {
            if (a.isQuery()) {
                return getCharset();
            }
            setCharset(a.getString());
        } else if (a.matches("charsetmode")) {
            if (a.isQuery()) {
                return ""+getCharsetMode();
            }
            setCharsetMode(a.getInt());
        } else {
            throw new SnppException(202, "Unknown config property name \"" + a.getName() + "\".");
        }
        return "";
    }

    public String getConfigProperty(String propName) throws SnppException {
        return handleConfigProperty(new ConfigAccessor(propName));
    }

    /**
     * A null exception is reported as code 0 with message OK.
     */
    public void reportError(SnppException ex){
        if (ex != null) {
            fireError(ex.getCode(), ex.getMessage());
        } else {
            fireError(0, "OK");
        }
    }

    //empty by default; subclasses override it to raise the event
    public void fireError(int errCode, String errMessage){}
}
