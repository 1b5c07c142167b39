// Stand-in for the ticket server: answers from a CSV of sold tickets (a line each: event code, name, place,
// date, ticket type, ticket code) and the validations it has taken, in memory.
package pl.evnonex.kasowniktubiletypl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TicketServer {
    private final List<String[]> tickets = new ArrayList<>();
    private final Set<String[]> validated = new HashSet<>();
    private final HttpServer server;

    public TicketServer(int port, Path csv) throws IOException {
        for (String line : Files.readAllLines(csv)) {
            tickets.add(line.split(","));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/events/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new TicketServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : "stubs/server/tickets.csv"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // GET events/{code}, GET events/{code}/stats, POST events/{code}/validate?ticket={ticket}
    private void handle(HttpExchange exchange) throws IOException {
        // "", "events", the event code, then "stats", "validate" or nothing
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        String request = exchange.getRequestMethod() + (path.length > 3 ? " " + path[3] : "");
        String code = path.length > 2 ? URLDecoder.decode(path[2], UTF_8) : "";
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()).replace("ticket=", ""), UTF_8);
        String body = null, status = "unknown", type = "", stats = "";
        Map<String, int[]> types = new LinkedHashMap<>();
        for (String[] ticket : tickets) {
            if (ticket[0].equals(code)) {
                body = "{\"name\":\"" + ticket[1] + "\",\"place\":\"" + ticket[2] + "\",\"date\":\"" + ticket[3] + "\"}";
                if (request.equals("POST validate") && ticket[5].equals(query)) {
                    status = validated.add(ticket) ? "valid" : "used";
                    type = ticket[4];
                }
                int[] counts = types.computeIfAbsent(ticket[4], name -> new int[2]);
                counts[0]++;
                counts[1] += validated.contains(ticket) ? 1 : 0;
            }
        }
        for (Map.Entry<String, int[]> counts : types.entrySet()) {
            stats += (stats.isEmpty() ? "" : ",") + "{\"name\":\"" + counts.getKey() + "\",\"ticketsSold\":"
                    + counts.getValue()[0] + ",\"ticketsValidated\":" + counts.getValue()[1] + "}";
        }
        if (body != null && !request.equals("GET")) {
            body = request.equals("GET stats") ? "{\"tickets\":[" + stats + "]}"
                    : request.equals("POST validate") ? "{\"status\":\"" + status + "\",\"name\":\"" + type + "\"}" : null;
        }
        byte[] bytes = String.valueOf(body).getBytes(UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
