/*
 * Builds and sends a multipart/form-data POST on top of HttpClient. Form variables and file parts
 * are collected in two vectors; execute(1) copies them into the MultipartEncoder, which writes the
 * body to a temporary file that the base class's execute(2) posts and that is deleted afterwards.
 * execute(2) clears both lists before calling the base with 4, and execute(0) interrupts without
 * taking the lock. The actionLock and state field let only one other action run at a time, and
 * connection and transfer callbacks are forwarded to a MultipartPostEvents owner when there is
 * one.
 */
package ZenreZa;

import java.io.File;
import java.util.Vector;

/**
 * Sends form variables and files to an HTTP server as a multipart/form-data POST request.
 */
public class MultipartPost extends HttpClient {
  // current action, 0 when idle
  private int state = 0;

  /**
   * File parts; ensureFileVar replaces a null slot with an empty part on access.
   */
  private Vector fileVars = new Vector();
  /**
   * Form fields; setFormVarCount can grow this with null slots, which ensureFormVar fills with
   * empty FormVar objects.
   */
  private Vector formVars = new Vector();

  private MultipartPostEvents listener;
  protected MultipartEncoder encoder;

  public MultipartPost(Object owner, Object handle) {
    super(owner, handle);

    // The owner receives events only when it implements MultipartPostEvents; otherwise the
    // callbacks below forward nothing.
    if (owner instanceof MultipartPostEvents) {
      listener = (MultipartPostEvents)owner;
    }

    encoder = new MultipartEncoder(null, handle);
    encoder.setFoldHeaders(false);
    encoder.setTransferEncoding(-1);
  }

  @Override
  protected String property(ConfigAccessor config) throws SnppException {
    // The DontFoldHeaders setting is answered by the encoder, which owns header folding; every
    // other setting goes to HttpClient.
    if (config.has("DontFoldHeaders"))
      return encoder.getConfigValue(config);
    return super.property(config);
  }

  public void processHeader(String name, String value) throws SnppException {
    // Adds to the file parts, not the form variables, so execute(1) later sends it as
    // application/octet-stream.
    fileVars.add(new FormDataPart(name, value, null));
  }

  public void addFormVar(String name, String value) throws SnppException {
    formVars.add(new FormVar(name, value));
  }

  @Override
  public void interrupt() throws SnppException {
    execute(0);
  }

  public void reset() throws SnppException {
    execute(2);
  }

  public void prepareUrl() throws SnppException {
    execute(1);
  }

  public void encodeRequest(String url) throws SnppException {
    setUrl(url);
    execute(1);
  }

  public FormVar getFormVar(int index) throws SnppException {
    ensureFormVar(index);
    return (FormVar) formVars.elementAt(index);
  }

  void ensureFormVar(int index) throws SnppException {
    // The index must lie inside the current count; an out-of-range index fails with code 202
    // instead of growing the list.
    if (index < 0 || index >= formVars.size())
      throw new SnppException(202, "Invalid FormVarIndex.");

    if (formVars.elementAt(index) == null)
      formVars.setElementAt(new FormVar(), index);
  }

  /**
   * Returns the live form-variable vector, so changes made through it affect the next post.
   */
  public Vector readResponse() {
    return formVars;
  }

  public int getFormVarCount() {
    return formVars.size();
  }

  private void setFormVarCount(int value) throws SnppException {
    if (value < 0)
      throw new SnppException(202, "Invalid FormVarCount.");

    // Vector.setSize truncates the list or pads it with null slots.
    formVars.setSize(value);
  }

  public FormDataPart getFileVar(int index) throws SnppException {
    ensureFileVar(index);
    return (FormDataPart) fileVars.elementAt(index);
  }

  void ensureFileVar(int index) throws SnppException {
    if (index < 0 || index >= fileVars.size()) {
      throw new SnppException(202, "Invalid FileVarIndex.");
    }
    if (fileVars.elementAt(index) == null) {
      fileVars.setElementAt(new FormDataPart(), index);
    }
  }

  public Vector checkResponse() {
    return fileVars;
  }

  /**
   * Only returns the number of file parts; nothing is cleared.
   */
  public int resetFields() {
    return fileVars.size();
  }

  private void padFileVars(int newSize) throws SnppException {
    if (newSize < 0)
      throw new SnppException(202, "Invalid FileVarCount.");

    // Only grows the list; a smaller newSize leaves it unchanged, so padFileVars(0) adds nothing.
    if (newSize > fileVars.size())
      for (int i = fileVars.size(); i < newSize; i++)
        fileVars.add(new FormDataPart());
  }

  @Override
  public void execute(int action) throws SnppException
  {
    performAction (action);
    return;
  }



  private void performAction(int action) throws SnppException
  {
    File tmpFile = null;

    // Action 0 bypasses the busy check below, so an interrupt is accepted while another action
    // holds state.
    if (action == 0)
    {
      super.interrupt();
      return;
    }

    // Try to lock component.
    synchronized (actionLock)
    {
      // A second action while state is nonzero fails with code 532; the check and the state change
      // share one lock so two threads cannot both start.
      if (state != 0)
        throw new SnppException(532, "Busy performing current action.");
      beginAction();
      state = action;
    }

    try
    {
      switch (action)
      {
        case 2:
          setFormVarCount(0);
          fileVars.setSize(0);
          padFileVars(0);
          super.execute(4);
          break;
          
        case 1:
            encoder.setAction(5);

            // Go through each FormVar/FileVar and format it for the encoder.
            int qFV = getFormVarCount();
            int qFF = resetFields();
            Vector fv = encoder.getParts();

            // Form variables are sent with normalized values, encoding 0 and empty charset and
            // content type.
            for (int i = 0; i < qFV; i++)
              {
              FormVar sv = getFormVar(i);

              sv.setValue(Codec.normalize(sv.getValue()));
              sv.setEncoding(0);
              sv.setCharset("");
              sv.setContentType("");

              fv.add(sv);
              }

            for (int i = 0; i < qFF; i++)
              {
              FormDataPart ffv = getFileVar(i);

              // Every file part is sent as application/octet-stream with encoding 4, replacing any
              // content type it had.
              ffv.setContentType("application/octet-stream");
              ffv.setEncoding(4);
              ffv.setCharset("");

              fv.add(ffv);
              }

            // Encode the parts into a temporary file and post it.
            if (qFV + qFF > 0)
              {
              tmpFile = ConfigurableBase.createTempFile();
              encoder.setOutputFile(Codec.normalize(tmpFile.toString()));

              encoder.setAction(3);
              // Replace our current Content-Type header.
              setContentType("multipart/form-data; boundary=\"" + encoder.getBoundary() + "\"");
              setPostDataFile(tmpFile.toString());

              }

          // The temporary file must exist until this call returns; the finally block deletes it
          // only afterwards.
          super.execute(2);
          break;
      }
     }
    finally
    {
      // Delete temporary file if necessary.
      if (tmpFile != null) {
        try {
          // A failed delete is reported as warning 304 and does not replace the action's own
          // outcome.
          tmpFile.delete();
        } catch (Exception e) {
          reportWarning(new SnppException(304, "Could not delete temporary file \"" +
                               tmpFile.getName() + "\"."));
        }
      }

      // Unlock component.
      synchronized (actionLock) {
        try {
          if (lastError != null) {
            // Error 201 first closes the connection, ignoring any failure of the close, and then
            // the error is raised.
            if (lastError.getCode() == 201) {
              try {
                closeConnection(false, false);
              } catch (SnppException spe) {}
            }
            raiseLastError();
          }
        } finally {
          // Runs even when raiseLastError throws, so the component does not stay busy.
          state = 0;
          endAction();
        }
      }
    }
    return;
  }

  @Override
  public void onConnected(int statusCode, String description) {
    // The listener is read into a local so the null check and the call use the same object.
    MultipartPostEvents l = listener;
    if (l != null)
      l.fireConnected(statusCode, description);
  }

  @Override
  public void onConnectionStatus(String connectionEvent, int statusCode, String description, String detail) {
    MultipartPostEvents l = listener;
    if (l != null)
      l.fireConnectionStatus(connectionEvent, statusCode, description);
  }

  @Override
  public void notifyRedirect(String location, boolean[] accept) {
    MultipartPostEvents l = listener;
    if (l != null)
      l.fireRedirect(location, accept);
  }

  @Override
  public void onDisconnected(int statusCode, String description) {
    // The base class handles the disconnect before the listener hears of it.
    super.onDisconnected(statusCode, description);
    MultipartPostEvents l = listener;
    if (l != null)
      l.fireDisconnected(statusCode, description);
  }

  @Override
  public void fireError(int errorCode, String description) {
    MultipartPostEvents l = listener;
    if (l != null)
      l.fireError(errorCode, description);
  }

  @Override
  public void notifyHeader(String header, String value) {
    MultipartPostEvents l = listener;
    // Headers and cookies are not reported to the listener while an error is pending (pendingTransfer, the base's lastError).
    if (l != null && lastError == null)
      l.fireHeader(header, value);
  }

  @Override
  public void notifySetCookie(String name, String value, String domain, String path, String expires, boolean secure) {
    MultipartPostEvents l = listener;
    if (l != null && lastError == null)
      l.fireSetCookie(name, value, domain, path, expires, secure);
  }

  @Override
  public void onStartTransfer(int direction) {
    MultipartPostEvents l = listener;
    if (l != null) {
      // Direction 0 is reported as upload progress at 0 percent, any other direction as a transfer
      // start.
      if (direction == 0)
        l.fireUploadProgress(0);
      else
        l.fireStartTransfer(direction);
    }
  }

  @Override
  public void onTransfer(int direction, long bytesTransferred, byte[] text) {
    if (listener != null) {
      // The percentage comes from the progress tracker kept for this direction.
      int percent = transferProgress[direction].percent(bytesTransferred);
      if (direction == 0)
        listener.fireUploadProgress(percent);
      else
        listener.fireTransfer(direction, bytesTransferred, percent, text);
    }
  }

  @Override
  public void onEndTransfer(int direction) {
    MultipartPostEvents l = listener;
    if (l != null) {
      // An upload ends by reporting 100 percent.
      if (direction == 0)
        l.fireUploadProgress(100);
      else
        l.fireEndTransfer(direction);
    }
  }

}
