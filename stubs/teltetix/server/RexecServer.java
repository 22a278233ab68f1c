// Stand-in for a rexec server (rexecd; none can be had here). On 127.0.0.1 at the port it is given
// (0: any free port) it takes one request a connection: the standard-error port, user, password
// and command, each ending in a zero byte. It connects back to that port, refuses a user or
// password other than the ones it is given (1 and a message), and answers a command from the map
// it is handed (command -> {standard output, standard error}); no shell runs, and a command the
// map lacks gets "command not found" on standard error.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RexecServer extends TcpStandIn {
    private final String user;
    private final String password;
    private final Map<String, String[]> commands;

    public RexecServer(int port, String user, String password, Map<String, String[]> commands) throws IOException {
        this.user = user;
        this.password = password;
        this.commands = new HashMap<>(commands);
        start(port, "RexecServer");
    }

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        int errorPort = Integer.parseInt(field(in));
        try (Socket error = errorPort > 0 ? new Socket(client.getInetAddress(), errorPort) : null) {
            String name = field(in);
            String pass = field(in);
            String command = field(in);
            OutputStream out = client.getOutputStream();
            if (!user.equals(name) || !password.equals(pass)) {
                out.write(1);
                out.write("Login incorrect.\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The command is looked up as one exact string, so arguments or extra spaces miss the
            // map; rexecd hands it to the user's shell instead.
            String[] output = commands.get(command);
            if (output == null) output = new String[] {"", command + ": command not found\n"};
            out.write(0);
            out.write(output[0].getBytes(StandardCharsets.UTF_8));
            (error != null ? error.getOutputStream() : out).write(output[1].getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads up to a zero byte. */
    private static String field(InputStream in) throws IOException {
        ByteArrayOutputStream field = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != 0; ) {
            if (c < 0) throw new IOException("Connection closed.");
            field.write(c);
        }
        return new String(field.toByteArray(), StandardCharsets.UTF_8);
    }
}
