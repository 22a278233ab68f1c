// The part the stand-in TCP servers of this folder share: a socket on 127.0.0.1 at the port given
// (0: any free port) and a daemon thread that accepts one client at a time and hands it to serve.
package teltetix.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class TcpStandIn {
    private ServerSocket server;

    protected void start(int port, String name) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    serve(client);
                } catch (IOException | RuntimeException e) {
                    // closed, or the client went away
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Talks with one client; its connection closes when this returns. */
    protected abstract void serve(Socket client) throws IOException;

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }
}
