// Stand-in for the PrideZo server behind sign-in and sync (the app's real server can't be had).
// A small HTTP server on 127.0.0.1 that keeps the synced tables in memory:
//   GET  /oauth/authorize?client_id=..&redirect_uri=..  302 to <redirect_uri>?code=... (the sign-in
//                                                      page is a plain stand-in: no form, the
//                                                      code is for the first seed user)
//   POST /oauth/token (grant_type=authorization_code, code)  {"access_token", "token_type",
//                                                      "expires_in"}; 400 for an unknown code
//   GET  /api/account                                   the account
//   GET  /api/me                                        the token's user
//   GET  /api/{table}                                   all rows of the table (JSON array)
//   POST /api/{table}  (a JSON row)                     stores it: a row without a known sid
//                                                      gets a new one; answers the stored row.
//                                                      A contact's "contact_methods" replace
//                                                      that contact's rows in contactmethod.
// Every /api request needs "Authorization: Bearer <token>", or gets 401.
// Run: java -cp target/classes:<android-all jar, for org.json> server.PrideZoServer <port> <seed.json>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrideZoServer implements HttpHandler {
    /** Lifetime of an issued token, in seconds. */
    static final int EXPIRES_IN = 3600;

    private final Map<String, JSONArray> tables = new LinkedHashMap<String, JSONArray>();
    private final Map<String, Long> codes = new HashMap<String, Long>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private JSONObject account = new JSONObject();
    private long nextSid = 1;
    private HttpServer http;

    public static void main(final String[] args) throws Exception {
        final int port = new PrideZoServer().start(Integer.parseInt(args[0]), args[1]);
        System.out.println("PrideZo stand-in server on http://127.0.0.1:" + port);
    }

    /**
     * Loads the seed file and starts serving on 127.0.0.1.
     *
     * @param port port to bind, 0 for any free one
     * @return the bound port
     */
    public synchronized int start(final int port, final String seed) throws IOException, JSONException {
        final JSONObject json = new JSONObject(
                new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        final Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            final String key = (String) keys.next();
            if ("account".equals(key)) {
                account = json.getJSONObject(key);
                nextSid = Math.max(nextSid, account.optLong("sid") + 1);
            } else {
                final JSONArray rows = json.getJSONArray(key);
                for (int i = 0; i < rows.length(); i++) {
                    nextSid = Math.max(nextSid, rows.getJSONObject(i).optLong("sid") + 1);
                }
                tables.put(key, rows);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        http.stop(0);
    }

    /** The stored rows of a table (an empty array for a table never written). */
    public synchronized JSONArray rows(final String table) {
        JSONArray rows = tables.get(table);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(table, rows);
        }
        return rows;
    }

    /**
     * Stores a row: one whose sid is known replaces that row's fields, any other gets a new sid.
     *
     * @return the stored row
     */
    public synchronized JSONObject store(final String table, final JSONObject row) throws JSONException {
        final JSONArray rows = rows(table);
        final JSONArray methods = (JSONArray) row.remove("contact_methods");
        JSONObject stored = find(rows, row.optLong("sid"));
        if (stored == null) {
            stored = row;
            stored.put("sid", nextSid++);
            rows.put(stored);
        } else {
            final Iterator<?> keys = row.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                stored.put(key, row.get(key));
            }
        }
        if ("contact".equals(table) && methods != null) {
            final long contactSid = stored.getLong("sid");
            final JSONArray kept = new JSONArray();
            final JSONArray all = rows("contactmethod");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optLong("contact_sid") != contactSid) {
                    kept.put(all.getJSONObject(i));
                }
            }
            tables.put("contactmethod", kept);
            final JSONArray storedMethods = new JSONArray();
            for (int i = 0; i < methods.length(); i++) {
                final JSONObject method = methods.getJSONObject(i);
                method.put("contact_sid", contactSid);
                if (method.optLong("sid") <= 0 || find(all, method.optLong("sid")) == null) {
                    method.put("sid", nextSid++);
                }
                kept.put(method);
                storedMethods.put(method);
            }
            final JSONObject answer = new JSONObject(stored.toString());
            answer.put("contact_methods", storedMethods);
            return answer;
        }
        return stored;
    }

    private static JSONObject find(final JSONArray rows, final long sid) throws JSONException {
        for (int i = 0; sid > 0 && i < rows.length(); i++) {
            if (rows.getJSONObject(i).optLong("sid") == sid) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public void handle(final HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (final JSONException e) {
            send(exchange, 400, new JSONObject().toString());
        } finally {
            exchange.close();
        }
    }

    private void route(final HttpExchange exchange) throws IOException, JSONException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        if ("/oauth/authorize".equals(path)) {
            final Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            final String code = UUID.randomUUID().toString();
            codes.put(code, firstUserSid());
            final String redirect = query.containsKey("redirect_uri") ? query.get("redirect_uri")
                    : "pridezo://oauth";
            exchange.getResponseHeaders().set("Location", redirect + "?code=" + code);
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        if ("/oauth/token".equals(path) && "POST".equals(method)) {
            final Map<String, String> params = form(new String(body(exchange), StandardCharsets.UTF_8));
            final Long userSid = codes.remove(params.get("code"));
            if (userSid == null || !"authorization_code".equals(params.get("grant_type"))) {
                send(exchange, 400, new JSONObject().put("error", "invalid_grant").toString());
                return;
            }
            final String token = UUID.randomUUID().toString();
            tokens.put(token, userSid);
            send(exchange, 200, new JSONObject().put("access_token", token)
                    .put("token_type", "bearer").put("expires_in", EXPIRES_IN).toString());
            return;
        }
        if (!path.startsWith("/api/")) {
            send(exchange, 404, new JSONObject().toString());
            return;
        }
        final String auth = exchange.getRequestHeaders().getFirst("Authorization");
        final Long userSid = auth != null && auth.startsWith("Bearer ")
                ? tokens.get(auth.substring("Bearer ".length())) : null;
        if (userSid == null) {
            send(exchange, 401, new JSONObject().put("error", "invalid_token").toString());
            return;
        }
        final String table = path.substring("/api/".length());
        if ("account".equals(table)) {
            send(exchange, 200, account.toString());
        } else if ("me".equals(table)) {
            send(exchange, 200, String.valueOf(find(rows("users"), userSid)));
        } else if ("GET".equals(method)) {
            send(exchange, 200, rows(table).toString());
        } else if ("POST".equals(method)) {
            final JSONObject row = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
            send(exchange, 200, store(table, row).toString());
        } else {
            send(exchange, 405, new JSONObject().toString());
        }
    }

    private long firstUserSid() throws JSONException {
        return rows("users").getJSONObject(0).getLong("sid");
    }

    private static byte[] body(final HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static Map<String, String> form(final String text) {
        final Map<String, String> params = new HashMap<String, String>();
        if (text != null) {
            for (final String pair : text.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(final HttpExchange exchange, final int code, final String json)
            throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
