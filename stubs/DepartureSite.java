/*
 * Stand-in for the transit operator's departure web site, which no machine here reaches. It serves
 * the two pages that DetailActivity reads, for the stops in departures.txt:
 *   /haltestellen/overview/CODE/  the lines that stop there (.info-list)
 *   /qr/CODE/                     the departures of the next half hour (table#qr_ergebnis) and the
 *                                 notices (.modul > table.table)
 * Each departure's minutes are computed from the current time and the line's minutes between
 * departures. A code that departures.txt doesn't hold gets 404.
 * Run from the repository root: java stubs/DepartureSite.java [port [data file]]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DepartureSite
{
    private static final Pattern PAGE = Pattern.compile("/(haltestellen/overview|qr)/(\\d+)/?");

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/departures.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, data));
        server.start();
        System.out.println("Departure site stand-in at http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException
    {
        // The rows of departures.txt for the requested stop code: CODE|LINE|DIRECTION|EVERY or CODE|!|NOTICE.
        Matcher page = PAGE.matcher(exchange.getRequestURI().getPath());
        List<String[]> rows = new ArrayList<>();
        if (page.matches()) {
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|");
                if (!line.startsWith("#") && fields[0].equals(page.group(2))) {
                    rows.add(fields);
                }
            }
        }
        int status = rows.isEmpty() ? 404 : 200;
        String html = rows.isEmpty() ? "Not found"
                : page.group(1).equals("qr") ? departures(rows) : lines(rows);
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String lines(List<String[]> rows)
    {
        StringBuilder html = new StringBuilder("<html><body><ul class=\"info-list\">");
        for (String[] row : rows) {
            if (!row[1].equals("!")) {
                html.append("<li><a href=\"#\">").append(row[1]).append("</a></li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String departures(List<String[]> rows)
    {
        int now = LocalTime.now().toSecondOfDay() / 60;
        // Departure rows by minutes from now; the index keeps rows of the same minute apart.
        TreeMap<Integer, String> departures = new TreeMap<>();
        StringBuilder notices = new StringBuilder();
        for (String[] row : rows) {
            if (row[1].equals("!")) {
                notices.append("<tr><td>").append(row[2]).append("</td></tr>");
                continue;
            }
            int every = Integer.parseInt(row[3]);
            for (int minutes = (every - now % every) % every; minutes < 30; minutes += every) {
                String time = minutes == 0 ? "now" : minutes + " Min";
                departures.put(minutes * 1000 + departures.size(),
                        "<tr><td>" + row[1] + "</td><td>" + row[2] + "</td><td>" + time + "</td></tr>");
            }
        }
        return "<html><body><table id=\"qr_ergebnis\"><tbody>" + String.join("", departures.values())
                + "</tbody></table><div class=\"modul\"><table class=\"table\"><tbody>" + notices
                + "</tbody></table></div></body></html>";
    }
}
