/*
 * Stand-in for the vehicle-tracking server, which can't be had here: answers the app's one
 * endpoint (a form-encoded POST to <base>api, field "action") on localhost, computing every
 * reply from the data files beside it. Not part of the app.
 *
 * Run from the repository root: java stubs/StubServer.java [port]   (default 8080, the app's
 * activation address)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static int port;

    public static void main(String[] args) throws IOException {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] reply = answer(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("Stand-in server at http://localhost:" + port + "/");
    }

    /** The rows of stubs/<file>: one a line, fields split at '|'; blank lines and '#' comments left out. */
    static List<String[]> read(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", file))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\s*\\|\\s*", -1));
        }
        return rows;
    }

    static String answer(Map<String, String> form) throws IOException {
        String user = form.get("userid");
        boolean found = false;
        for (String[] known : read("users.txt")) found |= known[2].equals(user);
        List<Map<String, String>> data = new ArrayList<>();
        switch (String.valueOf(form.get("action"))) {
            case "getToConnectStatus":
                for (String[] server : read("servers.txt")) {
                    if (!server[0].equals(form.get("servername"))) continue;
                    Map<String, String> row = row("SERVERNAME", server[1], "IPADDRESS", server[2]);
                    if (!server[3].isEmpty()) row.put("SENDERID", server[3]);
                    row.put("SERVERURL", "http://localhost:" + port + "/" + server[0] + "/");
                    data.add(row);
                }
                found = !data.isEmpty();
                break;
            case "login":
                for (String[] login : read("users.txt")) {
                    if (login[0].equals(form.get("username")) && login[1].equals(form.get("password"))) {
                        data.add(row("USERID", login[2], "FEATURES", login[3]));
                    }
                }
                found = !data.isEmpty();
                break;
            case "getDashboardData":
                Map<String, String> counts = row("RUNNING", "0", "STOP", "0", "INACTIVE", "0", "IDLE", "0", "NODATA", "0");
                int total = 0, alerts = 0;
                for (String[] vehicle : read("vehicles.txt")) {
                    if (!vehicle[0].equals(user)) continue;
                    counts.merge(vehicle[2], "1", (count, one) -> String.valueOf(Integer.parseInt(count) + 1));
                    total++;
                }
                for (String[] alert : read("alerts.txt")) if (alert[0].equals(user)) alerts++;
                counts.put("TOTAL", String.valueOf(total));
                counts.put("ALERTS", String.valueOf(alerts));
                if (found) data.add(counts);
                break;
            case "getVehicleList":
                for (String[] vehicle : read("vehicles.txt")) {
                    if (vehicle[0].equals(user) && ("true".equals(form.get("all")) || vehicle[2].equals(form.get("status")))) {
                        data.add(row("VEHICLENO", vehicle[1], "STATUS", vehicle[2]));
                    }
                }
                break;
            case "getAlertData":
                for (String[] alert : read("alerts.txt")) {
                    if (alert[0].equals(user)) data.add(row("VEHICLENO", alert[1], "ALERT", alert[2], "TIME", alert[3]));
                }
                break;
            default:
                found = false;
        }
        List<String> rows = new ArrayList<>();
        for (Map<String, String> row : data) {
            List<String> fields = new ArrayList<>();
            row.forEach((key, value) -> fields.add("\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
            rows.add("{" + String.join(",", fields) + "}");
        }
        return "{\"result\":\"" + (found ? "SUCCESS" : "FAILED") + "\",\"data\":[" + String.join(",", rows) + "]}";
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
