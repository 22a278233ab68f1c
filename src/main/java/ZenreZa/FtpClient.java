package ZenreZa;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The FTP client of teltetix.Ftp (RFC 959). A control connection to RemoteHost:RemotePort (21)
 * logs on with USER, PASS and ACCT when asked; each transfer opens a data connection, passive
 * (PASV) or active (PORT), after TYPE A or I as the transfer mode says (1 ASCII, 2 binary, 0 the
 * server's default). A reply of 400 or more fails the call with the reply's code and text. Events
 * come during the call that raises them. A firewall of type 1 (tunnel) goes through an HTTP proxy,
 * types 2 and 3 through a SOCKS proxy.
 */
public class FtpClient {

  /** Set while the component applies its defaults. */
  public boolean initializing = false;
  private final FtpEventListener2 listener;
  private boolean looper = false;
  private String user = "", password = "", account = "", host = "", localHost = "", localFile = "";
  private String remoteFile = "", remotePath = "", startByte = "", lastReply = "";
  private int port = 21, timeout = 60, transferMode = 0;
  private boolean overwrite = false, passive = true;
  private FirewallConfig firewall = null;
  private OutputStream downloadStream = null;
  private InputStream uploadStream = null;
  private final List dirList = new ArrayList();
  private Socket control = null, data = null;
  private BufferedReader reader = null;
  private boolean busy = false, interrupted = false, aborted = false;
  private SnppException reported = null;

  public FtpClient(Object owner, Object context) {
    // The owner must be an FtpEventListener2, else this cast throws; it must not be null either,
    // because events call the listener without a check.
    listener = (FtpEventListener2) owner;
  }

  /** Whether the owner was made on a thread with a Looper; events come on the calling thread either way. */
  public void setLooperAvailable(boolean looper) { this.looper = looper; }

  public String getAccount() { return account; }
  public void setAccount(String account) throws SnppException { this.account = Codec.normalize(account); }

  public String getUser() { return user; }
  public void setUser(String user) throws SnppException { this.user = Codec.normalize(user); }

  public String getPassword() { return password; }
  public void setPassword(String password) throws SnppException { this.password = Codec.normalize(password); }

  public String getRemoteHost() { return host; }
  public void setRemoteHost(String host) throws SnppException { this.host = Codec.normalize(host).trim(); }

  public int getRemotePort() { return port; }
  public void setRemotePort(int port) throws SnppException { this.port = port; }

  public String getLocalHost() { return Codec.localHost(localHost); }
  public void setLocalHost(String localHost) throws SnppException { this.localHost = Codec.normalize(localHost).trim(); }

  public String getLocalFile() { return localFile; }
  public void setLocalFile(String localFile) throws SnppException { this.localFile = Codec.normalize(localFile); }

  public String getRemoteFile() { return remoteFile; }
  public void setRemoteFile(String remoteFile) throws SnppException { this.remoteFile = Codec.normalize(remoteFile); }

  public String getStartByte() { return startByte; }
  public void setStartByte(String startByte) throws SnppException { this.startByte = Codec.normalize(startByte).trim(); }

  public boolean isOverwrite() { return overwrite; }
  public void setOverwrite(boolean overwrite) throws SnppException { this.overwrite = overwrite; }

  public boolean isPassive() { return passive; }
  public void setPassive(boolean passive) throws SnppException { this.passive = passive; }

  public int getTimeout() { return timeout; }
  public void setTimeout(int timeout) throws SnppException { this.timeout = timeout; }

  public int getTransferMode() { return transferMode; }
  public void setTransferMode(int transferMode) throws SnppException { this.transferMode = transferMode; }

  public FirewallConfig getFirewall() { return firewall; }
  public void setFirewall(FirewallConfig firewall) throws SnppException { this.firewall = firewall; }

  public void setDownloadStream(OutputStream stream) throws SnppException { downloadStream = stream; }
  public void setUploadStream(InputStream stream) throws SnppException { uploadStream = stream; }

  public String getLastReply() { return lastReply; }
  public boolean isConnected() { return control != null; }
  public boolean isIdle() { return !busy; }
  public List getDirList() { return dirList; }

  /** The remote path; set while logged on, the server changes to it (CWD) and PWD gives its full name. */
  public String getRemotePath() { return remotePath; }
  public void setRemotePath(String path) throws SnppException {
    remotePath = Codec.normalize(path);
    // The directory changes only while connected and outside initialization; otherwise the path
    // waits for logon.
    if (control != null && !initializing) perform(() -> changeDirectory(remotePath));
  }

  /** Sends an arbitrary command; LastReply holds the answer. */
  public void setCommand(String command) throws SnppException {
    if (!initializing) perform(() -> check(command(command)));
  }

  public void setConnected(boolean connected) throws SnppException {
    if (connected) logon();
    else logoff();
  }

  /** Whether RemoteFile exists (SIZE answers 213). */
  public boolean isFileExists() { return ask("SIZE " + remoteFile) != null; }

  /** The size of RemoteFile (SIZE); 0 when the server doesn't tell. */
  public long getFileSize() {
    try {
      // A missing answer (null) or one that isn't a number fails to parse, which yields 0.
      return Long.parseLong(ask("SIZE " + remoteFile));
    } catch (RuntimeException e) {
      return 0;
    }
  }

  /** The modification time of RemoteFile as MDTM gives it (YYYYMMDDhhmmss); "" when the server doesn't tell. */
  public String getFileTime() {
    String time = ask("MDTM " + remoteFile);
    return time == null ? "" : time;
  }

  public String config(String setting) throws SnppException {
    // This client knows no settings, so every name throws 202.
    throw new SnppException(202, "Unknown config property name \"" + setting.split("=")[0].trim() + "\".");
  }

  /** Events come during the call that raises them, so none wait here. */
  public void doEvents() throws SnppException {
  }

  /** Keeps an exception that a listener threw; the call that raised the event throws it. */
  public void reportError(SnppException e) {
    reported = e;
  }

  /** Logs on: connects, reads the greeting, sends USER, PASS and ACCT as the server asks, changes to RemotePath. */
  public void logon() throws SnppException {
    perform(() -> {
      // Any earlier connection is dropped first, so logon always starts a new one.
      closeControl();
      Socket socket = newSocket();
      socket.connect(new InetSocketAddress(host, port), timeout * 1000);
      socket.setSoTimeout(timeout * 1000);
      // Control is set before the greeting so that command() works and interrupt() can close it.
      control = socket;
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      listener.fireConnectionStatus("Connected", 0, host + ":" + port);
      try {
        check(reply());
        // A 230 after USER means logged on; 331 asks for PASS and 332 for ACCT. A reply of 400 or
        // more throws.
        int code = check(command("USER " + user));
        if (code == 331) code = check(command("PASS " + password));
        if (code == 332) check(command("ACCT " + account));
        if (remotePath.length() > 0) changeDirectory(remotePath);
      } catch (IOException | RuntimeException e) {
        closeControl();
        throw e;
      }
    });
  }

  /** Logs off with QUIT and closes the connection. */
  public void logoff() throws SnppException {
    if (control == null) return;
    perform(() -> {
      try {
        // The QUIT reply is ignored; the connection closes even if QUIT fails.
        command("QUIT");
      } finally {
        closeControl();
      }
    });
  }

  public void download() throws SnppException {
    perform(() -> {
      long start = restartAt();
      OutputStream out = downloadStream;
      // With no stream and no LocalFile, out stays null and the downloaded data is read and
      // discarded.
      if (out == null && localFile.length() > 0) {
        // An existing file is refused unless Overwrite is set or a restart appends to it (start >
        // 0 opens it in append mode).
        if (new File(localFile).exists() && !overwrite && start == 0) throw new SnppException(128, "Cannot write to local file: " + localFile + " exists.");
        try {
          out = new FileOutputStream(localFile, start > 0);
        } catch (IOException e) {
          throw new SnppException(128, "Cannot write to local file: " + localFile);
        }
      }
      try {
        setType();
        if (start > 0) check(command("REST " + start));
        transfer("RETR " + remoteFile, null, out, -1, true);
      } finally {
        // Only a stream opened here is closed; the caller's DownloadStream stays open.
        if (out != null && out != downloadStream) out.close();
      }
    });
  }

  public void upload() throws SnppException { perform(() -> store("STOR " + remoteFile, true)); }

  public void append() throws SnppException { perform(() -> store("APPE " + remoteFile, false)); }

  public void storeUnique() throws SnppException { perform(() -> store("STOU", false)); }

  /** NLST of RemoteFile (a file mask, or all when empty) in the current directory. */
  public void listDirectory() throws SnppException { perform(() -> list("NLST")); }

  /** LIST of RemoteFile (a file mask, or all when empty) in the current directory. */
  public void listDirectoryLong() throws SnppException { perform(() -> list("LIST")); }

  public void deleteFile(String file) throws SnppException { perform(() -> check(command("DELE " + file))); }

  /** Renames RemoteFile to the given name, which becomes RemoteFile. */
  public void renameFile(String name) throws SnppException {
    perform(() -> {
      check(command("RNFR " + remoteFile));
      check(command("RNTO " + name));
      // RemoteFile changes only after both RNFR and RNTO succeeded.
      remoteFile = name;
    });
  }

  public void makeDirectory(String directory) throws SnppException { perform(() -> check(command("MKD " + directory))); }

  public void removeDirectory(String directory) throws SnppException { perform(() -> check(command("RMD " + directory))); }

  /** Aborts a running transfer (the data connection closes, then ABOR), or sends ABOR when idle. */
  public void abort() throws SnppException {
    Socket open = data;
    if (open != null) {
      // The flag tells transfer() that the read failure it will see is an abort, not an error.
      aborted = true;
      close(open);
    } else if (control != null && !busy) {
      perform(() -> check(command("ABOR")));
    }
  }

  /** Ends a running call from another thread: its connection closes and the call throws. */
  public void interrupt() throws SnppException {
    // The data connection is preferred, so control survives when data is open, yet perform still
    // drops control after the IOException.
    Socket open = data != null ? data : control;
    if (busy && open != null) {
      interrupted = true;
      close(open);
    }
  }

  private interface Action {
    void run() throws IOException;
  }

  private void perform(Action action) throws SnppException {
    // Only one call runs at a time; a second one during it throws 143.
    if (busy) throw new SnppException(143, "Busy performing other action.");
    busy = true;
    interrupted = false;
    aborted = false;
    reported = null;
    try {
      action.run();
    } catch (IOException e) {
      boolean wasInterrupted = interrupted;
      // Every IOException drops the control connection, so the client is disconnected after it.
      closeControl();
      if (wasInterrupted) throw new SnppException(301, "Interrupted.");
      throw e instanceof SocketTimeoutException ? new SnppException(201, "Timeout.") : new SnppException(e);
    } finally {
      busy = false;
    }
    // A listener error is thrown only after a successful action, and busy is already cleared by
    // then.
    if (reported != null) throw reported;
  }

  private Socket newSocket() throws IOException {
    Socket socket = new Socket(FirewallConfig.proxyOf(firewall));
    // Port 0 lets the system pick a free local port.
    if (localHost.length() > 0) socket.bind(new InetSocketAddress(localHost, 0));
    return socket;
  }

  private int command(String line) throws IOException {
    if (control == null) throw new SnppException(101, "Not connected.");
    // PITrail direction 0 is a line sent; readLine reports received lines as 1.
    listener.firePITrail(0, line);
    OutputStream out = control.getOutputStream();
    out.write(Codec.toBytes(line + "\r\n"));
    out.flush();
    return reply();
  }

  /** Reads a reply, the lines of a multi-line one up to "ddd " included; LastReply holds it. */
  private int reply() throws IOException {
    String line = readLine();
    StringBuilder text = new StringBuilder(line);
    // Example: "211-Features" begins a multi-line reply that ends with the first line starting
    // "211 "; all of its lines are kept.
    if (line.length() > 3 && line.charAt(3) == '-') {
      String end = line.substring(0, 3) + " ";
      while (!line.startsWith(end)) text.append("\r\n").append(line = readLine());
    }
    lastReply = text.toString();
    try {
      // The code is the first three characters; text that isn't a number throws 125.
      return Integer.parseInt(lastReply.substring(0, 3));
    } catch (RuntimeException e) {
      throw new SnppException(125, "Invalid server response.");
    }
  }

  private String readLine() throws IOException {
    String line = reader.readLine();
    // End of stream becomes an IOException, so perform closes the control connection.
    if (line == null) throw new IOException("The server closed the connection.");
    listener.firePITrail(1, line);
    return line;
  }

  private int check(int code) {
    if (code >= 400) throw new SnppException(code, lastReply);
    return code;
  }

  /** The text of a 2xx answer to a query such as SIZE, or null. */
  private String ask(String query) {
    // A query never runs during a call, since it would mix its reply into the call's replies on
    // the control connection.
    if (control == null || busy) return null;
    try {
      // Example: "213 1024" gives "1024". A reply shorter than four characters throws, which
      // yields null.
      return command(query) / 100 == 2 ? lastReply.substring(4).trim() : null;
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  private void changeDirectory(String path) throws IOException {
    check(command("CWD " + path));
    check(command("PWD"));
    int open = lastReply.indexOf('"'), close = lastReply.lastIndexOf('"');
    // Example: 257 "/my ""dir""" gives /my "dir", so RemotePath takes the server's full name.
    if (open >= 0 && close > open) remotePath = lastReply.substring(open + 1, close).replace("\"\"", "\"");
  }

  private void setType() throws IOException {
    // Mode 0 sends no TYPE, keeping whatever type the server has.
    if (transferMode == 1) check(command("TYPE A"));
    if (transferMode == 2) check(command("TYPE I"));
  }

  private long restartAt() {
    try {
      // An empty StartByte means 0; text that isn't a number throws 202.
      return startByte.length() == 0 ? 0 : Long.parseLong(startByte);
    } catch (NumberFormatException e) {
      throw new SnppException(202, "Invalid StartByte: \"" + startByte + "\".");
    }
  }

  /** Uploads the upload stream, else LocalFile, from StartByte on; STOR restarts there (REST). */
  private void store(String command, boolean restart) throws IOException {
    long start = restartAt(), size = -1;
    InputStream in = uploadStream;
    if (in == null) {
      if (localFile.length() == 0) throw new SnppException(126, "A valid local file must be provided for put operations.");
      try {
        in = new FileInputStream(localFile);
      } catch (IOException e) {
        throw new SnppException(127, "Cannot open local file: " + localFile);
      }
      // The size counts only what is sent. Example: a 1000-byte file from byte 200 gives 800. A
      // stream leaves it at -1 (unknown).
      size = new File(localFile).length() - start;
    }
    try {
      // The start bytes are skipped for APPE and STOU too, though only STOR sends REST.
      in.skip(start);
      setType();
      if (restart && start > 0) check(command("REST " + start));
      transfer(command, in, null, size, true);
    } finally {
      // Only a stream opened here is closed; the caller's UploadStream stays open.
      if (in != uploadStream) in.close();
    }
  }

  private void list(String command) throws IOException {
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    dirList.clear();
    transfer(remoteFile.length() > 0 ? command + " " + remoteFile : command, null, text, -1, false);
    for (String line : Codec.toText(text.toByteArray()).split("\r?\n")) {
      // Skips blank lines and the "total n" header of ls-style listings.
      if (line.length() == 0 || line.startsWith("total ")) continue;
      DirEntryCore entry = new DirEntryCore();
      entry.entry = line;
      entry.fileName = line;
      // A limit of 9 keeps a name with spaces whole. Example: "-rw-r--r-- 1 u g 1024 Jan 1 12:00
      // my file.txt" gives size 1024, time "Jan 1 12:00" and name "my file.txt".
      String[] parts = line.trim().split("\\s+", 9);
      // Only LIST lines starting with d, - or l are parsed; others keep the whole line as their
      // name. A link's name keeps its "-> target".
      if (command.equals("LIST") && parts.length == 9 && "d-l".indexOf(line.charAt(0)) >= 0) {
        entry.isDir = line.charAt(0) == 'd';
        try {
          entry.fileSize = Long.parseLong(parts[4]);
        } catch (NumberFormatException e) {
        }
        entry.fileTime = parts[5] + " " + parts[6] + " " + parts[7];
        entry.fileName = parts[8];
      }
      dirList.add(entry);
      listener.fireDirList(entry.entry, entry.fileName, entry.isDir, entry.fileSize, entry.fileTime);
    }
  }

  /**
   * Runs command over a data connection: writes what in holds to it (direction 0, upload), or
   * reads it into out (direction 1, download; out may be null), then reads the final reply. The
   * percent done counts from the size given, else from the "(n bytes)" the server may announce.
   */
  private void transfer(String command, InputStream in, OutputStream out, long size, boolean events) throws IOException {
    int direction = in != null ? 0 : 1;
    Socket socket = openData(command);
    Matcher announced = BYTES.matcher(lastReply);
    // lastReply is now the answer to command. Example: "150 Opening (2048 bytes)" gives a size of
    // 2048.
    if (size < 0 && announced.find()) size = Long.parseLong(announced.group(1));
    if (events) listener.fireStartTransfer(direction);
    long count = 0;
    try {
      InputStream from = in != null ? in : socket.getInputStream();
      OutputStream to = in != null ? socket.getOutputStream() : out;
      byte[] buffer = new byte[8192];
      for (int n; (n = from.read(buffer)) > 0; ) {
        if (to != null) to.write(buffer, 0, n);
        count += n;
        // Example: 512 of 2048 bytes gives 25 percent. The buffer is copied because the next read
        // overwrites it.
        if (events) listener.fireTransfer(direction, count, size > 0 ? (int) (count * 100 / size) : 0, Arrays.copyOf(buffer, n));
      }
    } catch (IOException e) {
      // After abort() closed the socket, the read failure is expected and ends the loop.
      if (!aborted) throw e;
    } finally {
      close(socket);
      // Cleared so that abort() and interrupt() never close a finished data socket.
      data = null;
    }
    if (aborted) {
      // The server answers the broken transfer (426) and then ABOR (226).
      if (command("ABOR") >= 400) reply();
      // An aborted transfer raises no EndTransfer and no error.
      return;
    }
    if (events) listener.fireEndTransfer(direction);
    // The server's final reply (normally 226) is read only after the data connection is closed.
    check(reply());
  }

  private static final Pattern BYTES = Pattern.compile("\\((\\d+) bytes\\)");
  private static final Pattern HOST_PORT = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");

  /** Opens the data connection (PASV: to the address the server gives; else PORT and accept), sending command between. */
  private Socket openData(String command) throws IOException {
    ServerSocket listening = null;
    Socket socket = null;
    try {
      if (passive) {
        check(command("PASV"));
        Matcher m = HOST_PORT.matcher(lastReply);
        if (!m.find()) throw new SnppException(125, "Invalid server response.");
        socket = newSocket();
        // Stored before connecting so that abort() and interrupt() can close it while it connects.
        data = socket;
        socket.connect(new InetSocketAddress(m.group(1) + "." + m.group(2) + "." + m.group(3) + "." + m.group(4),
            Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6))), timeout * 1000);
        check(command(command));
      } else {
        InetAddress local = control.getLocalAddress();
        // Any free port, backlog 1, on the control connection's local address, so the server
        // connects back there.
        listening = new ServerSocket(0, 1, local);
        int p = listening.getLocalPort();
        // Example: port 5001 is sent as 19,137; the dots of an IPv4 address become commas.
        check(command("PORT " + local.getHostAddress().replace('.', ',') + "," + (p >> 8) + "," + (p & 255)));
        // The command must go before accept, because the server connects only after receiving it.
        check(command(command));
        listening.setSoTimeout(timeout * 1000);
        socket = listening.accept();
        data = socket;
      }
      socket.setSoTimeout(timeout * 1000);
      return socket;
    } catch (IOException | RuntimeException e) {
      if (socket != null) close(socket);
      data = null;
      throw e;
    } finally {
      // Only the listening socket closes here; the accepted data socket stays open and is
      // returned.
      if (listening != null) listening.close();
    }
  }

  private void closeControl() {
    if (control == null) return;
    close(control);
    control = null;
    reader = null;
    // Disconnected fires for every close, including a failed logon.
    listener.fireConnectionStatus("Disconnected", 0, "OK");
  }

  private static void close(Socket socket) {
    try {
      socket.close();
    } catch (IOException e) {
    }
  }
}
