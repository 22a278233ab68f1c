// Stand-in for an SMSC, an SMPP 3.4 server (none can be had here). On 127.0.0.1 at the port it is
// given (0: any free port) it binds the one account it is handed (transmitter, receiver or
// transceiver) and answers submit_sm, data_sm, query_sm, cancel_sm, replace_sm, enquire_link and
// unbind from the messages it got and the ids it gave: a message stays ENROUTE (1) until it is
// cancelled (DELETED, 4). Other commands get generic_nack; anything before a bind, ESME_RINVBNDSTS.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class SmscServer {
    public static final int ENROUTE = 1, DELETED = 4;

    /** A message the server got. */
    public static class Message {
        public final String id, source, destination;
        public volatile String text;
        public volatile int state = ENROUTE;
        public volatile String finalDate = "";

        Message(String id, String source, String destination, String text) {
            this.id = id;
            this.source = source;
            this.destination = destination;
            this.text = text;
        }
    }

    private final ServerSocket server;
    private final String systemId;
    private final String password;
    private final Map<String, Message> messages = new ConcurrentHashMap<>();
    private int nextId = 1;

    public SmscServer(int port, String systemId, String password) throws IOException {
        this.systemId = systemId;
        this.password = password;
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "SmscServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public Message getMessage(String id) {
        return messages.get(id);
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread session = new Thread(() -> session(client), "SmscSession");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void session(Socket client) {
        boolean bound = false;
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            while (true) {
                int length = in.readInt();
                byte[] pdu = new byte[length - 4];
                in.readFully(pdu);
                ByteBuffer body = ByteBuffer.wrap(pdu);
                int command = body.getInt();
                body.getInt(); // command_status
                int sequence = body.getInt();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                int status = 0;
                if (command == 1 || command == 2 || command == 9) {
                    String user = cString(body);
                    String pass = cString(body);
                    status = !user.equals(systemId) ? 0x0F : !pass.equals(password) ? 0x0E : bound ? 0x05 : 0;
                    bound |= status == 0;
                    if (status == 0) writeCString(answer, "SMSC");
                } else if (!bound && command != 6) {
                    status = 0x04;
                } else if (command == 4 || command == 0x103) { // submit_sm, data_sm
                    cString(body);
                    body.getShort();
                    String source = cString(body);
                    body.getShort();
                    String destination = cString(body);
                    body.position(body.position() + 3);
                    String text = "";
                    if (command == 4) {
                        cString(body);
                        cString(body);
                        body.position(body.position() + 4);
                        text = shortMessage(body);
                    }
                    while (command == 0x103 && body.remaining() >= 4) { // the text in the message_payload TLV
                        int tag = body.getShort(), size = body.getShort() & 65535;
                        byte[] value = new byte[size];
                        body.get(value);
                        if (tag == 0x0424) text = new String(value, StandardCharsets.UTF_8);
                    }
                    writeCString(answer, store(source, destination, text));
                } else if (command == 3) { // query_sm
                    Message message = messages.get(cString(body));
                    if (message == null) {
                        status = 0x67;
                    } else {
                        writeCString(answer, message.id);
                        writeCString(answer, message.finalDate);
                        answer.write(message.state);
                        answer.write(0);
                    }
                } else if (command == 8) { // cancel_sm
                    cString(body);
                    Message message = messages.get(cString(body));
                    if (message == null || message.state != ENROUTE) {
                        status = 0x11;
                    } else {
                        message.state = DELETED;
                        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        message.finalDate = format.format(new Date()) + "000+";
                    }
                } else if (command == 7) { // replace_sm
                    Message message = messages.get(cString(body));
                    body.getShort();
                    cString(body);
                    cString(body);
                    cString(body);
                    body.getShort();
                    String text = shortMessage(body);
                    if (message == null || message.state != ENROUTE) status = 0x13;
                    else message.text = text;
                } else if (command != 0x15 && command != 6) {
                    status = 0x03;
                    command = 0; // generic_nack
                }
                byte[] data = status == 0 ? answer.toByteArray() : new byte[0];
                out.writeInt(16 + data.length);
                out.writeInt(command | 0x80000000);
                out.writeInt(status);
                out.writeInt(sequence);
                out.write(data);
                out.flush();
                if (command == 6) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized String store(String source, String destination, String text) {
        String id = Integer.toString(nextId++);
        messages.put(id, new Message(id, source, destination, text));
        return id;
    }

    /** sm_length and short_message. */
    private static String shortMessage(ByteBuffer buffer) {
        byte[] text = new byte[buffer.get() & 255];
        buffer.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static String cString(ByteBuffer buffer) {
        int start = buffer.position();
        while (buffer.get() != 0) {
        }
        return new String(buffer.array(), start, buffer.position() - start - 1, StandardCharsets.UTF_8);
    }

    private static void writeCString(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }
}
