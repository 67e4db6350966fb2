/*
 * Stand-in for the QuYou backend, which is not to be had here: a small HTTP server on a loopback
 * port that answers init, checkUser, createPay and roleUpload from what each request holds, and
 * prints each request it gets.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QuYouBackend {

    private interface Answer {
        JSONObject answer(Map<String, String> request) throws JSONException;
    }

    private final HttpServer server;
    private final String appId;
    private final String logKey;
    private final Set<String> knownUids = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orders = new AtomicInteger();

    /** The channel's app id and log key are what the init reply hands the plug-in. */
    public QuYouBackend(String appId, String logKey) throws IOException {
        this.appId = appId;
        this.logKey = logKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/init", exchange -> handle(exchange, this::init));
        server.createContext("/checkUser", exchange -> handle(exchange, this::checkUser));
        server.createContext("/createPay", exchange -> handle(exchange, this::createPay));
        server.createContext("/roleUpload", exchange -> handle(exchange, request -> reply(200, "ok", null)));
        server.start();
    }

    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject init(Map<String, String> request) throws JSONException {
        JSONObject sdk = new JSONObject().put("APPID", appId).put("LOGKEY", logKey).put("pluginName", "union");
        return reply(300, "ok", new JSONObject()
                .put("checkUserUrl", url("checkUser"))
                .put("createPayUrl", url("createPay"))
                .put("roleUpload", url("roleUpload"))
                .put("isnotice", 0)
                .put("sdk", sdk.toString()));
    }

    private JSONObject checkUser(Map<String, String> request) throws JSONException {
        String uid = request.get("uid");
        String session = request.get("sessionid");
        if (isEmpty(uid) || isEmpty(session)) {
            return reply(400, "uid and sessionid are required", null);
        }
        boolean isreg = knownUids.add(uid);
        JSONObject data = new JSONObject().put("sid", "qy" + uid).put("stoken", md5(uid + ":" + session)).put("isreg", isreg);
        if (isreg) {
            data.put("u", "qy" + uid).put("p", md5(session).substring(0, 8));
        }
        return reply(200, "ok", data);
    }

    private JSONObject createPay(Map<String, String> request) throws JSONException {
        String amount = request.get("amount");
        if (isEmpty(amount) || isEmpty(request.get("gameOrderId"))) {
            return reply(400, "amount and gameOrderId are required", null);
        }
        String orderid = "QY" + System.currentTimeMillis() + orders.incrementAndGet();
        return reply(200, "ok", new JSONObject().put("orderid", orderid).put("amount", amount));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
    }

    private static void handle(HttpExchange exchange, Answer answer) throws IOException {
        Map<String, String> request = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println("QuYouBackend " + exchange.getRequestURI().getPath() + " " + request);
        byte[] body;
        try {
            body = answer.answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
