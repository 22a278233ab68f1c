package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

//--------------------------------------------------------------------------------
/**
 * A JSON parser that fires parse events and can build a node tree for path selection.
*/
public class JsonPathParser extends BaseParser
{
  
    private int charCount = 0;
    private int state = STATE_START;
    private IntStack nesting = new IntStack();
    protected PathNode root = null;
    protected PathNode current = null;
    private StringBuffer textBuffer = null;
    private StringBuffer tokenBuffer = null;
    private boolean buildDom = false;
    private boolean resolveNames = true;
    private String extraWhitespace = "";
    private String lastPath = "";
    private char lastChar = 0;
    private boolean inParens = false;
    private int escapeCount = 0;
    private ParseEventListener listener = null;
    
    // parse states
    static final int STATE_START = 0;
    static final int STATE_CALLBACK = 1;
    static final int STATE_IN_OBJECT = 4;
    static final int STATE_IN_ARRAY = 5;
    static final int STATE_IN_STRING = 6;
    static final int STATE_OBJECT_PROPERTY = 7;
    static final int STATE_IN_NUMBER = 8;
    static final int STATE_IN_LITERAL = 9;
    static final int STATE_IN_PROPERTY_NAME = 10;
    static final int STATE_LEAVING_PROPERTY = 11;
    static final int STATE_END = 13;

    // container types
    static final int CONT_OBJECT = 2;
    static final int CONT_ARRAY = 3;
    
    // buffer modes
    static final int BUFFER_DISCARD = 0;
    static final int BUFFER_WS = 1;
    static final int BUFFER_PROPERTY = 2;

    // ctor
    public JsonPathParser(Object listener, Object baseObj)
    {
        super(baseObj);
        if (listener instanceof ParseEventListener)
            this.listener = (ParseEventListener)listener;
        resetState();
    }
    
    // resetState
    private void resetState()
    {
        this.lastChar = '\u0000';
        this.escapeCount = 0;
        this.charCount = 0;
        this.state = STATE_START;
        this.inParens = false;
        nesting.clear();
        this.textBuffer = new StringBuffer();
        this.tokenBuffer = new StringBuffer();
        this.root = null;
        this.current = null;
        setEncoding("utf-8");
    }

    // restart
    public void restart() throws SnppException
    {
        resetState();
        this.lastPath = "";
        setException(null);
    }

    // resolveOption
    @Override
    protected String resolveOption(ConfigAccessor opt) throws SnppException
    {
        String result;
        if (opt.has("CacheContent"))
        {
            if (opt.isQuery())
                result = "" + this.isCaching();
            else
            {
                setCacheEnabled(opt.getBoolValue());
                result = "";
            }
        }
        else
            result = super.resolveOption(opt);
        return result;
    }

    // buildDom getter
    public boolean isBuildDom()
    {
        return this.buildDom;
    }

    // buildDom setter
    public void setBuildDom(boolean value)
    {
        this.buildDom = value;
    }
 
    // cacheContent setter
    public void setCacheEnabled(boolean value)
    {
        this.textBuffer = value ? new StringBuffer(0x10000) : null;
    }

    // cacheContent getter
    public boolean isCaching()
    {
        return this.textBuffer != null;
    }

    // getChildren
    public Vector getChildren()
    {
        if (this.current == null) 
            return new Vector();
        return this.current.getChildren();   
    }

    // getValue
    public String getValue()
    {
        if (this.current == null) return "";
        return this.current.getValue();
    }

    // getParentValue
    public String getParentValue()
    {
        if (this.current == null || this.current.getParent() == null) return "";
        return this.current.getParent().getValue();
    }

    // hasPath
    public boolean hasPath(String path)
    {
        if (path == null || path.equals("") || path.equals(".")) return false;
        if (this.root == null) return false;

        PathNode entry = findNode(path);

        return (entry != null);
    }

    // getLastPath
    public String getLastPath()
    {
        return this.lastPath;
    }

    // requirePath
    public void requirePath(String path) throws SnppException
    {
        if ( ! selectPath(path))
            throw new SnppException(10233, "Invalid XPath."); 
    }
    
    // select
    public boolean selectPath(String path)
    {
        if (path == null || path.equals("") || path.equals(".")) return false;
        if (this.root == null)
            throw new SnppException(10234, "DOM tree unavailable (set BuildDOM to true and reparse).");

        PathNode entry = findNode(path);
        if (entry != null) 
        {
            this.current = entry;
            if (this.resolveNames)
                this.lastPath = entry.getName();
            else
                this.lastPath = path;
        }
        return (entry != null);
    }

    // findNode
    public PathNode findNode(String path)
    {
        StringTokenizer parts = new StringTokenizer(path, "/");

        boolean fromRoot = path.startsWith("/") ? true : (this.current == null);

        PathNode result = fromRoot ? this.root : this.current;
        if (parts.hasMoreTokens() && result != null)
            result = result.matchPath(parts, fromRoot);

        return result;
    }
    
    // getNodeContent
    public String getNodeContent()
    {
        if (this.current == null || this.textBuffer == null)
            return "";
        return getCachedText(this.current.start, this.current.end);
    }

    // getCachedText
    public String getCachedText(int start, int end)
    {
        return Codec.substring(this.textBuffer, start, end);
    }

    // getNodeBuffer
    public String getNodeBuffer()
    {
        if (this.current == null)
            return "";
        return this.current.content.toString();
    }

    // parseString
    public void parseString(String sourceStr) throws SnppException
    {
        int len = sourceStr.length();
        for (int i = 0; i < len; i++)
            appendChar(sourceStr.charAt(i));
    }
    
    // appendChar
    protected void appendChar(char ch) throws SnppException 
    {
        if (this.textBuffer != null)
            this.textBuffer.append(ch);
        this.charCount++;
        processChar(ch);
    }

    // <summary>
    // use our state machine to process a character from the input stream
    // </summary>
    // <param name="ch">the character to process</param>
    // <exception cref="SnppException">Invalid JSON markup.</exception>
    private void processChar(char ch) throws SnppException 
    {         
        switch (this.state) 
        {
            case STATE_START:
                this.state = STATE_CALLBACK;
                if (ch == '(') 
                {
                    this.inParens = true;
                    break;
                }
                // no break

            case STATE_CALLBACK:
                if (isWhitespace(ch)) 
                {
                    bufferChar(ch);
                    return;
                }
                else 
                {
                    flushBuffer(BUFFER_WS);
                    switch (ch) 
                    {
                        case '{':
                            openContainer(true, CONT_OBJECT);
                            break;
                        case '[':
                            openContainer(true, CONT_ARRAY);
                            break;
                        default:
                            throw new SnppException(10232, "Invalid JSON markup."); 
                    }
                }
                break;

            case STATE_IN_OBJECT:
                this.escapeCount = 0;
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }
                else 
                {
                    flushBuffer(BUFFER_WS);
                    if (ch == '}')
                    {
                        if (this.buildDom) this.root = this.root.getParent();
                        this.state = STATE_LEAVING_PROPERTY;
                        processChar(ch);
                    }
                    else if (ch == '"')
                        this.state = STATE_IN_STRING;
                    else 
                        throw new SnppException(10232, "Invalid JSON markup."); 
                }
                break;

            case STATE_IN_ARRAY:
                this.escapeCount = 0;
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }
                else 
                {
                    flushBuffer(BUFFER_WS);
                    if (ch == '"') 
                    {
                        bufferChar(ch);
                        this.state = STATE_OBJECT_PROPERTY;
                    }
                    else if (isNumberChar(ch)) 
                    {
                        bufferChar(ch);
                        this.state = STATE_IN_NUMBER;
                    }
                    else if (ch == '{')
                        openContainer(true, CONT_OBJECT);
                    else if (ch == '[')
                        openContainer(true, CONT_ARRAY);
                    else if (ch == ']') 
                    {
                        if (this.buildDom) this.root = this.root.getParent();
                        this.state = STATE_LEAVING_PROPERTY;
                        processChar(ch);
                    }
                    else
                    {
                        bufferChar(ch);
                        this.state = STATE_IN_LITERAL;
                    }
                }
                break;
            
            case STATE_IN_STRING:
                if (this.escapeCount == 0) 
                {
                    if (ch == '\\')
                        this.escapeCount = 1;
                    else if (ch == '"')
                    {
                        if (this.root != null)
                            this.root.setValue(this.tokenBuffer.toString());
                        flushBuffer(BUFFER_PROPERTY);
                        this.state = STATE_IN_PROPERTY_NAME;
                    }
                    else 
                        bufferChar(ch);
                }
                else 
                {
                    bufferChar(ch);
                    this.escapeCount--;
                    if (ch == 'u') 
                        this.escapeCount = 4;
                }

                break;
            
            case STATE_IN_NUMBER:
                if (isWhitespace(ch) || isDelimiter(ch)) 
                {
                    flushBuffer(BUFFER_DISCARD);
                    closeContainer();
                    this.state = STATE_LEAVING_PROPERTY;
                    processChar(ch);
                }
                else if (isNumberChar(ch))  
                    bufferChar(ch);    
                else 
                    throw new SnppException(10232, "Invalid JSON markup."); 
                    
                break;
            
            case STATE_IN_LITERAL:
                if (isWhitespace(ch) || isDelimiter(ch)) 
                {
                    String lit = this.tokenBuffer.toString();
                    if (lit.equalsIgnoreCase("true")
                      || lit.equalsIgnoreCase("false")
                      || lit.equalsIgnoreCase("null"))
                    {
                        flushBuffer(BUFFER_DISCARD);
                        closeContainer();
                        this.state = STATE_LEAVING_PROPERTY;
                        processChar(ch);
                    }
                    else
                        throw new SnppException(10232, "Invalid JSON markup."); 
                }
                else if (this.tokenBuffer.length() < 5) 
                    bufferChar(ch);
                else
                    throw new SnppException(10232, "Invalid JSON markup."); 
                
                break;
            
            case STATE_OBJECT_PROPERTY:
                bufferChar(ch);
                if (this.escapeCount == 0) 
                {
                    if (ch == '\\')
                        this.escapeCount = 1;
                    else if (ch == '"')
                    {
                        flushBuffer(BUFFER_DISCARD);
                        closeContainer();
                        this.state = STATE_LEAVING_PROPERTY;
                    }
                }
                else 
                {
                    this.escapeCount--;
                    if (ch == 'u') 
                        this.escapeCount = 4;
                }
                
                break;

            case STATE_IN_PROPERTY_NAME:
                if (isWhitespace(ch)) 
                {
                    bufferChar(ch);
                    return;
                }
                else 
                {
                    flushBuffer(BUFFER_WS);
                    if (ch == ':')
                        this.state = STATE_IN_ARRAY;
                    else 
                        throw new SnppException(10232, "Invalid JSON markup."); 
                }
                break;

            case STATE_LEAVING_PROPERTY:
                if (isWhitespace(ch))
                {
                    bufferChar(ch);
                    return;
                }
                else
                {
                    flushBuffer(BUFFER_WS);
                    switch (ch) 
                    {
                        case ',':
                            openContainer(false, this.nesting.peek()); 
                            break;
                        case ']':
                            if (this.nesting.pop() != CONT_ARRAY) throw new SnppException(10232, "Invalid JSON markup.");
                            closeContainer(); 
                            if (this.nesting.size() == 0) this.state = STATE_END;
                            break;
                        case '}':
                            if (this.nesting.pop() != CONT_OBJECT) throw new SnppException(10232, "Invalid JSON markup.");
                            closeContainer(); 
                            if (this.nesting.size() == 0) this.state = STATE_END;
                            break;
                        default:
                            throw new SnppException(10232, "Invalid JSON markup."); 
                    }
                }
                break;

            case STATE_END:
                if (this.inParens && ch == ')')
                    this.inParens = false;
                else if ( ! isWhitespace(ch)) 
                    throw new SnppException(10232, "Invalid JSON markup."); 
                break;
        }
        this.lastChar = ch;    
    }

    // <summary>
    // open a container
    // </summary>
    // <param name="isRoot">whether a new container starts here and is pushed on the nesting stack</param>
    // <param name="objectType">one of CONT_OBJECT or CONT_ARRAY</param>
    private void openContainer(boolean isRoot, int objectType) 
    {
        if (isRoot) 
            this.nesting.push(objectType);
        if (this.root == null) 
        {
            this.root = new PathNode(this.root, "json", this.charCount);
            notifyKey("json");
        }
        if (objectType == CONT_OBJECT) 
        {
            if (this.buildDom)
                this.root = new PathNode(this.root, this.charCount);
            this.state = STATE_IN_OBJECT;
        }
        else 
        {
            if (this.buildDom)
                this.root = new PathNode(this.root, "", this.charCount);
            notifyKey("");
            this.state = STATE_IN_ARRAY;
        }
    }

    // <summary>
    // close a container
    // </summary>
    private void closeContainer() 
    {
        notifyName(this.root == null ? "" : this.root.getValue());
        if (this.buildDom) 
        {
            this.root.end = this.charCount;
            if (this.root.getParent() != null) 
            {
                this.root.getParent().addChild(this.root);
                this.root = this.root.getParent();
            }
        }
    }

    // bufferChar
    private void bufferChar(char ch)  
    {   
        this.tokenBuffer.append(ch);
    }

    // flushBuffer
    private void flushBuffer(int mode)
    {
        if (this.tokenBuffer.length() == 0) return;
        switch (mode)
        {
            case BUFFER_DISCARD:
                if (this.tokenBuffer.length() > 0)
                {
                    String s = this.tokenBuffer.toString();
                    notifyCharacters(s);
                    if (this.root != null)
                        this.root.content.append(s);
                }
                break;
            case BUFFER_WS: 
                if (this.tokenBuffer.length() > 0)
                    notifyIgnorableWhitespace(this.tokenBuffer.toString());
                break;
            case BUFFER_PROPERTY:
                if (this.tokenBuffer.length() > 0)
                    notifyKey(this.tokenBuffer.toString());
                break;
        }
        this.tokenBuffer.setLength(0);
    }
 
    // <summary>
    // determine whether or not a character is in the acceptable whitespace list
    // </summary>
    // <param name="ch">the character to check</param>
    // <returns>true if the character is whitespace acceptable to this parser</returns>
    private boolean isWhitespace(char ch) 
    {
        return (ch == ' '
             || ch == '\t'
             || ch == '\n'
             || ch == '\r'
             || ch == '\u000C' 
             || (this.extraWhitespace.indexOf(ch) != -1)); 
    }
    
    // notifyCharacters
    public void notifyCharacters(String content)
    {
        if (this.listener != null)
            this.listener.fireCharacters(Codec.unescape(content));
    }

    // notifyName
    public void notifyName(String name)
    {
        if (this.listener != null)
            this.listener.fireEndElement(name);
    }
    
    // fireError
    @Override
    public void fireError(int code, String message)
    {
        if (this.listener != null)
            this.listener.fireError(code, message);
    }

    // notifyIgnorableWhitespace
    public void notifyIgnorableWhitespace(String content)
    {
        if (this.listener != null)
            this.listener.fireIgnorableWhitespace(content);
    }

    // notifyKey
    public void notifyKey(String key)
    {
        if (this.listener != null)
            this.listener.fireStartElement(key);
    }  
    
    // isNumericChar
    private boolean isNumberChar(char ch) 
    {
        return (ch >= '0' && ch <= '9' || ch == '-' || ch == '+' || ch == '.' || ch == 'e' || ch == 'E');
    }

    // isDelimiter
    private boolean isDelimiter(char ch) 
    {
        return (ch == ',' || ch == '}' || ch == ']');
    }
      
} // class JsonPathParser
