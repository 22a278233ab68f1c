// Stand-in for a WHOIS server (RFC 3912; none can be had here). On 127.0.0.1 at the port it is given
// (0: any free port) it reads one query line a connection, answers with the record it holds for
// that name (or a "No match" line) and closes the connection.
package teltetix.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WhoisServer extends TcpStandIn {
    private final Map<String, String> records = new HashMap<>();

    public WhoisServer(int port, Map<String, String> records) throws IOException {
        for (Map.Entry<String, String> record : records.entrySet()) {
            this.records.put(record.getKey().toLowerCase(), record.getValue());
        }
        start(port, "WhoisServer");
    }

    @Override
    protected void serve(Socket client) throws IOException {
        String query = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
        String record = query == null ? null : records.get(query.trim().toLowerCase());
        String answer = record != null ? record : "No match for \"" + query + "\".\r\n";
        client.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
    }
}
