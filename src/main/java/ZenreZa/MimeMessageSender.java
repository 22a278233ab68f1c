/*
 * Sends a text message with optional file attachments through SmtpClient. Part 0 of a MimeEncoder
 * holds the text. At send time buildMessage appends the attachments, encodes the multipart message
 * (to a temporary file by default) and hands the result to the base class as the body, and
 * getOtherHeaders appends the boundary. doSendAction allows one send at a time through state and
 * actionLock. After a send, whether it succeeds or throws, it clears sending, removes the
 * temporary file and resets state. Events reach the listener only when it is a MailEventListener.
 */
package ZenreZa;

import java.io.File;
import java.util.Vector;

/**
 * The MimeMessageSender class implements methods for sending text messages with optional
 * file attachments.
 */

public class MimeMessageSender extends SmtpClient {

    /**
     * Part 0 is created here and keeps the message text; each later build trims the parts back to
     * it. An SnppException from adding it is ignored.
     */
    public MimeMessageSender(Object eListener, Object cBase) {
        super(eListener, cBase);
        if(eListener instanceof MailEventListener) {
            listener2 = (MailEventListener)eListener;
        }
        multipart = new MimeEncoder(null, cBase);
        multipart.setBufferSize(1000);
        try {
            multipart.getParts().add(new MimePart());
        }
      catch(SnppException ex) {
      }
        return;
    }

    @Override
    protected String accessProperty(ConfigAccessor justBeforeDefault) throws SnppException {
        // MessageTextEncoding reads or sets textEncoding, and OverrideFilename reads or sets
        // overrideFilename; any other name goes to the base class. A set returns an empty string.
        if(justBeforeDefault.isNamed("MessageTextEncoding")) {
            if(justBeforeDefault.isQuery())
                return textEncoding + "";
            textEncoding = justBeforeDefault.getInt();
        } else {
            if(!justBeforeDefault.isNamed("OverrideFilename"))
                return super.accessProperty(justBeforeDefault);
            if(justBeforeDefault.isQuery())
                return closeOutputFile() + "";
            setOverrideFilename(justBeforeDefault.getBoolean());
        }
        return "";
    }

    /**
     * Adds the given file as an attachment.
     *
     * @see #send
     */
    public void addAttachment(String extractFile)
            throws SnppException {
        // Attachments cannot be added while a built message is being sent, because buildMessage
        // has already copied the list into the parts.
        if(sending)
            throw new SnppException(166, "Busy performing current action.");
        FileAttachmentCore attachment = new FileAttachmentCore(extractFile, "", null, "");
        addAttachment(attachment);
        return;
    }

    /**
     * Sends the message.
     *
     * @see #send
     */
    @Override
    public void send()
            throws SnppException {
        doSendAction(1);
        return;
    }

    /**
     * Interrupts the current operation.
     *
     * @see #send
     */
    @Override
    public void cancel()
            throws SnppException {
        // Cancelling reaches interrupt without taking actionLock or checking state, so it can be
        // called while a send is running.
        doSendAction(0);
        return;
    }

    @Override
    public boolean isIdle() {
        return state == 0;
    }

    @Override
    protected void resetFields() {
        if(attachments != null)
            attachments.clear();
        super.resetFields();
        return;
    }

    protected void sendVrfy()
            throws SnppException {
        // sendExpn returns true here, so by default attachments are encoded to a temporary file; a
        // subclass can override it to encode in memory. Nothing is rebuilt while sending is set.
        if(!sending)
            buildMessage(sendExpn());
        return;
    }

    private void buildMessage(boolean useTempFile)
            throws SnppException {
        if(sending)
            throw new SnppException(166, "Busy performing current action.");
        // Trimming to one part drops the attachment parts left by an earlier build and keeps the
        // text in part 0.
        multipart.setPartCount(1);
        Vector parts = multipart.getParts();
        int n = disconnectOnError();
        for(int i = 0; i < n; i++) {
            FileAttachmentCore currAttachment = (FileAttachmentCore)attachments.get(i);
            // With overrideFilename set, each attachment's filename parameter is replaced by its
            // attachment name.
            if(overrideFilename)
                currAttachment.setFilenameParameter(currAttachment.getAttachmentName());
            parts.add(currAttachment);
        }

        if(disconnectOnError() > 0) {
            // File mode streams the encoding into the temporary file and sends it through
            // setBodyFile, with only the preamble as the inline body. Memory mode puts the
            // preamble and the decoded encoding together in the body.
            if(useTempFile) {
                tempFile = FileUtil.createTempFile();
                multipart.setOutputStream(Codec.openOutputStream(tempFile.getAbsolutePath()));
                multipart.encode(3);
                boundary = multipart.getBoundary();
                // super.setBody is used so the preamble becomes the transmitted body without
                // overwriting the text stored in part 0.
                super.setBody("\r\nThis is a message encoded in MIME format.\r\n\r\n");
                setBodyFile(tempFile.getAbsolutePath());
            } else {
                multipart.encode();
                boundary = multipart.getBoundary();
                super.setBody("\r\nThis is a message encoded in MIME format.\r\n\r\n" + Codec.decodeText(multipart.getEncodedData(), charsetHelper.getCharset()));
            }
        } else {
            // With no attachments the text of part 0 is sent as the plain body, without the
            // multipart headers of an earlier build.
            boundary = "";
            super.setBody(getBody());
            super.setBodyFile("");
        }
        // From here until doSendAction finishes, setBody, addAttachment(String) and further builds
        // are refused.
        sending = true;
        return;
    }

    private void doSendAction(int action)
            throws SnppException {
        // Action 0 cancels and action 1 sends; any other value is ignored.
        if(action == 0) {
            interrupt();
            return;
        }
        if(action != 1) {
            return;
        }
        // A non-zero state means a send is already running, and error 166 is thrown before
        // anything changes.
        synchronized(actionLock) {
            if(state != 0)
                throw new SnppException(166, "Busy performing current action.");
            beginAction();
            state = action;
        }
        try {
            sendVrfy();
            super.performAction(3);
        }
      catch(Throwable throwable) {
            sending = false;
            if(tempFile != null) {
                try {
                    tempFile.delete();
                }
              catch(Exception exception0) {
                    // A deletion that throws is reported as error 304 rather than thrown, so it
                    // cannot replace the send failure being rethrown.
                    reportError(new SnppException(304, "Could not delete temporary file \"" + tempFile.getName() + "\"."));
                }
                tempFile = null;
            }
            synchronized(actionLock) {
                state = 0;
                super.performAction(2);
            }
            throw throwable;
        }
        sending = false;
        if(tempFile != null) {
            try {
                tempFile.delete();
            }
          catch(Exception exception1) {
                reportError(new SnppException(304, "Could not delete temporary file \"" + tempFile.getName() + "\"."));
            }
            tempFile = null;
        }
        synchronized(actionLock) {
            state = 0;
            super.performAction(2);
        }
        return;
    }

    /**
     * This is used internally.
     */
    @Override
    public String getOtherHeaders() {
        // boundary is empty when there are no attachments, so the headers are then unchanged.
        return super.getOtherHeaders() + boundary;
    }

    /**
     * Returns the text of the (possibly multi-part) message.
     * see #setBody
     */
    @Override
    public String getBody() {
        try {
            // The text is decoded with the current charset, and a decoding error yields an empty
            // string.
            return Codec.decodeText(multipart.getPartData(0), charsetHelper.getCharset());
        }
      catch(SnppException snppexception) {
            return "";
        }
    }

    /**
     * Sets the text of the message body.
     * */
    @Override
    public void setBody(String value)
            throws SnppException {
        if(sending)
            throw new SnppException(166, "Busy performing current action.");
        // ISO-2022-JP forces part encoding 0. Other charsets use textEncoding, and the charset
        // attribute is added only when a charset is set.
        if("ISO-2022-JP".equalsIgnoreCase(charsetHelper.getCharset())) {
            multipart.setPartEncoding(0, 0);
            multipart.setPartContentTypeAttributes(0, "charset=\"" + charsetHelper.getCharset() + "\"");
        } else {
            if(charsetHelper.getCharset().length() > 0) {
                multipart.setPartContentTypeAttributes(0, "charset=\"" + charsetHelper.getCharset() + "\"");
            }
            multipart.setPartEncoding(0, textEncoding);
        }
        multipart.setPartContentType(0, "text/plain");
        // A null value stores an empty byte array instead of failing.
        multipart.setPartData(0, value == null ? emptyBytes : charsetHelper.encode(value));
        return;
    }

    protected boolean sendExpn() {
        return true;
    }

    /**
     * A list of file and text attachments to include with the message.
     * */
    public Vector getAttachments() {
        return attachments;
    }

    /**
     * The number of attachments for this message.
     * */
    public int disconnectOnError() {
        return attachments.size();
    }

    /**
     * Whether the attachment file names are overridden.
     * */
    public boolean closeOutputFile() {
        return overrideFilename;
    }

    /**
     * Sets whether the attachment file names are overridden.
     * */
    public void setOverrideFilename(boolean overrideFilename) {
        this.overrideFilename = overrideFilename;
    }

    /**
     * Adds an attachment to this message.
     * <p> */
    public void addAttachment(FileAttachmentCore attachment) {
        attachments.add(attachment);
    }

    @Override
    public void connectionStatus(String connectionEvent, int statusCode, String description, String host) {
        if(listener2 != null) {
            listener2.fireConnectionStatus(connectionEvent, statusCode, description);
        }
    }

    @Override
    public void trace(int m, String s) {
        if(listener2 != null) {
            listener2.firePITrail(m, s);
        }
    }

    @Override
    public void startTransfer(int direction) {
        if(listener2 != null) {
            listener2.fireStartTransfer(direction);
        }
    }

    @Override
    public void transfer(int direction, long bytesTransferred, byte[] text) {
        if(listener2 != null) {
            // direction indexes progressTrackers, and the percentage passed on is that tracker's
            // update of the byte count.
            listener2.fireTransfer(direction, bytesTransferred, progressTrackers[direction].update(bytesTransferred));
        }
    }

    @Override
    public void endTransfer(int direction) {
        if(listener2 != null) {
            listener2.fireEndTransfer(direction);
        }
    }

    @Override
    public void fireError(int errorCode, String description) {
        if(listener2 != null) {
            listener2.fireError(errorCode, description);
        }
    }

    private MimeEncoder multipart;
    /**
     * 0 when idle and 1 while a send runs; isIdle reads it.
     */
    private int state = 0;
    private String boundary = "";
    private boolean sending = false;
    private File tempFile = null;
    private Vector attachments = new Vector();
    private int textEncoding = 1;
    private boolean overrideFilename = false;
    private MailEventListener listener2;
}
