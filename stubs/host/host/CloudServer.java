// Stand-in for the app's cloud server (a server that can't be had here): a small HTTP server on this
// machine that keeps, per user, the settings, the step records and the runs with their route points.
package host;

import android.content.Context;

import com.f2e.base.framework.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CloudServer {

    /** One user's data. */
    private static class Account {
        JSONObject settings = new JSONObject();
        TreeMap<Long, Integer> steps = new TreeMap<>();
        JSONArray runs = new JSONArray();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;

    /** Listens on the port of the app's server_url setting, seeded from the JSON file. */
    public static CloudServer start(Context context, File seed) throws Exception {
        int port = URI.create(context.getString(R.string.server_url)).getPort();
        return new CloudServer(port, new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
    }

    private CloudServer(int port, JSONObject seed) throws Exception {
        JSONObject users = seed.getJSONObject("users");
        for (java.util.Iterator<String> it = users.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject user = users.getJSONObject(id);
            Account account = new Account();
            account.settings = user.optJSONObject("settings") != null ? user.getJSONObject("settings") : new JSONObject();
            account.runs = user.optJSONArray("runs") != null ? user.getJSONArray("runs") : new JSONArray();
            storeSteps(account, user.optJSONArray("steps"));
            accounts.put(id, account);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The settings the server holds for a user. */
    public synchronized JSONObject settings(long userId) {
        return accounts.get(String.valueOf(userId)).settings;
    }

    /** The step records the server holds for a user, by time. */
    public synchronized Map<Long, Integer> steps(long userId) {
        return accounts.get(String.valueOf(userId)).steps;
    }

    private static void storeSteps(Account account, JSONArray records) throws Exception {
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONArray record = records.getJSONArray(i);
            account.steps.put(record.getLong(0), record.getInt(1));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String query = exchange.getRequestURI().getQuery();
            Account account = query != null && query.startsWith("user=") ? accounts.get(query.substring(5)) : null;
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            if (account == null) {
                code = 404;
                answer = "{\"error\":\"no such user\"}";
            } else if (route.equals("GET /settings")) {
                answer = account.settings.toString();
            } else if (route.equals("POST /settings")) {
                JSONObject sent = new JSONObject(read(exchange.getRequestBody()));
                for (java.util.Iterator<String> it = sent.keys(); it.hasNext(); ) {
                    String key = it.next();
                    account.settings.put(key, sent.get(key));
                }
                answer = account.settings.toString();
            } else if (route.equals("POST /steps")) {
                JSONArray sent = new JSONArray(read(exchange.getRequestBody()));
                storeSteps(account, sent);
                answer = "{\"stored\":" + sent.length() + "}";
            } else if (route.equals("GET /history")) {
                JSONArray steps = new JSONArray();
                for (Map.Entry<Long, Integer> record : account.steps.entrySet()) {
                    steps.put(new JSONArray().put(record.getKey()).put(record.getValue()));
                }
                answer = new JSONObject().put("steps", steps).put("runs", account.runs).toString();
            } else {
                code = 404;
                answer = "{\"error\":\"no such call\"}";
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
