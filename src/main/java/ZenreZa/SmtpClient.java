/*
 * Composes an email from sender, recipient, header and body fields and delivers it over an SMTP
 * connection, or writes the same command stream to a file for later delivery. Public calls funnel
 * into performAction, which lets only one action run at a time by setting actionState under the
 * lock, connects on demand, and closes a connection it opened itself once the action ends.
 * buildHeaders assembles the header block from the fields, sendMessage drives the MAIL/RCPT/DATA
 * exchange, and sendLine checks each server reply. Queued files move through the extensions
 * .queued, .sending, then .sent, .failed or deletion. Traces, transfer progress and errors are
 * forwarded to a FileListener when the events object implements one.
 */
package ZenreZa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

public class SmtpClient extends Component {
    protected static final byte[] serviceReadyCode = Codec.convert("220");
    protected static final byte[] okCode = Codec.convert("250");
    protected static final byte[] startTlsCommand = Codec.convert("STARTTLS\r\n");
    /**
     * Zero while idle, otherwise the code of the running action. sendLine reads it to route EXPN
     * reply lines (code 5) to notifyExpand, and performAction resets it to zero on every exit
     * path.
     */
    private int actionState = 0;
    /**
     * Fold width passed to Encoding.foldHeader for each folded header, EXPN and VRFY;
     * setMaxHeaderLength stores negative values as 0.
     */
    private int maxHeaderLength = 72;
    private boolean useEhlo = true;
    private boolean stopOnBccErrors = false;
    private String from = "";
    private String replyTo = "";
    private String subject = "";
    private String otherHeaders = "";
    private String body = "";
    private String helloName = "";
    private String extraCommand = "";
    private String authUser = "";
    private String authPassword = "";
    private String returnPath = "";
    /**
     * While non-null, sendLine and sendMessage write commands to this file instead of the socket
     * and read no replies; queueMessage owns its lifetime.
     */
    private FileOutputStream outputStream = null;
    private boolean keepQueue = false;
    /**
     * Cached encoding of body. setBody sets it to null so that getBodyBytes encodes the new text
     * on its next call.
     */
    private byte[] bodyBytes = emptyBytes;
    private String returnReceiptTo = "";
    private String dispositionNotificationTo = "";
    private int priority = 0;
    private int importance = 0;
    private int sensitivity = 0;
    private FileListener listener = null;
    /**
     * "*" asks for a Date generated at send time into generatedDate; any other value is sent as
     * written, and an empty value suppresses the header.
     */
    private String date = "*";
    private String generatedDate = "";
    /**
     * Same "*" convention as date: the id is generated into generatedMessageId when the message is
     * sent.
     */
    private String messageId = "*";
    private String generatedMessageId = "";
    private boolean allowEmptyTo = false;
    /**
     * EmailAddress entries. The setters use type 0 for To, 1 for Cc and 2 for Bcc. Only the To and
     * Cc types are written into the headers, but every non-empty address gets a RCPT command.
     */
    private Vector recipients = new Vector();
    /**
     * headerList and headerText cache the last result of buildHeaders.
     */
    private Vector headerList = new Vector();
    private String headerText = "";

    /**
     * Events go to the listener only when the events object implements FileListener; otherwise
     * every notification method below does nothing.
     */
    public SmtpClient(Object events, Object owner) {
        super(events, owner);
        if (events instanceof FileListener) {
            this.listener = (FileListener)events;
        }

        this.initComponent(componentDefaults);

        // Errors from the default buffer size and port setters are ignored, and port is also
        // assigned 25 directly afterwards.
        try {
            this.setBufferSize(4096);
            this.setPortNumber(25);
        } catch (SnppException e) {
        }

        this.resetFields();
        this.port = 25;
    }

    @Override
    public void setMode(int mode) throws SnppException {
        // Mode 6 is refused with code 702; every other mode goes to the base class.
        if (mode == 6) {
            throw new SnppException(702, "This functionality is not available in the Java edition.");
        } else {
            super.setMode(mode);
        }
    }

    @Override
    protected String accessProperty(ConfigAccessor property) throws SnppException {
        if (property.isNamed("KeepQueue")) {
            if (property.isQuery()) {
                return "" + this.keepQueue;
            }

            this.keepQueue = property.getBoolean();
        } else if (property.isNamed("MaxHeaderLength")) {
            if (property.isQuery()) {
                return "" + this.getMaxHeaderLength();
            }

            this.setMaxHeaderLength(property.getInt());
        } else if (property.isNamed("AllowEmptyTo")) {
            if (property.isQuery()) {
                return "" + this.isAllowEmptyTo();
            }

            this.setAllowEmptyTo(property.getBoolean());
        } else if (property.isNamed("Hello")) {
            if (property.isQuery()) {
                return "" + this.getHello();
            }

            this.setHello(property.getString());
        } else if (property.isNamed("StopOnBccErrors")) {
            if (property.isQuery()) {
                return "" + this.stopOnBccErrors;
            }

            this.stopOnBccErrors = property.getBoolean();
        } else if (property.isNamed("OtherHeaders")) {
            if (property.isQuery()) {
                return this.getOtherHeaders();
            }

            this.setOtherHeaders(property.getValue());
        } else {
            // The test is inverted so that every name not matched above goes to the base class
            // before ReturnPath is handled.
            if (!property.isNamed("ReturnPath")) {
                return super.accessProperty(property);
            }

            if (property.isQuery()) {
                return this.getReturnPath();
            }

            this.setReturnPath(property.getValue());
        }

        return "";
    }

    public void connect() throws SnppException {
        this.performAction(1);
    }

    public void setConnected(boolean connected) throws SnppException {
        this.performAction(connected ? 1 : 2);
    }

    @Override
    public void disconnect() throws SnppException {
        this.performAction(2);
    }

    /**
     * Replaces the whole recipient list, including any To, Cc and Bcc set earlier, with one entry
     * for the address. sendExpn reads it back through getToHeader.
     */
    public void expandAddress(String address) throws SnppException {
        this.recipients.clear();
        this.recipients.add(new EmailAddress("", address, "", 0));
        this.performAction(5);
    }

    /**
     * Delivers every file in the directory that QueuedFileFilter accepts, over one connection. A
     * missing directory throws code 202, and an empty match returns without connecting.
     */
    public void processQueueDir(String queueDir) throws SnppException {
        File dir = new File(queueDir);
        String dirPath = dir.getAbsolutePath();
        if (!dir.exists()) {
            String message = "Could not find QueueDir \"" + dirPath + "\".";
            throw new SnppException(202, message);
        } else {
            String[] queuedFiles = dir.list(new QueuedFileFilter());
            if (queuedFiles.length == 0) {
                return;
            }

            // The finally block sends QUIT and closes the connection after success as well as
            // failure. An exception from one file ends the loop, so later files stay queued.
            try {
                this.ensureConnected();

                for(int i = 0; i < queuedFiles.length; ++i) {
                    this.sendQueuedFile(dirPath, queuedFiles[i]);
                }
            } finally {
                this.disconnectOnError();
            }

        }
    }

    /**
     * Replays one file written by queueMessage. Its leading lines are SMTP commands up to and
     * including "DATA", and its remaining bytes are the message data ending with the "." line.
     */
    private void sendQueuedFile(String dirPath, String fileName) throws SnppException {
        this.clearState();
        String filePath = dirPath.endsWith(File.separator) ? dirPath + fileName : dirPath + File.separator + fileName;
        // The base path drops the extension; for example "q/msg.queued" becomes "q/msg", which the
        // .sending, .failed and .sent names are built from.
        String basePath = filePath.substring(0, filePath.lastIndexOf("."));
        File file = null;
        RandomAccessFile reader = null;

        try {
            try {
                file = new File(filePath);
                // The file is renamed to .sending before reading, and from then on all further
                // work uses the renamed file.
                if (!file.renameTo(new File(basePath + ".sending"))) {
                    throw new SnppException(306, "Could not create file \"" + basePath + ".sending\".");
                }

                file = new File(basePath + ".sending");
                reader = new RandomAccessFile(file.getAbsolutePath(), "r");
                // RSET clears any transaction the server holds from a previous file, before this
                // file's MAIL FROM.
                this.sendCommand("RSET");

                String line;
                // Each command line is sent through sendCommand, which checks the reply. An empty
                // line ends the loop early, and the "DATA" line is the last command read.
                do {
                    line = reader.readLine();
                    if (line.length() <= 0) {
                        break;
                    }

                    this.sendCommand(line);
                } while (!line.equals("DATA"));

                int bufferSize = this.getBufferSize();
                byte[] buffer = new byte[bufferSize];
                this.startTransfer(0);

                // The rest of the file is copied to the server in bufferSize chunks without any
                // reply checks until the copy is done.
                while(true) {
                    int read = reader.read(buffer, 0, bufferSize);
                    if (read <= 0) {
                        break;
                    }

                    this.writeChunk(buffer, 0, read, 2);
                }

                this.endTransfer(0);
                // Passing null traces no command text and lets sendLine check the server's reply
                // to the data just copied.
                this.sendCommand(null);
            } catch (IOException e) {
                throw new SnppException(305, "Could not read file.");
            }
        } catch (Throwable e) {
            // a message that could not be sent is moved aside as ".failed"
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                }
            }

            if (!file.renameTo(new File(basePath + ".failed"))) {
                throw new SnppException(306, "Could not create file \"" + basePath + ".failed\".");
            }

            throw e;
        }

        try {
            reader.close();
        } catch (IOException e) {
        }

        // After success the file is either kept as .sent (KeepQueue) or deleted; either step
        // failing throws.
        if (this.keepQueue) {
            if (!file.renameTo(new File(basePath + ".sent"))) {
                throw new SnppException(306, "Could not create file \"" + basePath + ".sent\".");
            }
        } else if (!file.delete()) {
            throw new SnppException(304, "Could not delete file \"" + basePath + ".sending\".");
        }

    }

    /**
     * Writes the message into a file instead of sending it. While outputStream is set, send skips
     * connecting and sendMessage writes the commands there, and the finally block closes the file
     * even when send throws.
     */
    public String queueMessage(String path) throws SnppException {
        File file = FileUtil.resolveFile(path);
        String filePath = file.getAbsolutePath();

        try {
            this.openOutputFile(filePath);
            this.send();
        } finally {
            this.closeOutputFile();
        }

        // The base drops the file's extension; a name without one is kept whole.
        int extension = filePath.lastIndexOf(".");
        if (extension < filePath.lastIndexOf(File.separatorChar)) {
            extension = filePath.length();
        }
        String basePath = filePath.substring(0, extension);

        // The first rename attempt uses the bare base. Each failure tries base_0, base_1 and so
        // on, up to 10000 tries: for example "out/msg.tmp" becomes "out/msg.queued", or
        // "out/msg_0.queued" when the first rename fails.
        for(int i = 0; !file.renameTo(new File(basePath + ".queued")) && i < 10000; ++i) {
            basePath = filePath.substring(0, extension) + "_" + i;
        }

        return basePath + ".queued";
    }

    public void reset() throws SnppException {
        this.performAction(4);
    }

    public void send() throws SnppException {
        this.performAction(3);
    }

    public void sendSaml() throws SnppException {
        this.performAction(7);
    }

    public void sendSend() throws SnppException {
        this.performAction(9);
    }

    public void sendSoml() throws SnppException {
        this.performAction(8);
    }

    public void verifyAddress(String address) throws SnppException {
        this.recipients.clear();
        this.recipients.add(new EmailAddress("", address, "", 0));
        this.performAction(6);
    }

    /**
     * When readStream leaves a body stream, any stored body text is cleared so that the stream is
     * used instead.
     */
    public void loadBody(InputStream stream) throws SnppException {
        this.readStream(stream);
        if (this.bodyStream != null) {
            this.bodyText = "";
        }

    }

    /**
     * Sends one command on the live connection and waits for a successful reply; null is used
     * where only a reply is expected, as for the server greeting.
     */
    void sendCommand(String command) throws SnppException {
        this.sendLine(command, (FileOutputStream)null);
    }

    /**
     * With a file stream, the line plus CRLF is written there and no reply is read. Without one,
     * the line is written to the connection and the reply loop below accepts or rejects the
     * server's answer.
     */
    void sendLine(String line, FileOutputStream stream) throws SnppException {
        if (line != null) {
            this.trace(0, line);
        }

        if (stream != null) {
            try {
                stream.write(Codec.toBytes(line + "\r\n"));
                return;
            } catch (IOException e) {
                throw new SnppException(304, e.getMessage());
            }
        } else {
            this.writeLine(line, "\r\n");

            boolean failed = false;
            // Each pass inspects this.response, traces it and, for a multi-line or 1xx reply,
            // fetches the next line through advance. A 3xx reply such as DATA's 354 also counts as
            // success, while a 4xx or 5xx reply, or an empty one, throws code 161.
            while (true) {
                this.trace(1, this.response);
                int length = this.response.length();
                if (length > 0) {
                    switch (this.response.charAt(0)) {
                    case '1':
                        break;
                    case '2':
                        if (length > 3) {
                            if (this.actionState == 5) {
                                this.notifyExpand(this.response.substring(4));
                            }

                            // a hyphen after the code marks a multi-line reply
                            if (this.response.charAt(3) == '-') {
                                break;
                            }
                        }

                        return;
                    case '3':
                        return;
                    default:
                        failed = true;
                        break;
                    }
                } else {
                    failed = true;
                }

                if (failed) {
                    throw new SnppException(161, "SMTP protocol error. " + this.response + ".");
                }

                this.advance();
            }

        }
    }

    private String extractAddress(String address) {
        int start = address.indexOf('<') + 1;
        int end = address.indexOf('>');
        if (end == -1) {
            end = address.length();
        }

        int limit = end - start > 256 ? start + 256 : end;
        return address.substring(start, limit);
    }

    /**
     * Parses a raw header block into a new list through MimeHeaders.parseRawHeaders.
     */
    private Vector parseAddresses(String text) {
        Vector headers = new Vector();
        MimeHeaders.parseRawHeaders(headers, text);
        return headers;
    }

    /**
     * Rebuilds without regenerating, so Date and Message-Id show the values made by the last send,
     * or are omitted before the first one.
     */
    public Vector getHeaderList() {
        this.buildHeaders(false);
        return this.headerList;
    }

    public String getHeaderText() {
        this.buildHeaders(false);
        return this.headerText;
    }

    /**
     * Builds headerText and headerList from the fields. Passing true generates a fresh Date and
     * Message-Id for the "*" fields; passing false reuses the last generated ones.
     */
    public void buildHeaders(boolean regenerate) {
        // OtherHeaders starting with CRLF replaces the whole header block with its remaining text,
        // so no To, From, Date or other generated header is added.
        if (this.getOtherHeaders().startsWith("\r\n")) {
            this.headerText = this.getOtherHeaders().substring(2);
            this.headerList = this.parseAddresses(this.headerText);
        } else {
            StringBuffer headers = new StringBuffer();
            String to = this.getToHeader();
            if (to.length() > 0) {
                headers.append(Encoding.foldHeader("To: ", to, this.maxHeaderLength) + "\r\n");
            }

            if (this.from.length() > 0) {
                headers.append(Encoding.foldHeader("From: ", this.from, this.maxHeaderLength) + "\r\n");
            }

            int index;
            // A Content-Type with the charset is added only when OtherHeaders does not already
            // start a line with "content-type:", in any case. For "X-A: 1\r\nContent-Type:
            // text/html", the match at 8 follows the CRLF at 6, so no header is added.
            if (Encoding.getCharset().length() > 0) {
                index = this.getOtherHeaders().toLowerCase().indexOf("content-type:");
                if (index == -1 || index > 0 && this.getOtherHeaders().lastIndexOf("\r\n", index) + 2 != index) {
                    headers.append(Encoding.foldHeader("Content-Type: text/plain; charset=" + Encoding.getCharset(), this.maxHeaderLength) + "\r\n");
                }
            }

            if (this.subject.length() > 0) {
                headers.append(Encoding.foldHeader("Subject: ", this.subject, this.maxHeaderLength) + "\r\n");
            }

            if (this.replyTo.length() > 0) {
                headers.append(Encoding.foldHeader("Reply-To: ", this.replyTo, this.maxHeaderLength) + "\r\n");
            }

            String value;
            // A date of "*" uses the generated value, and there is none until the first call with
            // regenerate set; any other non-empty date is used as written.
            if (this.date.equals("*")) {
                if (regenerate) {
                    this.generatedDate = TextUtil.formatNow();
                }

                if (this.generatedDate.length() > 0) {
                    value = this.generatedDate;
                } else {
                    value = "";
                }
            } else {
                value = this.date;
            }

            if (value.length() > 0) {
                headers.append(Encoding.foldHeader("Date: " + value, this.maxHeaderLength) + "\r\n");
            }

            if (this.messageId.equals("*")) {
                if (regenerate) {
                    this.generatedMessageId = "<" + IdGenerator.buildMessageId(IdGenerator.getHostId(this), this.from) + ">";
                }

                if (this.generatedMessageId.length() > 0) {
                    value = this.generatedMessageId;
                } else {
                    value = "";
                }
            } else {
                value = this.messageId;
            }

            if (value.length() > 0) {
                headers.append(Encoding.foldHeader("Message-Id: " + value, this.maxHeaderLength) + "\r\n");
            }

            value = this.getCcHeader();
            if (value.length() > 0) {
                headers.append(Encoding.foldHeader("Cc: ", value, this.maxHeaderLength) + "\r\n");
            }

            if (this.returnReceiptTo.length() > 0) {
                headers.append("Return-Receipt-To: " + this.returnReceiptTo + "\r\n");
            }

            if (this.dispositionNotificationTo.length() > 0) {
                headers.append("Disposition-Notification-To: " + this.dispositionNotificationTo + "\r\n");
            }

            // The codes 1, 2 and 3 select one fixed header value each for priority, importance and
            // sensitivity below; 0 or any other value adds no header.
            switch (this.priority) {
            case 1:
                headers.append("Priority: Normal\r\n");
                break;
            case 2:
                headers.append("Priority: Urgent\r\n");
                break;
            case 3:
                headers.append("Priority: Non-Urgent\r\n");
            }

            switch (this.importance) {
            case 1:
                headers.append("Importance: High\r\n");
                break;
            case 2:
                headers.append("Importance: Normal\r\n");
                break;
            case 3:
                headers.append("Importance: Low\r\n");
            }

            switch (this.sensitivity) {
            case 1:
                headers.append("Sensitivity: Personal\r\n");
                break;
            case 2:
                headers.append("Sensitivity: Private\r\n");
                break;
            case 3:
                headers.append("Sensitivity: Company-Confidential\r\n");
            }

            // OtherHeaders is appended last and as stored, so any line terminators in it come from
            // storeOtherHeaders.
            if (this.getOtherHeaders().length() > 0) {
                headers.append(this.getOtherHeaders());
            }

            this.headerText = headers.toString();
            this.headerList = this.parseAddresses(this.headerText);
        }

    }

    /**
     * Requires a From (code 164) and at least one type-0 recipient unless AllowEmptyTo is set
     * (code 165). It then sends the given FROM command, a RCPT for each non-empty address, DATA,
     * the headers, a blank line, the body and the "." terminator.
     */
    private void sendMessage(String command) throws SnppException {
        int i;
        if (this.from.length() == 0) {
            throw new SnppException(164, "Please specify a sender (From).");
        } else {
            boolean hasTo = false;

            for(i = 0; i < this.recipients.size(); ++i) {
                if (this.getRecipient(i).getType() == 0) {
                    hasTo = true;
                    break;
                }
            }

            if (!hasTo && !this.allowEmptyTo) {
                throw new SnppException(165, "Please specify a recepient (To).");
            } else {
                // RSET is sent only on a live connection, because a queue file starts with the
                // FROM command and sendQueuedFile sends its own RSET.
                if (this.outputStream == null) {
                    this.sendCommand("RSET");
                }

                // The envelope sender comes from ReturnPath when it is set, otherwise from From,
                // reduced by extractAddress to the bare address.
                this.sendLine(command + " FROM: <" + this.extractAddress(this.returnPath.length() > 0 ? this.returnPath : this.from) + ">", this.outputStream);

                for(i = 0; i < this.recipients.size(); ++i) {
                    EmailAddress recipient = this.getRecipient(i);
                    if (recipient.getAddress().length() != 0) {
                        try {
                            String parameters = "";
                            if (recipient.getParameters().length() > 0) {
                                parameters = " " + recipient.getParameters();
                            }

                            this.sendLine("RCPT TO: <" + recipient.getAddress() + ">" + parameters, this.outputStream);
                        } catch (SnppException e) {
                            // a rejected Bcc recipient is only reported unless StopOnBccErrors is set
                            if (recipient.getType() != 2 || this.stopOnBccErrors) {
                                throw e;
                            }

                            this.reportError(e);
                        }
                    }
                }

                this.sendLine("DATA", this.outputStream);
                this.writeRaw(this.getHeaderText() + "\r\n", (OutputStream)this.outputStream);
                // The progress total counts the encoded body plus getDataLength. When both are
                // zero, no body is written and no transfer events fire.
                byte[] bodyData = this.getBodyBytes();
                long dataLength = this.getDataLength();
                long totalLength = (long)bodyData.length + dataLength;
                if (totalLength != 0L) {
                    this.progressTrackers[0].total = totalLength;
                    this.bytesSent = 0L;
                    this.startTransfer(0);
                    // The encoded body goes first; the stored bodyText follows only when
                    // getDataLength is non-zero.
                    this.writeText(TextCodec.encode((new DataBuffer()).append(bodyData)).getText(), 2, this.outputStream);
                    if (dataLength != 0L) {
                        this.writeText(this.bodyText, 2, 1, false, this.outputStream);
                    }

                    this.endTransfer(0);
                }

                // The CRLF ends the last body line so that the "." terminator sits on a line of
                // its own.
                this.writeRaw("\r\n", (OutputStream)this.outputStream);
                this.sendLine(".", this.outputStream);
            }
        }
    }

    private void doSendAction(int action) throws SnppException {
        // Headers are regenerated for every send, so each message carries a new Date and
        // Message-Id when those fields are "*".
        this.buildHeaders(true);
        switch (action) {
        case 3:
            this.sendMessage("MAIL");
            break;
        case 7:
            this.sendMessage("SAML");
            break;
        case 8:
            this.sendMessage("SOML");
            break;
        case 9:
            this.sendMessage("SEND");
        }

    }

    /**
     * Expands the To addresses. The reply lines reach notifyExpand because actionState is 5 while
     * sendLine reads them.
     */
    private void sendExpn() throws SnppException {
        this.sendCommand(Encoding.foldHeader("EXPN ", this.getToHeader(), this.maxHeaderLength));
    }

    /**
     * After the check, the recipient list holds a single entry made from the server's last reply
     * line instead of the address that was checked.
     */
    private void sendVrfy() throws SnppException {
        this.sendCommand(Encoding.foldHeader("VRFY ", this.getToHeader(), this.maxHeaderLength));
        this.recipients.clear();
        this.recipients.add(new EmailAddress("", this.response, "", 0));
    }

    /**
     * Clears only the message fields and recipients, and sets Date and Message-Id back to "*".
     * Server, port, Hello, credentials and the behaviour flags keep their values.
     */
    protected void resetFields() {
        this.generatedMessageId = "";
        this.generatedDate = "";
        this.returnPath = "";
        this.returnReceiptTo = "";
        this.dispositionNotificationTo = "";
        this.bodyText = "";
        this.body = "";
        this.bodyBytes = emptyBytes;
        this.otherHeaders = "";
        this.subject = "";
        this.replyTo = "";
        this.from = "";
        this.messageId = "*";
        this.date = "*";
        this.priority = 0;
        this.importance = 0;
        this.sensitivity = 0;
        this.recipients.clear();
    }

    @Override
    void initState() {
        this.state = 3;
    }

    /**
     * Does nothing when already connected. Otherwise it opens the socket, exchanges the greeting
     * and hello, and authenticates; any failure sends QUIT, closes the connection and rethrows.
     */
    private void ensureConnected() throws SnppException {
        if (!this.isConnected()) {
            String hello = this.helloName;
            if (hello.length() == 0) {
                hello = MonitorLock.getLocalName();
            }

            this.trace(2, "Connecting to mail server.");
            this.openSocket();

            try {
                boolean tlsStarted;
                // Mode 0 on port 25 falls through into mode 2's branch, which reads the greeting,
                // sends HELO and STARTTLS, and sets tlsStarted so that the greeting is not read a
                // second time below.
                switch (this.getSecureMode()) {
                case 0:
                    if (this.getPortNumber() != 25) {
                        tlsStarted = false;
                        this.closeSocket();
                        break;
                    }
                case 2:
                    tlsStarted = true;
                    this.sendCommand((String)null);
                    this.sendCommand("HELO " + hello);
                    this.sendCommand("STARTTLS");
                    this.closeSocket();
                    break;
                case 1:
                    tlsStarted = false;
                    this.closeSocket();
                    break;
                default:
                    tlsStarted = false;
                }

                if (!tlsStarted) {
                    this.sendCommand((String)null);
                }

                boolean useHelo = false;
                // A rejected EHLO, or any other error from it, falls back to HELO; with UseEhlo
                // off, only HELO is sent.
                if (this.useEhlo) {
                    try {
                        this.sendCommand("EHLO " + hello);
                    } catch (SnppException e) {
                        useHelo = true;
                    }
                } else {
                    useHelo = true;
                }

                if (useHelo) {
                    this.sendCommand("HELO " + hello);
                }

                MimeDecodingStream encoder = new MimeDecodingStream(null, this.lock);
                encoder.mode = 1;
                // Method 0 logs in only when both user and password are non-empty, sending each
                // value as its own line after being encoded by encoder. Methods 1, 2 and 6 answer
                // server challenges taken from the reply text after its first space, and other
                // methods skip authentication.
                switch (this.authMethod) {
                case 0:
                    if (this.authUser.length() > 0 && this.authPassword.length() > 0) {
                        this.sendCommand("AUTH LOGIN");
                        encoder.feed(Codec.toBytes(this.authUser));
                        encoder.setOptions(2);
                        this.sendCommand(Codec.convert(encoder.getResult()));
                        encoder.feed(Codec.toBytes(this.authPassword));
                        encoder.setOptions(2);
                        this.sendCommand(Codec.convert(encoder.getResult()));
                    }
                    break;
                case 1:
                    this.sendCommand("AUTH CRAM-MD5");
                    this.sendCommand(Codec.convert(this.buildAuth(Codec.toBytes(this.response.substring(this.response.indexOf(" ") + 1)), this.authUser, this.authPassword)));
                    break;
                case 2:
                    this.sendCommand("AUTH NTLM " + this.buildAuth("NTLM", this.authUser, this.authPassword, this.getHost(), ""));
                    this.sendCommand(this.buildAuth("NTLM", this.authUser, this.authPassword, this.getHost(), this.response.substring(this.response.indexOf(" "))));
                    break;
                default:
                    break;
                case 6:
                    String serviceName = this.getServiceName();
                    // With no service name configured, Kerberos uses "SMTP/" followed by the host.
                    if (serviceName == null || serviceName.length() == 0) {
                        serviceName = "SMTP/" + this.getHost();
                    }

                    this.sendCommand("AUTH GSSAPI " + this.buildAuth("Kerberos", this.authUser, this.authPassword, serviceName, ""));
                    String reply = this.buildAuthReply(Codec.decodeFrom(this.response, this.response.indexOf(" ") + 1), this.authUser);
                    this.sendCommand(reply);
                }
            } catch (SnppException e) {
                this.disconnectOnError();
                throw e;
            }
        }

    }

    /**
     * Sends QUIT and closes the connection when connected, ignoring errors from both steps. It
     * serves both for error cleanup and for ordinary disconnects.
     */
    private void disconnectOnError() {
        if (this.isConnected()) {
            try {
                this.trace(2, "Forcing disconnection from SMTP server.");
                this.sendCommand("QUIT");
            } catch (Exception e) {
            }

            try {
                this.closeConnection(false);
            } catch (Exception e) {
            }

        }
    }

    @Override
    void clearState() {
        super.clearState();
    }

    public boolean isIdle() {
        return this.actionState == 0;
    }

    // Action codes: 0 stop, 1 connect, 2 disconnect, 3 MAIL, 4 reset, 5 EXPN,
    // 6 VRFY, 7 SAML, 8 SOML, 9 SEND, 10 extra command.
    protected void performAction(int action) throws SnppException {
        if (action == 0) {
            this.stopAll();
        } else {
            synchronized(this.lock) {
                if (this.actionState != 0) {
                    throw new SnppException(166, "Busy performing current action.");
                }

                this.clearState();
                this.actionState = action;
            }

            // Captured before the action runs: a connection opened only to carry out this action,
            // for example a send made while disconnected, is closed in the finally block.
            boolean keepConnection = this.isConnected() || action == 1;

            try {
                switch (action) {
                case 1:
                    this.ensureConnected();
                    break;
                case 2:
                    this.disconnectOnError();
                    break;
                case 3:
                case 7:
                case 8:
                case 9:
                    if (this.outputStream == null) {
                        this.ensureConnected();
                    }

                    this.doSendAction(action);
                    break;
                case 4:
                    this.resetFields();
                    break;
                case 5:
                    this.ensureConnected();
                    this.sendExpn();
                    break;
                case 6:
                    this.ensureConnected();
                    this.sendVrfy();
                    break;
                case 10:
                    this.ensureConnected();
                    if (this.extraCommand.length() > 0) {
                        this.sendCommand(this.extraCommand);
                    }
                }
            } catch (SnppException e) {
                this.handleError((Exception)e);
            } finally {
                SnppException error = this.lastError;
                if (!keepConnection) {
                    this.disconnectOnError();
                }

                synchronized(this.lock) {
                    if (error != null) {
                        try {
                            if (error.getCode() == 201) {
                                this.closeConnection(false);
                            }

                            throw error;
                        } finally {
                            this.actionState = 0;
                        }
                    } else {
                        this.actionState = 0;
                    }
                }

                // Reached only when no error is rethrown above.
                this.stopAll2();
            }
        }
    }

    /**
     * Indexes outside the list throw code 202; an empty slot is filled with a new EmailAddress
     * before it is returned.
     */
    public EmailAddress getRecipient(int index) throws SnppException {
        this.ensureRecipient(index);
        return (EmailAddress)this.recipients.elementAt(index);
    }

    void ensureRecipient(int index) throws SnppException {
        if (index >= 0 && index < this.recipients.size()) {
            if (this.recipients.elementAt(index) == null) {
                this.recipients.setElementAt(new EmailAddress(), index);
            }

        } else {
            throw new SnppException(202, "Invalid MessageRecipientIndex");
        }
    }

    /**
     * Returns the list object held by this client, so changes made through it affect the next
     * send.
     */
    public Vector getRecipients() {
        return this.recipients;
    }

    public void setAuthUser(String value) {
        this.authUser = value == null ? "" : value;
    }

    public String getAuthUser() {
        return this.authUser;
    }

    public void setAuthPassword(String value) {
        this.authPassword = value == null ? "" : value;
    }

    public String getAuthPassword() {
        return this.authPassword;
    }

    public String getHostName() {
        return this.getHost();
    }

    public void setServer(String value) throws SnppException {
        try {
            this.setHostName(value);
        } catch (SnppException e) {
            throw e;
        }
    }

    public int getPort() {
        return this.getPortNumber();
    }

    public void setPort(int value) throws SnppException {
        this.setPortNumber(value);
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String value) {
        this.from = value == null ? "" : value;
    }

    /**
     * Hands the text to ItemListParser.replaceEntries with type 0; the Cc and Bcc setters use
     * types 1 and 2, and each getter joins the entries of its own type.
     */
    public void setToHeader(String value) {
        ItemListParser.replaceEntries(this.recipients, value == null ? "" : value, 0);
    }

    public String getToHeader() {
        return ItemListParser.joinNames(this.recipients, 0);
    }

    public void setCcHeader(String value) {
        ItemListParser.replaceEntries(this.recipients, value == null ? "" : value, 1);
    }

    public String getCcHeader() {
        return ItemListParser.joinNames(this.recipients, 1);
    }

    public void setBccHeader(String value) {
        ItemListParser.replaceEntries(this.recipients, value == null ? "" : value, 2);
    }

    public String getBccHeader() {
        return ItemListParser.joinNames(this.recipients, 2);
    }

    public String getReturnPath() {
        return this.returnPath;
    }

    public void setReturnPath(String value) {
        this.returnPath = Codec.normalize(value);
    }

    public String getReplyTo() {
        return this.replyTo;
    }

    public void setReplyTo(String value) {
        this.replyTo = value == null ? "" : value;
    }

    /**
     * Shows the generated date once a send has produced one while the field is "*"; before that,
     * "*" itself is returned.
     */
    public String getDate() {
        return this.date.equals("*") && this.generatedDate.length() > 0 ? this.generatedDate : this.date;
    }

    /**
     * Null is stored as "", which suppresses the Date header; "*" turns generation back on.
     */
    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String value) {
        this.subject = value == null ? "" : value;
    }

    public String getOtherHeaders() {
        return this.otherHeaders;
    }

    public final void setOtherHeaders(String value) {
        this.storeOtherHeaders(value);
    }

    protected void storeOtherHeaders(String value) {
        this.otherHeaders = cleanText(value);
    }

    /**
     * Encodes body on first use after setBody. An encoding failure caches an empty array, so the
     * failure is not retried until the next setBody.
     */
    byte[] getBodyBytes() {
        if (this.bodyBytes == null) {
            try {
                this.bodyBytes = Encoding.encodeBody(this.body);
            } catch (SnppException e) {
                this.bodyBytes = emptyBytes;
            }
        }

        return this.bodyBytes;
    }

    /**
     * Returns the text decoded back from the encoded bytes rather than the string given to
     * setBody.
     */
    public String getBody() {
        return Codec.convert(this.getBodyBytes());
    }

    public void setBody(String value) throws SnppException {
        this.body = value == null ? "" : value;
        this.bodyBytes = null;
    }

    public String getHello() {
        return this.helloName;
    }

    public void setHello(String value) {
        this.helloName = value == null ? "" : value;
    }

    public boolean isAllowEmptyTo() {
        return this.allowEmptyTo;
    }

    public void setAllowEmptyTo(boolean allowEmptyTo) {
        this.allowEmptyTo = allowEmptyTo;
    }

    public int getMaxHeaderLength() {
        return this.maxHeaderLength;
    }

    public void setMaxHeaderLength(int value) {
        this.maxHeaderLength = value <= 0 ? 0 : value;
    }

    /**
     * The command is stored first because performAction(10) reads extraCommand; an empty command
     * only ensures a connection.
     */
    public void sendExtraCommand(String command) throws SnppException {
        this.extraCommand = command == null ? "" : command;
        this.performAction(10);
    }

    public boolean isUseEhlo() {
        return this.useEhlo;
    }

    public void setUseEhlo(boolean useEhlo) {
        this.useEhlo = useEhlo;
    }

    /**
     * Any file still open is closed before the new one replaces it; open errors become code 303.
     */
    private void openOutputFile(String path) throws SnppException {
        synchronized(this.lock) {
            try {
                this.closeOutputFile();
                this.outputStream = new FileOutputStream(path);
            } catch (IOException e) {
                throw new SnppException(303, e.getMessage());
            }

        }
    }

    /**
     * outputStream is cleared even when close fails, so later sends go to the server again.
     */
    private void closeOutputFile() {
        synchronized(this.lock) {
            FileOutputStream stream = this.outputStream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                } finally {
                    this.outputStream = null;
                }
            }

        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getSensitivity() {
        return this.sensitivity;
    }

    public String getReturnReceiptTo() {
        return this.returnReceiptTo;
    }

    public void setReturnReceiptTo(String value) throws SnppException {
        this.returnReceiptTo = Codec.normalize(value);
    }

    public int getImportance() {
        return this.importance;
    }

    public void setImportance(int importance) throws SnppException {
        this.importance = importance;
    }

    /**
     * Same rule as getDate: a generated id is shown only after a send has made one while the field
     * is "*".
     */
    public String getMessageId() {
        return this.messageId.equals("*") && this.generatedMessageId.length() > 0 ? this.generatedMessageId : this.messageId;
    }

    public void setMessageId(String messageId) throws SnppException {
        // Empty or "*" are stored unchanged, and null as empty, where "*" means the id is
        // generated at send time. Other values lose surrounding angle brackets before the id is
        // built. For example, "<<abc>>" uses "abc".
        if (messageId != null && messageId.length() > 0 && !messageId.equals("*")) {
            int start = 0;

            int end;
            for(end = messageId.length(); start < messageId.length() && messageId.charAt(start) == '<'; ++start) {
            }

            while(end > start && messageId.charAt(end - 1) == '>') {
                --end;
            }

            // The id is built with the From value set at this moment, so setting From afterwards
            // does not change it.
            messageId = "<" + IdGenerator.buildMessageId(messageId.substring(start, end), this.from) + ">";
        }

        this.messageId = messageId == null ? "" : messageId;
    }

    public String getDispositionNotificationTo() {
        return this.dispositionNotificationTo;
    }

    public void setDispositionNotificationTo(String value) throws SnppException {
        this.dispositionNotificationTo = Codec.normalize(value);
    }

    @Override
    public void connectionStatus(String event, int code, String description, String extra) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireConnectionStatus(event, code, description);
        }

    }

    @Override
    public void onConnect(int code, String description) {
        if (code == 0) {
            this.trace(2, "Connected.");
        } else {
            this.reportError(new SnppException(162, "Error communicating with server."));
        }

    }

    @Override
    public void onDisconnect(int code, String description) {
        if (code == 0) {
            this.trace(2, "Disconnected.");
        } else {
            this.reportError(new SnppException(162, "Error communicating with server."));
        }

    }

    @Override
    public void startTransfer(int direction) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireStartTransfer(direction);
        }

    }

    @Override
    public void transfer(int direction, long bytes, byte[] data) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireTransfer(direction, bytes, this.progressTrackers[direction].update(bytes));
        }

    }

    @Override
    public void endTransfer(int direction) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireEndTransfer(direction);
        }

    }

    @Override
    public void fireError(int code, String description) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireError(code, description);
        }

    }

    @Override
    public void trace(int direction, String message) {
        FileListener target = this.listener;
        if (target != null) {
            target.firePITrail(direction, message);
        }

    }

    /**
     * Called from sendLine for each 2xx line of an EXPN reply.
     */
    public void notifyExpand(String address) {
        FileListener target = this.listener;
        if (target != null) {
            target.fireExpand(address);
        }

    }
}
