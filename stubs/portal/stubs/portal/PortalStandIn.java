/*
 * Stand-in for the portal servers the app names (game-portal.example, portal.example,
 * payments.example, files.example): one small server on this machine, HTTP on port 80 and HTTPS on
 * port 443, that computes its answers from the requests. stubs/hosts points those names at
 * 127.0.0.1 for the JVM alone (-Djdk.net.hosts.file); the HTTPS key is made at build time
 * (-Dportal.keystore).
 */
package stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalStandIn implements HttpHandler {

    private static final String STARTED = "portal.standin.started";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern LOGIN_COOKIE = Pattern.compile("remember_token2=([0-9]+)");

    /** Starts the servers once per JVM (each Robolectric sandbox loads this class anew). */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        PortalStandIn handler = new PortalStandIn();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        System.setProperty(STARTED, "true");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/sign_in_from_social")) {
            signIn(exchange, query);
        } else if (path.equals("/share_url")) {
            shareUrl(exchange);
        } else if (path.equals("/google_play_ads/update_ad_by_uid")) {
            // The report carries the session's cookies: the portal takes it over HTTPS only.
            String uid = query.get("uid");
            reply(exchange, 200, status(exchange instanceof HttpsExchange && uid != null && !uid.isEmpty()));
        } else if (path.equals("/other/games_on_opera_store.json")) {
            reply(exchange, 200, new String(Files.readAllBytes(Paths.get("stubs", "published_games.json")),
                    StandardCharsets.UTF_8));
        } else if (path.equals("/googleplay_billing")) {
            // The payment server's check: no payment reaches this stand-in, so it is never paid.
            reply(exchange, 200, "{\"status\":\"failure\",\"description\":\"payment not received\"}");
        } else {
            reply(exchange, 404, "{\"status\":\"failure\"}");
        }
    }

    private void signIn(HttpExchange exchange, Map<String, String> query) throws IOException {
        String token = query.get("access_token");
        String provider = query.get("provider");
        boolean known = "gp".equals(provider) || "od".equals(provider);
        if (known && token != null && !token.isEmpty() && !token.equals("null")) {
            // The user number is derived from the token, as the portal maps a social account to
            // its user.
            long user = Integer.toUnsignedLong(token.hashCode());
            exchange.getResponseHeaders().add("Set-Cookie", "remember_token2=" + user + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "provider=" + provider + "; Path=/");
            reply(exchange, 200, status(true));
        } else {
            reply(exchange, 200, status(false));
        }
    }

    private void shareUrl(HttpExchange exchange) throws IOException {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        Matcher matcher = LOGIN_COOKIE.matcher(cookies == null ? "" : String.join("; ", cookies));
        if (matcher.find()) {
            reply(exchange, 200, "http://game-portal.example/invite/" + matcher.group(1) + "/");
        } else {
            reply(exchange, 401, "not logged in");
        }
    }

    private static String status(boolean success) {
        return "{\"status\":\"" + (success ? "success" : "failure") + "\"}";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
