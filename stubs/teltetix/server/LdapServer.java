// Stand-in for an LDAP server (RFC 4511 over BER; none can be had here). On 127.0.0.1 at the port it
// is given (0: any free port) it serves the small directory it is handed: a simple bind checks the
// entry's userPassword (49, invalid credentials, else; an empty name binds anonymously), a search
// returns the entries under the base that match an equality, presence, and or or filter, add, modify
// and delete change the directory, an unbind closes the connection.
package teltetix.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LdapServer extends TcpStandIn {
    /** DN to its attributes, each a type and its values. */
    private final Map<String, Map<String, List<String>>> entries = new LinkedHashMap<>();

    public LdapServer(int port, Map<String, Map<String, List<String>>> directory) throws IOException {
        for (Map.Entry<String, Map<String, List<String>>> entry : directory.entrySet()) {
            entries.put(entry.getKey(), entry.getValue());
        }
        start(port, "LdapServer");
    }

    /** A BER element: its tag and content; nested ones are read from the content. */
    private static final class Element {
        final int tag;
        final byte[] content;

        Element(int tag, byte[] content) {
            this.tag = tag;
            this.content = content;
        }

        List<Element> children() throws IOException {
            List<Element> list = new ArrayList<>();
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(content));
            while (in.available() > 0) list.add(read(in));
            return list;
        }

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }

        int number() {
            int value = content.length > 0 && content[0] < 0 ? -1 : 0;
            for (byte b : content) value = (value << 8) | (b & 255);
            return value;
        }
    }

    private static Element read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        int tag = in.readUnsignedByte();
        int length = in.readUnsignedByte();
        if (length > 127) {
            int octets = length & 127;
            length = 0;
            for (int i = 0; i < octets; i++) length = (length << 8) | in.readUnsignedByte();
        }
        byte[] content = new byte[length];
        in.readFully(content);
        return new Element(tag, content);
    }

    private static byte[] encode(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) content.write(part, 0, part.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.size();
        if (length < 128) {
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(content.toByteArray(), 0, length);
        return out.toByteArray();
    }

    private static byte[] text(int tag, String text) {
        return encode(tag, text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] result(int messageId, int tag, int code, String message) {
        return encode(0x30, encode(2, new byte[]{(byte) messageId}), encode(tag, encode(10, new byte[]{(byte) code}), text(4, ""), text(4, message)));
    }

    @Override
    protected void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        OutputStream out = client.getOutputStream();
        while (true) {
            List<Element> message = read(in).children();
            int id = message.get(0).number();
            Element op = message.get(1);
            if (op.tag == 0x42) break; // unbind
            List<Element> fields = op.tag == 0x4a ? null : op.children();
            synchronized (entries) {
                if (op.tag == 0x60) { // bind
                    String dn = fields.get(1).text();
                    Map<String, List<String>> entry = entries.get(find(dn));
                    List<String> password = entry == null ? null : entry.get("userPassword");
                    boolean ok = dn.isEmpty() || password != null && password.contains(fields.get(2).text());
                    out.write(result(id, 0x61, ok ? 0 : 49, ok ? "" : "Invalid credentials."));
                } else if (op.tag == 0x63) { // search
                    String base = fields.get(0).text().toLowerCase();
                    for (Map.Entry<String, Map<String, List<String>>> entry : entries.entrySet()) {
                        if (!entry.getKey().toLowerCase().endsWith(base) || !matches(fields.get(6), entry.getValue())) continue;
                        ByteArrayOutputStream attributes = new ByteArrayOutputStream();
                        for (Map.Entry<String, List<String>> attribute : entry.getValue().entrySet()) {
                            ByteArrayOutputStream values = new ByteArrayOutputStream();
                            for (String value : attribute.getValue()) values.write(text(4, value));
                            attributes.write(encode(0x30, text(4, attribute.getKey()), encode(0x31, values.toByteArray())));
                        }
                        out.write(encode(0x30, encode(2, new byte[]{(byte) id}), encode(0x64, text(4, entry.getKey()), encode(0x30, attributes.toByteArray()))));
                    }
                    out.write(result(id, 0x65, 0, ""));
                } else if (op.tag == 0x68) { // add
                    Map<String, List<String>> entry = new LinkedHashMap<>();
                    for (Element attribute : fields.get(1).children()) {
                        List<String> values = new ArrayList<>();
                        for (Element value : attribute.children().get(1).children()) values.add(value.text());
                        entry.put(attribute.children().get(0).text(), values);
                    }
                    boolean exists = find(fields.get(0).text()) != null;
                    if (!exists) entries.put(fields.get(0).text(), entry);
                    out.write(result(id, 0x69, exists ? 68 : 0, exists ? "Entry already exists." : ""));
                } else if (op.tag == 0x66) { // modify: add (0), delete (1) or replace (2) values
                    Map<String, List<String>> entry = entries.get(find(fields.get(0).text()));
                    for (Element change : entry == null ? new ArrayList<Element>() : fields.get(1).children()) {
                        List<Element> attribute = change.children().get(1).children();
                        List<String> values = new ArrayList<>();
                        for (Element value : attribute.get(1).children()) values.add(value.text());
                        List<String> held = values(entry, attribute.get(0).text());
                        if (held == null) entry.put(attribute.get(0).text(), held = new ArrayList<>());
                        int operation = change.children().get(0).number();
                        if (operation == 2 || operation == 1 && values.isEmpty()) held.clear();
                        if (operation == 1) held.removeAll(values);
                        else held.addAll(values);
                    }
                    out.write(result(id, 0x67, entry != null ? 0 : 32, entry != null ? "" : "No such object."));
                } else if (op.tag == 0x4a) { // delete
                    boolean gone = entries.remove(find(op.text())) != null;
                    out.write(result(id, 0x6b, gone ? 0 : 32, gone ? "" : "No such object."));
                } else {
                    out.write(result(id, op.tag + 1, 53, "Unwilling to perform."));
                }
            }
        }
    }

    /** Whether the entry matches the filter: and, or, equality (case-insensitive) or presence. */
    private static boolean matches(Element filter, Map<String, List<String>> entry) throws IOException {
        switch (filter.tag) {
            case 0xa0:
                for (Element part : filter.children()) if (!matches(part, entry)) return false;
                return true;
            case 0xa1:
                for (Element part : filter.children()) if (matches(part, entry)) return true;
                return false;
            case 0x87:
                return values(entry, filter.text()) != null;
            case 0xa3:
                List<String> values = values(entry, filter.children().get(0).text());
                String wanted = filter.children().get(1).text();
                if (values != null) for (String value : values) if (value.equalsIgnoreCase(wanted)) return true;
                return false;
            default:
                return false;
        }
    }

    /** The DN as the directory spells it; null when no entry has it. */
    private String find(String dn) {
        for (String key : entries.keySet()) if (key.equalsIgnoreCase(dn)) return key;
        return null;
    }

    private static List<String> values(Map<String, List<String>> entry, String type) {
        for (Map.Entry<String, List<String>> attribute : entry.entrySet()) {
            if (attribute.getKey().equalsIgnoreCase(type)) return attribute.getValue();
        }
        return null;
    }
}
