package cc.sylerel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server, on 127.0.0.1 at the port of the settings' address. It takes form
 * posts and answers JSON: code 0 and the result, or another code and a msg.
 * /login verifies a channel token (an empty or refused one fails) and opens a session;
 * /order makes an order for a session's user, paid through the channel (payType 1) or, when the
 * server was started with pay channels, through the H5 page (payType 2);
 * /order/state tells whether an order is paid. Orders stay unpaid unless a test's own call marks
 * them paid.
 */
public class SdkServer {
    private static SdkServer running;

    private final HttpServer http;
    private final List<String> payChannels;
    private final AtomicInteger serial = new AtomicInteger(1000);
    private final Set<String> refusedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private SdkServer(int port, List<String> payChannels) throws IOException {
        this.payChannels = payChannels;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server at the address's port, stopping one started before. */
    public static synchronized SdkServer start(String address, String... payChannels) throws IOException {
        if (running != null)
            running.http.stop(0);
        running = new SdkServer(URI.create(address).getPort(), Arrays.asList(payChannels));
        return running;
    }

    /** A test's call: the channel token will be refused. */
    public void refuseToken(String channelToken) {
        refusedTokens.add(channelToken);
    }

    /** A test's call: the order is paid. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login"))
                answer = login(form);
            else if (path.equals("/order"))
                answer = order(form);
            else if (path.equals("/order/state"))
                answer = state(form);
            else
                answer = refuse("no such call: " + path);
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        String channelToken = form.getOrDefault("token", "");
        if (channelToken.isEmpty() || refusedTokens.contains(channelToken))
            return refuse("token refused");
        int n = serial.incrementAndGet();
        JSONObject user = new JSONObject()
                .put("uid", String.valueOf(n))
                .put("account", "player" + n)
                .put("token", "sdk-" + channelToken)
                .put("partner_uid", "qh" + n);
        sessions.put(user.getString("token"), user);
        return new JSONObject().put("code", 0).put("data", user);
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        JSONObject user = sessions.get(form.getOrDefault("token", ""));
        if (user == null || !user.getString("uid").equals(form.get("uid")))
            return refuse("not logged in");
        String orderId = "AK" + serial.incrementAndGet();
        orders.put(orderId, new JSONObject()
                .put("userid", user.getString("uid"))
                .put("account", user.getString("account"))
                .put("cpOrderNo", form.get("cp_bill"))
                .put("orderNo", orderId)
                .put("amount", form.get("price"))
                .put("extension", form.get("extension")));
        return new JSONObject().put("code", 0)
                .put("orderId", orderId)
                .put("payType", payChannels.isEmpty() ? 1 : 2)
                .put("payChannel", new JSONArray(payChannels));
    }

    private JSONObject state(Map<String, String> form) throws JSONException {
        String orderId = form.getOrDefault("order_id", "");
        JSONObject order = orders.get(orderId);
        if (order == null)
            return refuse("no such order");
        return new JSONObject().put("code", 0).put("paid", paidOrders.contains(orderId)).put("order", order);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
