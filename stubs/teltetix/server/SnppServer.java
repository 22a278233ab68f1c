// Stand-in for an SNPP paging gateway (RFC 1861, level 1 and LOGI/CALL; none can be had here). On
// 127.0.0.1 at the port it is given (0: any free port) it greets, takes PAGE, MESS or DATA, LOGI,
// CALL, SEND and QUIT, refuses pager ids it doesn't know (550) and keeps each sent page as
// "pagerId: text".
package teltetix.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SnppServer extends TcpStandIn {
    private final Set<String> pagers;
    private final List<String> pages = new CopyOnWriteArrayList<>();

    public SnppServer(int port, Set<String> pagers) throws IOException {
        this.pagers = pagers;
        start(port, "SnppServer");
    }

    public List<String> getPages() {
        return pages;
    }

    @Override
    protected void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
        reply(out, "220 SNPP Gateway Ready");
        String pager = null;
        StringBuilder text = new StringBuilder();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String command = line.split(" ", 2)[0].toUpperCase();
            String argument = line.length() > command.length() ? line.substring(command.length() + 1) : "";
            if (command.equals("PAGE")) {
                if (pagers.contains(argument)) {
                    // A later PAGE replaces the pager kept here, where SNPP adds each accepted
                    // pager id as a further recipient of the same message.
                    pager = argument;
                    reply(out, "250 Pager ID Accepted");
                } else {
                    reply(out, "550 Error, Invalid Pager ID");
                }
            } else if (command.equals("MESS")) {
                text.setLength(0);
                text.append(argument);
                reply(out, "250 Message OK");
            } else if (command.equals("DATA")) {
                reply(out, "354 Begin Input; End with <CRLF>'.'<CRLF>");
                text.setLength(0);
                for (String data = in.readLine(); data != null && !data.equals("."); data = in.readLine()) {
                    text.append(text.length() > 0 ? "\n" : "").append(data);
                }
                reply(out, "250 Message OK");
            } else if (command.equals("LOGI") || command.equals("CALL")) {
                // LOGI and CALL get 250 whatever their arguments, so this stub checks no login or
                // caller id, unlike a real SNPP gateway, which can refuse them.
                reply(out, "250 OK");
            } else if (command.equals("SEND")) {
                if (pager == null) {
                    reply(out, "503 Error, Pager ID needed");
                } else {
                    pages.add(pager + ": " + text);
                    pager = null;
                    reply(out, "250 Message Sent Successfully");
                }
            } else if (command.equals("QUIT")) {
                reply(out, "221 OK, Goodbye");
                break;
            } else {
                reply(out, "500 Command Not Implemented");
            }
        }
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
