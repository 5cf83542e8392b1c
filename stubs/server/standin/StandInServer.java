/*
 * Stand-in for the app's backend servers (the *.example hosts) and the web pages it shows: one small
 * HTTPS server on 127.0.0.1:443 and HTTP server on 127.0.0.1:80. The code's host names reach it
 * through the JVM's jdk.net.hosts.file; its certificate is made at build time and trusted through
 * javax.net.ssl.trustStore. It keeps users, balances and codes in memory for the run, and computes
 * every answer from the request and that state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** Users by e-mail: every field the app reads at login, as text. */
    public static final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    /** Feedback received: e-mail, comment, rating. */
    public static final List<String[]> feedback = new ArrayList<String[]>();
    /** The latest app version the server announces at login. */
    public static int currentVersion = 79;

    private static HttpsServer https;
    private static HttpServer http;
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "standin".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new Handler());
        https.start();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", new Handler());
        http.start();
    }

    /** Empties the server's state between tests. */
    public static synchronized void reset() {
        users.clear();
        feedback.clear();
        currentVersion = 79;
    }

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) {
            try {
                String query = exchange.getRequestURI().getRawQuery();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                Map<String, String> params = parse(query);
                params.putAll(parse(body.toString("UTF-8")));
                String path = exchange.getRequestURI().getPath();
                String host = exchange.getRequestHeaders().getFirst("Host");
                Object reply;
                synchronized (StandInServer.class) {
                    reply = answer(host == null ? "" : host.replaceAll(":\\d+$", ""), path, params);
                }
                byte[] out = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply instanceof JSONObject ? "application/json" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.close();
            }
        }
    }

    static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String code(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    static Object answer(String host, String path, Map<String, String> p) throws Exception {
        String page = path.substring(path.lastIndexOf('/') + 1);
        if (!host.startsWith("server.")) {
            return "<html><body><h3>" + host + path + "</h3><p>Page served by the stand-in server.</p></body></html>";
        }
        Map<String, String> user = users.get(p.get("email"));
        JSONObject reply = new JSONObject();
        switch (page) {
            case "loginregisterupdate.php":
                return login(p);
            case "verifyphone.php":
                if (!signedIn(user, p.get("auth"))) {
                    return reply.put("message", "Unknown user.");
                }
                if (p.get("phone") == null || !p.get("phone").matches("\\+?[0-9 ()-]{6,}")) {
                    return reply.put("message", "Invalid phone number.");
                }
                user.put("phone_number", p.get("phone"));
                return reply.put("message", "1");
            case "paypal.php":
                if (!signedIn(user, p.get("auth_code"))) {
                    return reply.put("message", "Unknown user.");
                }
                if (p.get("paypal") == null || !p.get("paypal").matches(EMAIL)) {
                    return reply.put("message", "Invalid PayPal address.");
                }
                user.put("paypal", p.get("paypal"));
                return reply.put("message", "1");
            case "redeem.php":
                return redeem(user, p);
            case "referredby.php": {
                String refusal = referral(user, p.get("auth_code"), p.containsKey("promo_code") ? p.get("promo_code").trim() : "");
                String status = refusal == null ? "1" : "0";
                String message = refusal == null ? "Referral code accepted." : refusal;
                return reply.put("success", status).put("message", message).put("status", status).put("msg", message);
            }
            case "toggler.php":
                if (user != null && "mode".equals(p.get("switch"))) {
                    user.put("appmode", p.get("position"));
                } else if (user != null) {
                    user.put(p.get("switch"), p.get("position"));
                }
                return reply.put("success", user == null ? "0" : "1");
            case "sendemail.php":
                feedback.add(new String[]{p.get("email"), p.get("comment"), p.get("rating")});
                return reply.put("success", "1");
            case "reportadviewed.php":
            case "reportadclicked.php":
            case "reportfeedview.php":
                if (user != null) {
                    String key = page.replace(".php", "") + "." + p.get("adtype");
                    user.put(key, String.valueOf(Integer.parseInt(user.containsKey(key) ? user.get(key) : "0") + 1));
                }
                return reply.put("success", user == null ? "0" : "1");
            default:
                return null;
        }
    }

    static boolean signedIn(Map<String, String> user, String auth) {
        return user != null && user.get("auth_code").equals(auth);
    }

    /** Moves the user's whole balance to a pending cash-out by the given method. */
    static JSONObject redeem(Map<String, String> user, Map<String, String> p) throws Exception {
        JSONObject reply = new JSONObject().put("success", "0");
        if (!signedIn(user, p.get("auth_code"))) {
            return reply.put("message", "Unknown user.");
        }
        if ("1".equals(user.get("cashout_pending"))) {
            return reply.put("message", "You already have a cash-out pending.");
        }
        float balance = Float.parseFloat(user.get("points_now"));
        if (balance < Float.parseFloat(user.get("cashout_points_required"))) {
            return reply.put("message", "Your balance is below the cash-out amount.");
        }
        if (!"paypal".equals(p.get("method")) && !"card".equals(p.get("method"))) {
            return reply.put("message", "Unknown payout method.");
        }
        String amount = String.format(java.util.Locale.US, "%.2f", balance);
        user.put("cashout_pending", "1");
        user.put("cashout_method", p.get("method"));
        user.put("cashout_amount", amount);
        user.put("points_now", "0");
        JSONArray history = new JSONArray().put(new JSONObject().put("date", new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date()))
                .put("amount", "$" + amount).put("method", p.get("method")));
        JSONArray old = new JSONArray(user.get("redemption_history"));
        for (int i = 0; i < old.length(); i++) {
            history.put(old.get(i));
        }
        user.put("redemption_history", history.toString());
        return reply.put("success", "1").put("message", "Your request for $" + amount + " was received.")
                .put("amount", amount).put("balance", "0");
    }

    /** Records the referrer code for the user; returns the reason of a refusal, or null. */
    static String referral(Map<String, String> user, String auth, String code) throws Exception {
        if (!signedIn(user, auth)) {
            return "Unknown user.";
        }
        if (!user.get("referredby").isEmpty()) {
            return "You have already entered a referral code.";
        }
        if (code.isEmpty()) {
            return "Please enter a referral code.";
        }
        if (code.equalsIgnoreCase(user.get("referrercode"))) {
            return "You cannot use your own referral code.";
        }
        for (Map<String, String> referrer : users.values()) {
            if (code.equalsIgnoreCase(referrer.get("referrercode"))) {
                user.put("referredby", referrer.get("referrercode"));
                referrer.put("referralcount", String.valueOf(Integer.parseInt(referrer.get("referralcount")) + 1));
                referrer.put("referred_users", new JSONArray(referrer.get("referred_users")).put(user.get("email")).toString());
                return null;
            }
        }
        return "Unknown referral code.";
    }

    static JSONObject login(Map<String, String> p) throws Exception {
        String email = p.get("email");
        JSONObject reply = new JSONObject();
        if (email == null || !email.matches(EMAIL)) {
            return reply.put("success", "0").put("message", "Invalid e-mail address.");
        }
        Map<String, String> user = users.get(email);
        boolean isNew = user == null;
        if (isNew) {
            user = new LinkedHashMap<String, String>();
            user.put("email", email);
            user.put("paypal", "");
            user.put("phone_number", "");
            user.put("referredby", p.containsKey("referredby") ? p.get("referredby") : "");
            user.put("referrercode", code(6));
            user.put("referred_users", "[]");
            user.put("referralcount", "0");
            user.put("appmode", "1");
            user.put("points_now", "0");
            user.put("cashout_method", "");
            user.put("cashout_amount", "0");
            user.put("rewards_history", "[]");
            user.put("redemption_history", "[]");
            user.put("auth_code", code(16));
            user.put("sc_points_balance", "0");
            user.put("sc_exchange_rate", "1000");
            user.put("cashout_points_required", "5");
            user.put("referrer_rate", "0.1");
            user.put("referred_rate", "0.05");
            user.put("cashout_pending", "0");
            user.put("masspay_pending", "0");
            user.put("banned", "0");
            users.put(email, user);
        }
        user.put("imei", p.get("imei"));
        user.put("country", p.get("country"));
        JSONObject record = new JSONObject();
        for (Map.Entry<String, String> field : user.entrySet()) {
            record.put(field.getKey(), field.getValue());
        }
        record.put("min_version", "1").put("current_version", String.valueOf(currentVersion));
        return reply.put("success", "1").put("message", isNew ? "Account created." : "Welcome back.")
                .put("isnew", isNew ? "1" : "0").put("user", new JSONArray().put(record));
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:443 and :80");
    }
}
