// Stand-in for the app's settings server (api.php), which cannot be had here: answers
// GET /api.php?id=<package> with that package's settings object, and HTTP 404 for an id it does not
// hold. It listens on this machine at the port that server_url in strings.xml names.
package settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SettingsServer {

    public static final int PORT = 18080;

    private static HttpServer server;
    private static volatile JSONObject settings;

    /** The settings of every package, from settings.json beside this folder. */
    public static JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/settings.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server once, and from now on answers from the given settings, keyed by package. */
    public static synchronized void serve(JSONObject settingsByPackage) throws IOException {
        settings = settingsByPackage;
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer = settings.optJSONObject(id(exchange.getRequestURI().getRawQuery()));
                byte[] body = (answer == null ? "no settings for this id" : answer.toString()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static String id(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("id=")) return URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
