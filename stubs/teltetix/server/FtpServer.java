// Stand-in for an FTP server (RFC 959; none can be had here). On 127.0.0.1 at the port it is given
// (0: any free port) it serves the folder it is handed to the one user it is given, a session at a
// time, in passive mode only: USER, PASS, TYPE, PASV, RETR, STOR, APPE, LIST, NLST, SIZE, MDTM,
// DELE, RNFR, RNTO, MKD, RMD, CWD, CDUP, PWD, NOOP and QUIT; other commands get 502.
package teltetix.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FtpServer extends TcpStandIn {
    private final Path root;
    private final String user;
    private final String password;

    public FtpServer(int port, File folder, String user, String password) throws IOException {
        this.root = folder.toPath().toAbsolutePath().normalize();
        this.user = user;
        this.password = password;
        start(port, "FtpServer");
    }

    @Override
    protected void serve(Socket client) throws IOException {
        session(client);
    }

    private void session(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = client.getOutputStream();
        reply(out, "220 Stand-in FTP server ready.");
        String name = null;
        String cwd = "/";
        boolean loggedOn = false;
        ServerSocket passive = null;
        Path renameFrom = null;
        try {
            for (String line; (line = in.readLine()) != null; ) {
                int space = line.indexOf(' ');
                String command = (space < 0 ? line : line.substring(0, space)).toUpperCase(Locale.ROOT);
                String arg = space < 0 ? "" : line.substring(space + 1);
                String path = Paths.get(cwd).resolve(arg).normalize().toString();
                Path file = root.resolve(path.substring(1)).normalize();
                if (!loggedOn && !command.equals("USER") && !command.equals("PASS") && !command.equals("QUIT")) {
                    reply(out, "530 Not logged in.");
                    continue;
                }
                if (!file.startsWith(root)) {
                    reply(out, "550 Permission denied.");
                    continue;
                }
                switch (command) {
                    case "USER": name = arg; reply(out, "331 Password required for " + arg + "."); break;
                    case "PASS":
                        loggedOn = user.equals(name) && password.equals(arg);
                        reply(out, loggedOn ? "230 Logged on." : "530 Login incorrect.");
                        break;
                    case "TYPE": reply(out, "200 Type set to " + arg + "."); break;
                    case "NOOP": reply(out, "200 OK."); break;
                    case "PASV":
                        if (passive != null) passive.close();
                        passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        passive.setSoTimeout(10000);
                        int port = passive.getLocalPort();
                        reply(out, "227 Entering Passive Mode (127,0,0,1," + (port >> 8) + "," + (port & 255) + ").");
                        break;
                    case "RETR":
                        if (!Files.isRegularFile(file)) { reply(out, "550 " + arg + ": no such file."); break; }
                        if (passive == null) { reply(out, "425 Use PASV first."); break; }
                        reply(out, "150 Opening data connection for " + arg + " (" + Files.size(file) + " bytes).");
                        try (Socket data = passive.accept()) {
                            Files.copy(file, data.getOutputStream());
                        }
                        passive = closed(passive);
                        reply(out, "226 Transfer complete.");
                        break;
                    case "STOR":
                    case "APPE":
                        if (passive == null) { reply(out, "425 Use PASV first."); break; }
                        if (!Files.isDirectory(file.getParent())) { reply(out, "553 " + arg + ": no such directory."); break; }
                        reply(out, "150 Opening data connection for " + arg + ".");
                        try (Socket data = passive.accept(); OutputStream target = new FileOutputStream(file.toFile(), command.equals("APPE"))) {
                            copy(data.getInputStream(), target);
                        }
                        passive = closed(passive);
                        reply(out, "226 Transfer complete.");
                        break;
                    case "LIST":
                    case "NLST":
                        if (passive == null) { reply(out, "425 Use PASV first."); break; }
                        List<Path> entries = list(file, Paths.get(arg).getFileName());
                        if (entries == null) { reply(out, "550 " + arg + ": no such file or directory."); break; }
                        reply(out, "150 Opening data connection for the listing.");
                        try (Socket data = passive.accept()) {
                            StringBuilder text = new StringBuilder();
                            for (Path entry : entries) text.append(command.equals("NLST") ? entry.getFileName().toString() : longEntry(entry)).append("\r\n");
                            data.getOutputStream().write(text.toString().getBytes(StandardCharsets.UTF_8));
                        }
                        passive = closed(passive);
                        reply(out, "226 Transfer complete.");
                        break;
                    case "SIZE":
                        reply(out, Files.isRegularFile(file) ? "213 " + Files.size(file) : "550 " + arg + ": no such file.");
                        break;
                    case "MDTM":
                        reply(out, Files.isRegularFile(file) ? "213 " + time("yyyyMMddHHmmss", file) : "550 " + arg + ": no such file.");
                        break;
                    case "DELE":
                        reply(out, Files.isRegularFile(file) && file.toFile().delete() ? "250 Deleted." : "550 " + arg + ": cannot delete.");
                        break;
                    case "RNFR":
                        renameFrom = Files.exists(file) ? file : null;
                        reply(out, renameFrom != null ? "350 Ready for RNTO." : "550 " + arg + ": no such file.");
                        break;
                    case "RNTO":
                        boolean renamed = renameFrom != null && renameFrom.toFile().renameTo(file.toFile());
                        renameFrom = null;
                        reply(out, renamed ? "250 Renamed." : "553 Cannot rename to " + arg + ".");
                        break;
                    case "MKD":
                        reply(out, file.toFile().mkdir() ? "257 \"" + path + "\" created." : "550 " + arg + ": cannot create.");
                        break;
                    case "RMD":
                        reply(out, Files.isDirectory(file) && file.toFile().delete() ? "250 Removed." : "550 " + arg + ": cannot remove.");
                        break;
                    case "CDUP":
                    case "CWD":
                        if (command.equals("CDUP")) path = Paths.get(cwd).resolve("..").normalize().toString();
                        boolean exists = Files.isDirectory(root.resolve(path.substring(1)));
                        if (exists) cwd = path;
                        reply(out, exists ? "250 Directory changed to " + cwd + "." : "550 " + arg + ": no such directory.");
                        break;
                    case "PWD": reply(out, "257 \"" + cwd + "\" is the current directory."); break;
                    case "QUIT": reply(out, "221 Goodbye."); return;
                    default: reply(out, "502 Command not implemented.");
                }
            }
        } finally {
            if (passive != null) passive.close();
        }
    }

    /** The entries a listing shows: a directory's, the file itself, or those that match a mask with * or ?. */
    private static List<Path> list(Path file, Path mask) throws IOException {
        List<Path> entries = new ArrayList<>();
        if (mask != null && (mask.toString().contains("*") || mask.toString().contains("?"))) {
            PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + mask);
            try (java.util.stream.Stream<Path> all = Files.list(file.getParent())) {
                all.filter(p -> matcher.matches(p.getFileName())).sorted().forEach(entries::add);
            }
        } else if (Files.isDirectory(file)) {
            try (java.util.stream.Stream<Path> all = Files.list(file)) {
                all.sorted().forEach(entries::add);
            }
        } else if (Files.exists(file)) {
            entries.add(file);
        } else {
            return null;
        }
        return entries;
    }

    private static String longEntry(Path entry) throws IOException {
        boolean directory = Files.isDirectory(entry);
        return (directory ? "drwxr-xr-x" : "-rw-r--r--") + " 1 ftp ftp " + (directory ? 0 : Files.size(entry))
                + " " + time("MMM dd HH:mm", entry) + " " + entry.getFileName();
    }

    private static String time(String pattern, Path file) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Files.getLastModifiedTime(file).toMillis()));
    }

    private static ServerSocket closed(ServerSocket passive) throws IOException {
        passive.close();
        return null;
    }

    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = from.read(buffer)) > 0; ) to.write(buffer, 0, n);
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
