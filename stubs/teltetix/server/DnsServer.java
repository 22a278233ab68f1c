// Stand-in for a DNS server (none can be had here). It answers UDP queries on 127.0.0.1 at the port
// it is given (0: any free port) from the zone handed to it, in DNS wire format (RFC 1035; AAAA as
// in RFC 3596). The zone is master-file lines "name ttl IN type data" of types A, AAAA, MX, TXT,
// CNAME, NS, SOA and PTR. A name the zone lacks gets NXDOMAIN (rcode 3), and a name without records
// of the asked type no answer; both carry the zone's first SOA as authority.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DnsServer {
    private static final List<String> TYPES = Arrays.asList("", "A", "NS", "", "", "CNAME", "SOA", "", "", "", "", "", "PTR",
            "", "", "MX", "TXT", "", "", "", "", "", "", "", "", "", "", "", "AAAA");
    private final DatagramSocket socket;
    /** name, ttl, class, type, data */
    private final List<String[]> records = new ArrayList<>();

    public DnsServer(int port, String zone) throws IOException {
        for (String line : zone.split("\n")) {
            if (line.trim().length() > 0) records.add(line.trim().split("\\s+", 5));
        }
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::serve, "DnsServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                socket.receive(query);
                byte[] answer = answer(Arrays.copyOf(buffer, query.getLength()));
                // Answers go out whole even past 512 bytes, without the truncation bit that RFC
                // 1035 sets for UDP replies.
                socket.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                // closed, or a query that can't be read
            }
        }
    }

    private byte[] answer(byte[] query) throws IOException {
        StringBuilder name = new StringBuilder();
        int at = 12;
        for (; query[at] != 0; at += 1 + query[at]) {
            name.append(name.length() > 0 ? "." : "").append(new String(query, at + 1, query[at], "US-ASCII"));
        }
        int type = ((query[at + 1] & 255) << 8) | (query[at + 2] & 255);
        List<String[]> answers = new ArrayList<>();
        boolean known = false;
        String[] soa = null;
        for (String[] record : records) {
            if (soa == null && record[3].equalsIgnoreCase("SOA")) soa = record;
            if (bare(record[0]).equalsIgnoreCase(name.toString())) {
                known = true;
                // A name holding a CNAME gets no answer for other types here, where RFC 1034
                // servers return the CNAME and follow it.
                if (TYPES.indexOf(record[3].toUpperCase()) == type) answers.add(record);
            }
        }
        List<String[]> authority = new ArrayList<>();
        if (answers.isEmpty() && soa != null) authority.add(soa);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(query, 0, 2);
        out.writeByte(0x84 | (query[2] & 1)); // a response, authoritative, recursion desired as asked
        out.writeByte(known ? 0 : 3);
        out.writeShort(1);
        out.writeShort(answers.size());
        out.writeShort(authority.size());
        out.writeShort(0);
        out.write(query, 12, at + 5 - 12);
        for (String[] record : answers) write(out, record);
        for (String[] record : authority) write(out, record);
        return bytes.toByteArray();
    }

    private static void write(DataOutputStream out, String[] record) throws IOException {
        String type = record[3].toUpperCase();
        String[] data = record[4].split("\\s+");
        ByteArrayOutputStream rdata = new ByteArrayOutputStream();
        DataOutputStream r = new DataOutputStream(rdata);
        if (type.equals("A") || type.equals("AAAA")) {
            r.write(InetAddress.getByName(record[4]).getAddress());
        } else if (type.equals("MX")) {
            r.writeShort(Integer.parseInt(data[0]));
            name(r, data[1]);
        } else if (type.equals("TXT")) {
            byte[] text = record[4].replaceAll("^\"|\"$", "").getBytes("UTF-8");
            for (int i = 0; i < text.length; i += 255) {
                r.writeByte(Math.min(255, text.length - i));
                r.write(text, i, Math.min(255, text.length - i));
            }
        } else if (type.equals("SOA")) {
            name(r, data[0]);
            name(r, data[1]);
            for (int i = 2; i < 7; i++) r.writeInt((int) Long.parseLong(data[i]));
        } else {
            name(r, data[0]);
        }
        name(out, record[0]);
        out.writeShort(TYPES.indexOf(type));
        out.writeShort(1);
        out.writeInt(Integer.parseInt(record[1]));
        out.writeShort(rdata.size());
        out.write(rdata.toByteArray());
    }

    private static void name(DataOutputStream out, String name) throws IOException {
        for (String label : bare(name).split("\\.")) {
            out.writeByte(label.length());
            out.writeBytes(label);
        }
        out.writeByte(0);
    }

    private static String bare(String name) {
        return name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
    }
}
