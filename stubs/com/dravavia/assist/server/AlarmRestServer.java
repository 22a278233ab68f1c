// Stand-in for the alarm system's server, its REST API under /v1/ (the real server commands other
// machines and is not rebuilt). It listens on 127.0.0.1 at the port it is given (0: any free port)
// and answers from its own state: the users, groups and alarms handed to it, the tokens it issued,
// and what the app sent. Unknown user or wrong password and unknown token answer 401; an unknown
// alarm or group 404.
package com.dravavia.assist.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AlarmRestServer {
    private final HttpServer server;
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> alarms = new HashMap<>();
    private final Map<Integer, Map<String, String>> answers = new HashMap<>();
    private final List<Map<String, Object>> sentAlarms = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final String version = "1.0";

    private static class User {
        final int id;
        final String userName;
        final String password;
        final String name;
        String phone;
        Boolean available;

        User(int id, String userName, String password, String name, String phone) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.name = name;
            this.phone = phone;
        }
    }

    private static class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public AlarmRestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app keeps in PREFS_SERVER_URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1/";
    }

    public synchronized void addUser(String userName, String password, String name, String phone) {
        users.put(userName, new User(users.size() + 1, userName, password, name, phone));
    }

    public synchronized void addGroup(String groupName, String... memberUserNames) {
        groups.put(groupName, new LinkedHashSet<>(List.of(memberUserNames)));
    }

    /** An alarm the server knows: GetExtended answers its fields (those of AlarmSendDto). */
    public synchronized void handAlarm(int alarmNumber, Map<String, Object> extendedInfo) {
        alarms.put(alarmNumber, new LinkedHashMap<>(extendedInfo));
    }

    /** Drops the access tokens it issued; the refresh tokens stay valid. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized List<Map<String, Object>> sentAlarms() {
        return new ArrayList<>(sentAlarms);
    }

    /** "accept", "decline" or null when the user has not answered this alarm. */
    public synchronized String answerOf(int alarmNumber, String userName) {
        return answers.getOrDefault(alarmNumber, Map.of()).get(userName);
    }

    /** True or false as the user last reported, null before any report. */
    public synchronized Boolean availableOf(String userName) {
        return users.get(userName).available;
    }

    public synchronized boolean isLoggedIn(String userName) {
        return tokens.containsValue(users.get(userName));
    }

    public synchronized List<String> membersOf(String groupName) {
        return new ArrayList<>(groups.get(groupName));
    }

    /** Each request as "METHOD path", in the order they came. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            synchronized (this) {
                answer = answer(exchange);
            }
        } catch (IOException | RuntimeException e) {
            answer = new Answer(400, String.valueOf(e.getMessage()));
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        requests.add(method + " " + exchange.getRequestURI().getPath());
        String[] path = exchange.getRequestURI().getRawPath().substring("/v1/".length()).split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        // alarm/{n}/accept and group/{g}/join route as alarm/{}/accept and group/{}/join
        String route = method + " " + (path.length == 3 ? path[0] + "/{}/" + path[2] : String.join("/", path));
        String token = exchange.getRequestHeaders().getFirst("token");

        switch (route) {
            case "GET getversion":
                return ok(Map.of("version", version));
            case "GET user/login":
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                User user = users.get(query.get("userName"));
                if (user == null || !user.password.equals(query.get("password"))) {
                    return new Answer(401, "Wrong user name or password");
                }
                if (query.get("phoneNo") != null) {
                    user.phone = query.get("phoneNo");
                }
                return issueTokens(user);
            case "GET user/refresh":
                User owner = refreshTokens.remove(exchange.getRequestHeaders().getFirst("refreshToken"));
                if (owner == null) {
                    return new Answer(401, "Unknown refresh token");
                }
                tokens.remove(token);
                return issueTokens(owner);
        }

        User user = tokens.get(token);
        if (user == null) {
            return new Answer(401, "Unknown token");
        }
        switch (route) {
            case "GET ping":
                return new Answer(200, "");
            case "POST user/logout":
                tokens.remove(token);
                refreshTokens.values().remove(user);
                return new Answer(200, "");
            case "POST user/available":
            case "POST user/unavailable":
                user.available = route.endsWith("/available");
                return new Answer(200, "");
            case "POST alarm/send":
                sentAlarms.add(json.readValue(exchange.getRequestBody(), Map.class));
                return new Answer(200, "");
            case "POST alarm/{}/accept":
            case "POST alarm/{}/decline":
            case "GET alarm/{}/GetExtended":
                int alarmNumber = Integer.parseInt(path[1]);
                if (!alarms.containsKey(alarmNumber)) {
                    return new Answer(404, "Unknown alarm " + alarmNumber);
                }
                if (method.equals("GET")) {
                    return ok(alarms.get(alarmNumber));
                }
                answers.computeIfAbsent(alarmNumber, n -> new HashMap<>()).put(user.userName, path[2]);
                return new Answer(200, "");
            case "GET group/getavailablegroups":
                List<Map<String, Object>> list = new ArrayList<>();
                int id = 0;
                for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
                    list.add(Map.of("id", String.valueOf(++id), "name", group.getKey(),
                            "isMember", group.getValue().contains(user.userName),
                            "numberOfMembers", group.getValue().size()));
                }
                return ok(list);
            case "GET group/{}/getmembers":
            case "POST group/{}/join":
            case "POST group/{}/leave":
                Set<String> members = groups.get(path[1]);
                if (members == null) {
                    return new Answer(404, "Unknown group " + path[1]);
                }
                if (path[2].equals("join")) {
                    members.add(user.userName);
                } else if (path[2].equals("leave")) {
                    members.remove(user.userName);
                } else {
                    List<Map<String, Object>> memberList = new ArrayList<>();
                    for (String member : members) {
                        memberList.add(Map.of("name", users.get(member).name, "phone", users.get(member).phone));
                    }
                    return ok(memberList);
                }
                return new Answer(200, "");
            default:
                return new Answer(404, "No such path");
        }
    }

    private Answer issueTokens(User user) throws IOException {
        String token = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        tokens.put(token, user);
        refreshTokens.put(refreshToken, user);
        return ok(Map.of("id", user.id, "name", user.name, "userName", user.userName,
                "token", token, "refreshToken", refreshToken));
    }

    private Answer ok(Object body) throws IOException {
        return new Answer(200, json.writeValueAsString(body));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
