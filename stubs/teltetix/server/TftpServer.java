// Stand-in for a TFTP server (RFC 1350; none can be had here). On 127.0.0.1 at the port it is given
// (0: any free port) it answers read requests from the files it holds and stores what write
// requests send, each transfer from a port of its own, in 512 byte blocks with lock-step ACKs; a
// read of an unknown file gets ERROR 1.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TftpServer {
    private final DatagramSocket server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public TftpServer(int port, Map<String, byte[]> files) throws IOException {
        this.files.putAll(files);
        server = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::serve, "TftpServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The file as held now (after writes). */
    public byte[] getFile(String name) {
        return files.get(name);
    }

    public void close() {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(new byte[516], 516);
                server.receive(request);
                byte[] data = Arrays.copyOf(request.getData(), request.getLength());
                SocketAddress client = request.getSocketAddress();
                int end = 2;
                while (end < data.length && data[end] != 0) end++;
                // The mode string after the name is never read, so netascii gets none of the
                // line-end conversion RFC 1350 asks for, and every transfer is raw bytes.
                String name = new String(data, 2, end - 2, StandardCharsets.UTF_8);
                Thread transfer = new Thread(() -> transfer(data[1], name, client), "TftpTransfer");
                transfer.setDaemon(true);
                transfer.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void transfer(int opcode, String name, SocketAddress client) {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            socket.setSoTimeout(5000);
            if (opcode == 1) {
                byte[] file = files.get(name);
                if (file == null) {
                    byte[] message = "File not found".getBytes(StandardCharsets.UTF_8);
                    byte[] error = Arrays.copyOf(new byte[] {0, 5, 0, 1}, 5 + message.length);
                    System.arraycopy(message, 0, error, 4, message.length);
                    socket.send(new DatagramPacket(error, error.length, client));
                    return;
                }
                for (int block = 1; (block - 1) * 512 <= file.length; block++) {
                    int from = (block - 1) * 512;
                    int length = Math.min(512, file.length - from);
                    byte[] packet = new byte[4 + length];
                    packet[1] = 3;
                    packet[2] = (byte) (block >> 8);
                    packet[3] = (byte) block;
                    System.arraycopy(file, from, packet, 4, length);
                    socket.send(new DatagramPacket(packet, packet.length, client));
                    DatagramPacket ack = new DatagramPacket(new byte[4], 4);
                    // Neither the ACK's block number nor its sender is checked, and nothing is
                    // resent: a lost packet lets the 5 second timeout end the transfer, where RFC
                    // 1350 retransmits.
                    socket.receive(ack);
                }
            } else if (opcode == 2) {
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                for (int block = 0; ; block++) {
                    boolean last = block > 0 && received.size() < block * 512;
                    if (last) files.put(name, received.toByteArray());
                    byte[] ack = {0, 4, (byte) (block >> 8), (byte) block};
                    socket.send(new DatagramPacket(ack, 4, client));
                    if (last) break;
                    DatagramPacket data = new DatagramPacket(new byte[516], 516);
                    socket.receive(data);
                    // Packets are appended with no opcode or block number check, so a duplicate
                    // DATA lands twice.
                    received.write(data.getData(), 4, data.getLength() - 4);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }
}
