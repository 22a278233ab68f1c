// Stand-in for an SMTP server (RFC 5321; none can be had here). On 127.0.0.1 at the port it is
// given (0: any free port) it takes EHLO/HELO, MAIL, RCPT, DATA, RSET, NOOP and QUIT, one client at
// a time, accepts recipients among the mailboxes it is handed (550 for others) and keeps each
// message it receives: the envelope and the data with dot-stuffing undone.
package teltetix.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmtpServer extends TcpStandIn {
    public static class Message {
        public final String from;
        public final List<String> recipients;
        public final String data;

        Message(String from, List<String> recipients, String data) {
            this.from = from;
            this.recipients = recipients;
            this.data = data;
        }
    }

    private final Set<String> mailboxes = new HashSet<>();
    private final List<Message> messages = new ArrayList<>();

    public SmtpServer(int port, Collection<String> mailboxes) throws IOException {
        for (String mailbox : mailboxes) {
            this.mailboxes.add(mailbox.toLowerCase());
        }
        start(port, "SmtpServer");
    }

    /** The messages received so far. */
    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    protected void serve(Socket client) throws IOException {
        session(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1)), client.getOutputStream());
    }

    private void session(BufferedReader in, OutputStream out) throws IOException {
        reply(out, "220 127.0.0.1 ESMTP stand-in");
        String from = null;
        List<String> recipients = new ArrayList<>();
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
            if (command.equals("EHLO")) {
                reply(out, "250-127.0.0.1\r\n250 8BITMIME");
            } else if (command.equals("HELO")) {
                reply(out, "250 127.0.0.1");
            } else if (command.equals("MAIL") && line.toUpperCase().startsWith("MAIL FROM:")) {
                from = address(line);
                recipients = new ArrayList<>();
                reply(out, "250 OK");
            } else if (command.equals("RCPT") && line.toUpperCase().startsWith("RCPT TO:")) {
                String to = address(line);
                if (from == null) {
                    reply(out, "503 5.5.1 MAIL first");
                } else if (!mailboxes.contains(to.toLowerCase())) {
                    reply(out, "550 5.1.1 <" + to + ">: no such mailbox");
                } else {
                    recipients.add(to);
                    reply(out, "250 OK");
                }
            } else if (command.equals("DATA")) {
                if (recipients.isEmpty()) {
                    reply(out, "503 5.5.1 RCPT first");
                    continue;
                }
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                StringBuilder data = new StringBuilder();
                for (String dataLine; (dataLine = in.readLine()) != null && !dataLine.equals("."); ) {
                    data.append(dataLine.startsWith(".") ? dataLine.substring(1) : dataLine).append("\r\n");
                }
                synchronized (this) {
                    messages.add(new Message(from, recipients, data.toString()));
                }
                from = null;
                recipients = new ArrayList<>();
                reply(out, "250 OK queued");
            } else if (command.equals("RSET")) {
                from = null;
                recipients = new ArrayList<>();
                reply(out, "250 OK");
            } else if (command.equals("NOOP")) {
                reply(out, "250 OK");
            } else if (command.equals("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else {
                reply(out, "500 5.5.2 Command not recognized");
            }
        }
    }

    private static String address(String line) {
        String rest = line.substring(line.indexOf(':') + 1).trim();
        int end = rest.indexOf('>');
        return rest.startsWith("<") && end > 0 ? rest.substring(1, end) : rest.split(" ")[0];
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
