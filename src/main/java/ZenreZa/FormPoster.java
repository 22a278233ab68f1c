package ZenreZa;

import java.util.Vector;

/**
 * HTTP client that sends the form variables as URL-encoded data, as multipart data, or appended to
 * the URL.
 */
public class FormPoster extends HttpClient
{

//// private members

  private int state = 0;
  /**
   * 0 means URL encoded, 1 means multipart/form-data, and 2 means appended to the URL.
   */
  private int encType = 0;
  private Vector formVars = new Vector();

  private MimeEncoder multipartEncoder = null;

  private HttpListener listener = null;

//// constructors

  public FormPoster(Object eventTarget, Object parent)
  {
    super(eventTarget, parent);
    // Events are forwarded only when the target implements HttpListener; otherwise they are
    // dropped.
    if (eventTarget instanceof HttpListener) {
        listener = (HttpListener)eventTarget;
    }

    multipartEncoder = new MimeEncoder(null, parent);
    // Encoding -1 is set once here; each multipart part sets its own encoding to 0 in
    // performAction.
    multipartEncoder.setEncoding(-1);
  }

//// public properties

  /**
   * Adds a form variable with the given name and value.
   */
  public void processHeader(String header, String headerValue) throws SnppException
  {
    // Each call adds a new entry, so a repeated name is sent twice.
    formVars.add(new MimePart(header, headerValue));
  }

  /** HTTP GET. */
  @Override
  public void get() throws SnppException
  {
    execute(0);
  }

  /** Clears the form variables and runs the base class request. */
  public void post() throws SnppException
  {
    execute(2);
  }

  /** Sends the form variables using the current encoding type. */
  public void prepareUrl() throws SnppException
  {
    execute(1);
  }

  public void encodeRequest(String url) throws SnppException
  {
    /* set Url to perform the request */
    setUrl(url);
    execute(1);
  }

  /** Builds the URL-encoded name=value pairs of the form variables. */
  private String resetFields() throws SnppException
  {
    StringBuffer result = new StringBuffer();

    /* Add name/value pairs separated by & */
    for (int i = 0; i < checkResponse(); i++)
    {
      MimePart varField = getVar(i);

      result.append(Codec.encode(3, varField.getName()));
      result.append('=');
      result.append(Codec.encode(3, varField.getValue()));

      /* If this is not the last name/value pair append a & separator */
      if (i < checkResponse() - 1)
        result.append('&');
    }

    return result.toString();
  }

  @Override
  public void execute(int action) throws SnppException
  {
    performAction(action);
  }

  @Override
  protected String property(ConfigAccessor op) throws SnppException
  {
      // This option always reads as "false" here, and writing it is ignored; every other option
      // goes to the base class.
      if (op.isNamed("usePlatformURLEncoder"))
      {
          if (op.isQuery())
              return "false";
          else
              return "";
      } 
      else
          return super.property(op);
  }

  private void performAction(int action) throws SnppException
  {
    // GET bypasses the busy check and the state change below.
    if (action == 0)
    {
      /* use original method for GET requests */
      super.get();
      return;
    }

    /* all other actions are handled here */
    synchronized (actionLock)
    {
      // Only one non-GET action may run at a time; a second caller gets error 143 instead of
      // waiting.
      if (state != 0)
        throw new SnppException(143, "Busy performing other action.");

      resetCounters();
      state = action;
    }

    try
    {
      // Action 2 empties the form variables and the multipart encoder, then resets the encoding to
      // URL encoded.
      if (action == 2)
      {
        formVars.clear();
        multipartEncoder.doAction(5);

        /* use base class processing to make request */
        super.execute(4);

        /* set default encoding to application/x-www-form-urlencoded */
        setEncType(0);
      }
      else
        /* set posted data < supports either URL encoded or multipart methods > */
        switch (encType)
        {
          case 0 : /* URL encoded */
          {
            setPostData(Codec.toBytes(resetFields()));
            super.execute(2);
            break;
          }
          case 1: /* multi-part encoded [ multipart/form-data ]*/
          {
            // Reset the encoder first so that parts from an earlier request are not sent again.
            multipartEncoder.doAction(5);

            /* get references to multipart message object */
            Vector multiPart = multipartEncoder.getParts();

            /* Set the form semantics for each part. */
            for (int i=0; i < checkResponse(); ++i)
            {
              MimePart mPart = getVar(i);
              // The form variable objects themselves are changed and added to the message.
              mPart.setData(Codec.toBytes(mPart.getValue()));
              mPart.setEncoding(0);
              mPart.setHeaders("Content-Disposition: form-data; name=\"" + mPart.getName() + "\"\r\n");

              /* add the part to the multipart message */
              multiPart.add(mPart);
            }

            multipartEncoder.doAction(4); /* encode the multi-part message */

            /* set contentType to indicate multi-part encoding */
            setContentType("multipart/form-data; boundary=\"" + multipartEncoder.getBoundary() + "\"");

            setPostData(multipartEncoder.getMessage());

            super.execute(2);
            break;
          }
          case 2: /* form data appended to the Url */
          {
            // Assumes the current URL has no query string yet; a "?" is always inserted.
            String baseUrl = getUrl();
            setUrl(baseUrl + "?" + resetFields());
            try
            {
              super.execute(1);
            }
            finally
            {
              setUrl(baseUrl);
            }

            break;
          }
        }
    }
    finally
    {
      // The finally block always returns the object to idle, even when the request throws.
      synchronized (actionLock)
      {
        state = 0;
      }
    }
  }

//// public properties

  /**
   * Sets the form encoding type and the matching content type:
   * 0 is "application/x-www-form-urlencoded", 1 is "multipart/form-data", 2 clears it.
   */
  public void setEncType(int encType) throws SnppException
  {
    this.encType = encType;

    // Values other than 0, 1 and 2 are stored but leave the content type unchanged.
    switch (encType)
    {
      case 0 : setContentType("application/x-www-form-urlencoded"); break;
      case 1 : setContentType("multipart/form-data"); break;
      case 2 : setContentType(""); break;
    }
  }

  /* Returns the form encoding type. */
  public int readResponse()
  {
    return encType;
  }

  /* FormVars are the name value pairs that are posted with the form. */
  public MimePart getVar(int index) throws SnppException
  {
    // An index outside 0..size-1 throws error 202; a null slot is filled with an empty MimePart.
    ensureVar(index);
    return (MimePart)formVars.elementAt(index);
  }

  void ensureVar(int index) throws SnppException
  {
    if ((index < 0) || (index >= formVars.size()))
      throw new SnppException(202, "Invalid FormVarIndex.");

    if (formVars.elementAt(index) == null)
      formVars.setElementAt(new MimePart(), index);
  }

  public Vector getVars()
  {
    // Returns the live list, so changes made by the caller affect what is posted.
    return formVars;
  }

  public int checkResponse()
  {
    return formVars.size();
  }

//// event handlers

  @Override
  public void onConnected(int statusCode, String description)
  {
    if (listener != null)
    {
      listener.fireConnected(statusCode, description);
    }
  }

  @Override
  public void onConnectionStatus(String connectionEvent, int statusCode, String description, String detail)
  {
    if (listener != null)
    {
      listener.fireConnectionStatus(connectionEvent, statusCode, description);
    }
  }

  @Override
  public void notifyRedirect(final String location, boolean[] willRedirect)
  {
    if (listener != null)
    {
      listener.fireRedirect(location, willRedirect);
    }
  }

  @Override
  public void onDisconnected(int statusCode, String description)
  {
    super.onDisconnected(statusCode, description);

    if (listener != null)
    {
      listener.fireDisconnected(statusCode, description);
    }
  }

  @Override
  public void notifyHeader(String header, String headerValue)
  {
    // Headers and cookies are forwarded only when eventOwner is null.
    if (listener != null && eventOwner == null) {
      listener.fireHeader(header, headerValue);
    }
  }

  @Override
  public void notifySetCookie(String cookie, String cookieValue, String expires, String domain, String path, boolean secure)
  {
    if (listener != null && eventOwner == null) {
      listener.fireSetCookie(cookie, cookieValue, expires, domain, path, secure);
    }
  }

  @Override
  public void onStartTransfer(int direction)
  {
    if (listener != null)
    {
      listener.fireStartTransfer(direction);
    }
  }

  @Override
  public void onTransfer(int direction, long progress, byte[] text)
  {
    if (listener != null)
    {
      // The byte count left is taken from the transfer statistics for that direction.
      listener.fireTransfer(direction, progress, transferProgress[direction].bytesLeft(progress), text);
    }
  }

  @Override
  public void onEndTransfer(int direction)
  {
    if (listener != null)
    {
      listener.fireEndTransfer(direction);
    }
  }

  @Override
  public void fireError(int errorCode, String description)
  {
    if (listener != null)
    {
      listener.fireError(errorCode, description);
    }
  }
}
