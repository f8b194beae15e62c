// Stand-in for the car tracker's server: alarms and alarm switch states from a TSV file, kept in memory.
// Run: java stubs/server/AlarmServer.java stubs/server/alarms.tsv [port]
package server;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class AlarmServer {
    // alarm userId terminalId terminalName alarmType alarmName beginTime [fenceName]
    private final List<String[]> alarms = new ArrayList<>();
    private final Map<String, Map<Integer, Boolean>> states = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8686);
    }

    public static HttpServer start(String file, int port) throws IOException {
        AlarmServer data = new AlarmServer();
        for (String line : Files.readAllLines(Path.of(file))) {
            String[] f = line.split("\t");
            if (f[0].equals("alarm")) {
                data.alarms.add(f);
            } else if (f[0].equals("state")) {
                data.put(f[1], f[2], f[3]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", data::handle);
        server.start();
        return server;
    }

    private void put(String terminalId, String alarmType, String valid) {
        if (!valid.matches("true|false")) {
            throw new IllegalArgumentException("not a boolean: " + valid);
        }
        states.computeIfAbsent(terminalId, k -> new TreeMap<>()).put(Integer.valueOf(alarmType), valid.equals("true"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : null);
        }
        String body;
        try {
            body = "{\"ok\":true" + answer(exchange.getRequestURI().getPath(), query) + "}";
        } catch (RuntimeException e) {
            body = "{\"ok\":false,\"error\":" + str(String.valueOf(e.getMessage())) + "}";
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String path, Map<String, String> q) {
        StringJoiner data = new StringJoiner(",", ",\"data\":[", "]");
        switch (path) {
            case "/GetWarnState":
                states.getOrDefault(need(q, "terminalId"), Map.of()).forEach((type, valid) ->
                        data.add("{\"AlarmTypeCode\":" + type + ",\"Valid\":" + valid + "}"));
                return data.toString();
            case "/SetWarnState":
                put(need(q, "terminalId"), need(q, "alarmType"), need(q, "valid"));
                return "";
            case "/GetWarnMessages":
                String userId = need(q, "userId");
                List<String> types = List.of(need(q, "types").split(","));
                Comparator<String[]> byTime = Comparator.comparing(a -> a[6]);
                alarms.stream()
                        .filter(a -> a[1].equals(userId) && types.contains(a[4]))
                        .sorted(need(q, "asc").equals("true") ? byTime : byTime.reversed())
                        .skip(Integer.parseInt(need(q, "start")))
                        .limit(Integer.parseInt(need(q, "count")))
                        .forEach(a -> data.add("{\"TerminalName\":" + str(a[3]) + ",\"AlarmName\":" + str(a[5])
                                + ",\"BeginTime\":" + str(a[6]) + ",\"AlarmType\":" + a[4]
                                + ",\"FenceName\":" + (a.length > 7 ? str(a[7]) : "null") + "}"));
                return data.toString();
            default:
                throw new IllegalArgumentException("unknown call " + path);
        }
    }

    private static String need(Map<String, String> query, String name) {
        return Objects.requireNonNull(query.get(name), "missing " + name);
    }

    private static String str(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
