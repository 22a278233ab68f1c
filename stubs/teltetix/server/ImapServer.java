// Stand-in for an IMAP server (RFC 3501, a subset; none can be had here). On 127.0.0.1 at the port it
// is given (0: any free port) it greets and takes CAPABILITY, NOOP, LOGIN for one user and password
// (NO for others), SELECT or EXAMINE of INBOX, FETCH of FLAGS, INTERNALDATE, RFC822.SIZE, ENVELOPE,
// BODY, UID, the header (BODY[HEADER], BODY.PEEK[HEADER], RFC822.HEADER) and the text (the same with
// TEXT) of the messages it is handed, and LOGOUT; BAD for anything else.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ImapServer extends TcpStandIn {
    private final String user;
    private final String password;
    private final List<String> messages;

    /** messages: the INBOX, each a whole message (header lines, a blank line, the body). */
    public ImapServer(int port, String user, String password, List<String> messages) throws IOException {
        this.user = user;
        this.password = password;
        this.messages = messages;
        start(port, "ImapServer");
    }

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        send(out, "* OK IMAP4rev1 stand-in ready");
        boolean loggedIn = false;
        boolean selected = false;
        for (String line = readLine(in); line != null; line = readLine(in)) {
            List<String> words = words(line);
            String tag = words.get(0);
            String command = words.size() > 1 ? words.get(1).toUpperCase() : "";
            if (command.equals("CAPABILITY")) {
                send(out, "* CAPABILITY IMAP4rev1");
                send(out, tag + " OK CAPABILITY completed");
            } else if (command.equals("NOOP")) {
                send(out, tag + " OK NOOP completed");
            } else if (command.equals("LOGIN") && words.size() == 4) {
                loggedIn = words.get(2).equals(user) && words.get(3).equals(password);
                send(out, tag + (loggedIn ? " OK LOGIN completed" : " NO [AUTHENTICATIONFAILED] Invalid credentials"));
            } else if (!loggedIn) {
                send(out, tag + " BAD Log in first");
            } else if ((command.equals("SELECT") || command.equals("EXAMINE")) && words.size() == 3) {
                selected = words.get(2).equalsIgnoreCase("INBOX");
                if (selected) {
                    send(out, "* " + messages.size() + " EXISTS");
                    send(out, "* 0 RECENT");
                    send(out, "* FLAGS (\\Seen \\Deleted)");
                    send(out, "* OK [UIDVALIDITY 1] UIDs valid");
                }
                send(out, tag + (selected ? " OK " + command + " completed" : " NO No such mailbox"));
            } else if (command.equals("FETCH") && selected && words.size() == 4) {
                fetch(out, tag, words.get(2), words.get(3));
            } else if (command.equals("LOGOUT")) {
                send(out, "* BYE Logging out");
                send(out, tag + " OK LOGOUT completed");
                break;
            } else {
                send(out, tag + " BAD Unknown command");
            }
        }
    }

    private void fetch(OutputStream out, String tag, String set, String items) throws IOException {
        String wanted = items.toUpperCase().replaceAll("^\\(|\\)$", "");
        if (wanted.equals("FULL")) wanted = "FLAGS INTERNALDATE RFC822.SIZE ENVELOPE BODY";
        for (int n = 1; n <= messages.size(); n++) {
            if (!inSet(n, set)) continue;
            String message = messages.get(n - 1);
            int end = message.indexOf("\r\n\r\n");
            String header = end < 0 ? message : message.substring(0, end + 4);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(("* " + n + " FETCH (").getBytes(StandardCharsets.UTF_8));
            String separator = "";
            for (String item : wanted.split(" ")) {
                String value;
                if (item.equals("FLAGS")) value = "(\\Seen)";
                else if (item.equals("UID")) value = "" + n;
                else if (item.equals("INTERNALDATE")) value = "\"01-Jan-2024 08:00:00 +0000\"";
                else if (item.equals("RFC822.SIZE")) value = "" + message.getBytes(StandardCharsets.UTF_8).length;
                else if (item.equals("ENVELOPE")) value = envelope(header);
                else if (item.equals("BODY")) value = "(\"TEXT\" \"PLAIN\" (\"CHARSET\" \"UTF-8\") NIL NIL \"7BIT\" "
                        + (message.length() - header.length()) + " 1)";
                else if (item.matches("RFC822\\.(HEADER|TEXT)|BODY(\\.PEEK)?\\[(HEADER|TEXT)]")) {
                    byte[] data = (item.contains("TEXT") ? message.substring(header.length()) : header).getBytes(StandardCharsets.UTF_8);
                    item = item.replace(".PEEK", "");
                    value = "{" + data.length + "}\r\n" + new String(data, StandardCharsets.ISO_8859_1);
                } else {
                    send(out, tag + " BAD Unknown fetch item " + item);
                    return;
                }
                reply.write((separator + item + " " + value).getBytes(StandardCharsets.ISO_8859_1));
                separator = " ";
            }
            reply.write(")\r\n".getBytes(StandardCharsets.UTF_8));
            out.write(reply.toByteArray());
        }
        send(out, tag + " OK FETCH completed");
    }

    private static boolean inSet(int n, String set) {
        for (String range : set.split(",")) {
            String[] ends = range.replace("*", "" + Integer.MAX_VALUE).split(":");
            int from = Integer.parseInt(ends[0]);
            int to = ends.length > 1 ? Integer.parseInt(ends[1]) : from;
            if (n >= Math.min(from, to) && n <= Math.max(from, to)) return true;
        }
        return false;
    }

    private static String envelope(String header) {
        return "(" + quoted(field(header, "Date")) + " " + quoted(field(header, "Subject")) + " " + addresses(field(header, "From"))
                + " " + addresses(field(header, "Sender").length() > 0 ? field(header, "Sender") : field(header, "From"))
                + " " + addresses(field(header, "Reply-To").length() > 0 ? field(header, "Reply-To") : field(header, "From"))
                + " " + addresses(field(header, "To")) + " " + addresses(field(header, "Cc")) + " " + addresses(field(header, "Bcc"))
                + " " + quoted(field(header, "In-Reply-To")) + " " + quoted(field(header, "Message-ID")) + ")";
    }

    private static String field(String header, String name) {
        for (String line : header.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return "";
    }

    private static String quoted(String text) {
        return text.length() == 0 ? "NIL" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** "Name <box@host>, box@host" as ((name NIL box host) ...). */
    private static String addresses(String list) {
        if (list.length() == 0) return "NIL";
        StringBuilder out = new StringBuilder("(");
        for (String address : list.split(",")) {
            String name = "";
            String mail = address.trim();
            int open = mail.indexOf('<');
            if (open >= 0) {
                name = mail.substring(0, open).trim().replace("\"", "");
                mail = mail.substring(open + 1, mail.indexOf('>', open));
            }
            int at = mail.indexOf('@');
            out.append("(").append(quoted(name)).append(" NIL ").append(quoted(mail.substring(0, at))).append(" ")
                    .append(quoted(mail.substring(at + 1))).append(")");
        }
        return out.append(")").toString();
    }

    /** The words of a command line, a quoted one without its quotes, a (list) as one word. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < line.length(); ) {
            char c = line.charAt(i);
            int end;
            if (c == ' ') {
                i++;
                continue;
            } else if (c == '"') {
                end = line.indexOf('"', i + 1);
                words.add(line.substring(i + 1, end));
                i = end + 1;
                continue;
            } else if (c == '(') {
                end = line.indexOf(')', i) + 1;
            } else {
                end = line.indexOf(' ', i);
                if (end < 0) end = line.length();
            }
            words.add(line.substring(i, end));
            i = end;
        }
        return words;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return null;
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
