// Stand-in for the ticket servers that can't be had here (login, concert, update, ticket status
// and report). It listens on 127.0.0.1, answers from its own data file (see data.txt) and keeps
// each ticket's first entry in memory while it runs.
// Start: java stubs/server/ticketserver/TicketServer.java stubs/server/data.txt 8080
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketServer {

    private final Path dir;
    private final Map<String, List<String[]>> records = new HashMap<>();
    /** First entry of each admitted ticket: code to {terminal, time}. */
    private final Map<String, String[]> entries = new HashMap<>();
    /** Every check of a known terminal: {concert id, code, status, time}. */
    private final List<String[]> checks = new ArrayList<>();

    TicketServer(Path data) throws IOException {
        dir = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split(";", -1);
                records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
    }

    public static HttpServer start(Path data, int port) throws IOException {
        TicketServer ticketServer = new TicketServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ticketServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Ticket server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private String[] find(String kind, int field, String value) {
        for (String[] record : records.getOrDefault(kind, List.of())) {
            if (record[field].equals(value)) {
                return record;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/$", "");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String[] version = records.get("version").get(0);
        switch (path) {
            case "/scan/functions/login.php": {
                String[] user = find("user", 1, query.getOrDefault("login", ""));
                if (user == null || !user[2].equals(query.get("pass"))) {
                    send(exchange, 404, null, null);
                } else {
                    send(exchange, 200, "application/json", json("terminal", user[3], "concertid", user[4], "report", user[5]));
                }
                break;
            }
            case "/scan/functions/api.php": {
                String[] concert = find("concert", 1, query.getOrDefault("concertid", ""));
                if (concert == null) {
                    send(exchange, 404, null, null);
                } else {
                    send(exchange, 200, "application/json", json("id", concert[1], "title", concert[2], "date", concert[3],
                        "place", concert[4], "adress", concert[5], "image", base + concert[6]));
                }
                break;
            }
            case "/scan/functions/update.php":
                send(exchange, 200, "application/json", json("version", version[1], "url", base + version[2]));
                break;
            case "/ticketstatus.php":
                send(exchange, 200, "application/json", ticketStatus(query.getOrDefault("term", ""), query.getOrDefault("ticket", "")));
                break;
            case "/report/index.php":
                report(exchange, query.getOrDefault("concertid", ""));
                break;
            default:
                String name = path.substring(1);
                if (name.equals(version[2]) || find("concert", 6, name) != null) {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve(name)));
                } else {
                    send(exchange, 404, null, null);
                }
        }
    }

    /** A: first entry of the terminal's concert ticket; B: seen before, rows[2] its first time; C: anything else. */
    private byte[] ticketStatus(String term, String code) {
        String[] user = find("user", 3, term);
        String[] ticket = find("ticket", 1, code);
        String time = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
        String status = "C";
        String rows = "[]";
        if (user != null && ticket != null && ticket[2].equals(user[4])) {
            String[] first = entries.get(code);
            status = first == null ? "A" : "B";
            if (first == null) {
                first = new String[]{term, time};
                entries.put(code, first);
            }
            rows = "[" + quote(code) + "," + quote(first[0]) + "," + quote(first[1]) + "]";
        }
        if (user != null) {
            checks.add(new String[]{user[4], code, status, time});
        }
        return ("{\"status\":\"" + status + "\",\"rows\":" + rows + "}").getBytes(StandardCharsets.UTF_8);
    }

    private void report(HttpExchange exchange, String concertid) throws IOException {
        String[] concert = find("concert", 1, concertid);
        if (concert == null) {
            send(exchange, 404, null, null);
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Отчет</title></head><body><h3>")
            .append(concert[2]).append("</h3><table><tr><th>Билет</th><th>Статус</th><th>Время</th></tr>");
        int all = 0, valid = 0;
        for (String[] check : checks) {
            if (check[0].equals(concertid)) {
                all++;
                valid += check[2].equals("A") ? 1 : 0;
                html.append("<tr><td>").append(check[1]).append("</td><td>").append(check[2]).append("</td><td>").append(check[3]).append("</td></tr>");
            }
        }
        html.append("</table><p>Всего/Валидных: ").append(all).append('/').append(valid).append("</p></body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
