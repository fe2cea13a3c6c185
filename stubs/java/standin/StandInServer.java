package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the vendor panel
 * (ApiIPTV.php: the VPN location list; every licence or activation call is refused) and an XC
 * portal (player_api.php, xmltv.php), answering from a catalog folder (stubs/catalog). Any other
 * path serves the catalog file of that name (the .ovpn configs). Listens on loopback only.
 *
 * Start with the README's command; arguments [port] [catalog folder] default to 8089 and
 * stubs/catalog.
 */
public class StandInServer {
    static final String REFUSED = "{\"user_info\":{\"auth\":0,\"status\":\"Disabled\"}}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File catalog = new File(args.length > 1 ? args[1] : "stubs/catalog");
        start(port, catalog);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ serving " + catalog);
    }

    public static HttpServer start(final int port, final File catalog) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    StandInServer.handle(exchange, catalog, port);
                } catch (Exception e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, File catalog, int port) throws Exception {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + path);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/ApiIPTV.php")) {
            if ("vpnconfigV2".equals(query.get("tag"))) {
                String list = read(new File(catalog, "vpnconfigV2.json"));
                reply(exchange, 200, "application/json", list.replace("{base}", "http://127.0.0.1:" + port + "/"));
            } else {
                reply(exchange, 200, "application/json", REFUSED);
            }
            return;
        }
        if (path.equals("/player_api.php") || path.equals("/xmltv.php")) {
            JSONObject account = new JSONObject(read(new File(catalog, "account.json")));
            JSONObject user = account.getJSONObject("user_info");
            if (!user.getString("username").equals(query.get("username"))
                    || !user.getString("password").equals(query.get("password"))) {
                reply(exchange, 200, "application/json", REFUSED);
            } else if (path.equals("/xmltv.php")) {
                reply(exchange, 200, "text/xml", read(new File(catalog, "xmltv.xml")));
            } else if (query.get("action") == null) {
                reply(exchange, 200, "application/json", account.toString());
            } else {
                File list = new File(catalog, query.get("action") + ".json");
                reply(exchange, 200, "application/json", list.isFile() ? read(list) : "[]");
            }
            return;
        }
        File file = new File(catalog, path).getCanonicalFile();
        if (file.isFile() && file.getPath().startsWith(catalog.getCanonicalPath() + File.separator)) {
            reply(exchange, 200, "application/octet-stream", read(file));
        } else {
            reply(exchange, 404, "text/plain", "Not found");
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
