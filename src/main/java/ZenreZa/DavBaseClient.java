package ZenreZa;

import java.util.Vector;

/**
 * The WebDAV client base: an HttpClient that sends requests with any method (PROPFIND, REPORT,
 * MKCALENDAR, OPTIONS, ...), an XML body and the XML namespaces the body declares.
 */
public class DavBaseClient extends HttpClient {
    /** NamespaceCore entries written as xmlns attributes on a request's root element. */
    protected Vector namespaces = new Vector();
    /** Where a response is being collected; header and cookie events are held back while set. */
    protected Object responseSink = null;
    private StringBuffer requestBuilder = new StringBuffer();

    public DavBaseClient(Object owner, Object appId) {
        super(owner, appId);
    }

    public void initialize() {
        namespaces.clear();
        resetRequest();
    }

    /** Sends method to path with body as its XML content and reads the reply. */
    public void sendRequest(String path, String method, String body) throws SnppException {
        // Drops the builder text and earlier post data before this request's body is set.
        resetRequest();
        super.setUrl(path);
        // A content type set earlier is kept; utf-8 XML is only the default for a non-empty body.
        if (body.length() > 0 && getContentType().length() == 0) {
            setContentType("text/xml; charset=\"utf-8\"");
        }
        setBody(body);
        setMethod(method);
        try {
            // Action 2 is used when there is a body, 1 otherwise.
            doAction(body.length() > 0 ? 2 : 1);
        } finally {
            // The method override is cleared even when the request throws, so later actions use
            // their own method.
            setMethod("");
        }
    }

    public void resetRequest() {
        requestBuilder.setLength(0);
        setPostData(EMPTY_BYTES);
    }

    public StringBuffer getRequestBuilder() {
        return requestBuilder;
    }

    public void setBody(String body) {
        setPostData(Codec.toBytes(body));
    }

    public void setBodyXml(String xml) {
        setBody(xml);
    }

    public void setBodyText(String text) {
        setBody(text);
    }

    /** The request method used in place of the action's own; "" for the action's. */
    public void setMethod(String method) {
        // The override is carried in HttpClient's redirect URL property.
        setRedirectUrl(method);
    }

    /** Sets a request header, replacing a header of the same name. */
    public void setHeader(String field, String value) {
        String headers = "";
        String[] lines = getOtherHeaders().split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            // Drops empty lines and every line whose name equals field, ignoring case, so repeated
            // calls keep one copy. For example, "Depth: 0" followed by setHeader("depth", "1")
            // leaves only "depth: 1".
            if (lines[i].length() > 0 && !lines[i].toLowerCase().startsWith(field.toLowerCase() + ":")) {
                headers = headers + lines[i] + "\r\n";
            }
        }
        // The new header goes last, with no CRLF after it.
        setOtherHeaders(headers + field + ": " + value);
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.add(new NamespaceCore(prefix, uri));
    }

    /**
     * Subclasses can add namespaces here before the attributes are built.
     */
    protected void ensureNamespaces() {
    }

    /** The xmlns attributes of the namespaces, each after a space. */
    public String getNamespaceAttrs() {
        ensureNamespaces();
        String attrs = "";
        for (int i = 0; i < namespaces.size(); i++) {
            NamespaceCore ns = (NamespaceCore) namespaces.get(i);
            // An empty prefix gives a default xmlns: ("D", "DAV:") gives xmlns:D="DAV:", while
            // ("", "DAV:") gives xmlns="DAV:". The URI is written as given.
            attrs = attrs + " xmlns" + (ns.getPrefix().length() > 0 ? ":" + ns.getPrefix() : "")
                    + "=\"" + ns.getURI() + "\"";
        }
        return attrs;
    }

    protected String getDavPrefix() {
        return "D:";
    }
}
