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
    /** The survey network's users by sub1: "profile", "tickets" (arrays as text) and offers under "offer.<n>". */
    public static final Map<String, Map<String, String>> panel = new LinkedHashMap<String, Map<String, String>>();
    /** The surveys offered: name, minutes, reward. */
    static final String[][] SURVEYS = {{"Shopping habits", "10", "120 points"}, {"Your next car", "15", "200 points"},
            {"Streaming at home", "5", "60 points"}};
    /** The ad server's reports received (impression, click, reportClientAd, videoCompleted): "<report> <ad unit>". */
    public static final List<String> adReports = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** The handshake keys the ad server gave, each as "unit key". */
    static final java.util.Set<String> handshakes = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /** The ad server's tracking pings received, as their query strings, in order. */
    public static final List<String> pings = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** Feedback received: e-mail, comment, rating. */
    public static final List<String[]> feedback = new ArrayList<String[]>();
    /** The latest app version the server announces at login. */
    public static int currentVersion = 79;
    /** What an eligible unlock earns. */
    static final String UNLOCK_EARNING = "0.01";
    /** The weather by place: latitude, longitude, place, temperature (F), summary. */
    static final Object[][] WEATHER = {
            {40.71, -74.01, "New York, NY", "72", "Fair"},
            {41.88, -87.63, "Chicago, IL", "55", "Mostly Cloudy"},
            {47.61, -122.33, "Seattle, WA", "48", "Light Rain"}};
    /** The share of scratch cards that win. */
    public static double scratchOdds = 1 / 3.0;
    /** The bonus questions: text, type (p profiling, t trivia), choices a to d, the right choice ("" any), points. */
    static final String[][] QUESTIONS = {
            {"How often do you shop online?", "p", "Every week", "Every month", "Rarely", "", "", "10"},
            {"Which planet is the largest?", "t", "Mars", "Jupiter", "Venus", "Earth", "b", "20"},
            {"Do you own a pet?", "p", "Yes", "No", "", "", "", "10"},
            {"How many days has a leap year?", "t", "365", "366", "364", "", "b", "20"}};

    /** The obrorio config server's requests, as "path {params}", in order. */
    public static final List<String> obrorioRequests = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** The elrilor ad server's ad unit requests received, as their query parameters, in order. */
    public static final List<String> elrilorRequests = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** The elrilor ad server's tracking pings received, as "event auid", in order. */
    public static final List<String> elrilorPings = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** The messages the obrorio message bus holds: each with its id, type and body; a test adds them. */
    public static final List<JSONObject> obrorioMessages = java.util.Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The config scopes the obrorio config server gives, from obrorio/config.json; a test may change them. */
    public static JSONObject obrorioConfig;

    private static HttpsServer https;
    private static HttpServer http;
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        // Replies go out at once; otherwise a reused connection waits for the client's delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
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
        panel.clear();
        pings.clear();
        adReports.clear();
        handshakes.clear();
        feedback.clear();
        obrorioRequests.clear();
        obrorioMessages.clear();
        elrilorPings.clear();
        elrilorRequests.clear();
        obrorioConfig = null;
        currentVersion = 79;
        scratchOdds = 1 / 3.0;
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
                if (!body.toString("UTF-8").startsWith("{")) {
                    params.putAll(parse(body.toString("UTF-8")));
                }
                String path = exchange.getRequestURI().getPath();
                String host = exchange.getRequestHeaders().getFirst("Host");
                Object reply;
                synchronized (StandInServer.class) {
                    reply = answer(host == null ? "" : host.replaceAll(":\\d+$", ""), path, params, body.toString("UTF-8"));
                }
                int status = reply == null ? 404 : 200;
                if (reply instanceof Object[]) {
                    status = (Integer) ((Object[]) reply)[0];
                    reply = ((Object[]) reply)[1];
                }
                byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply instanceof JSONObject || reply instanceof JSONArray ? "application/json"
                        : reply instanceof byte[] ? "image/png" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(status, out.length);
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

    /**
     * The elrilor ad server: an ad unit's chain (an HTML creative, or a video one for a unit named
     * video-*, nothing for one named empty-*), a VAST document, its media, and the tracking pings.
     */
    static Object elrilor(String path, Map<String, String> p) throws Exception {
        String base = "http://ads.elrilor.example";
        if (path.equals("/track")) {
            elrilorPings.add(p.get("event") + " " + p.get("auid"));
            return "ok";
        }
        if (path.startsWith("/media/")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        }
        String auid = p.containsKey("auid") ? p.get("auid") : path.substring(path.lastIndexOf('/') + 1).replace(".xml", "");
        String track = base + "/track?auid=" + auid + "&event=";
        if (path.startsWith("/vast/")) {
            track = "<![CDATA[" + track;
            return "<VAST version=\"2.0\"><Ad><InLine><Impression>" + track + "impression]]></Impression><Creatives><Creative><Linear>"
                    + "<TrackingEvents><Tracking event=\"start\">" + track + "start]]></Tracking><Tracking event=\"complete\">" + track + "complete]]></Tracking>"
                    + "<Tracking event=\"close\">" + track + "close]]></Tracking></TrackingEvents><MediaFiles><MediaFile>" + base + "/media/" + auid
                    + ".mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        }
        elrilorRequests.add(new java.util.TreeMap<String, String>(p).toString());
        JSONArray chain = new JSONArray();
        JSONObject tracking = new JSONObject().put("impression", track + "impression").put("click", track + "click");
        if (auid.startsWith("video-")) {
            chain.put(new JSONObject().put("type", "video").put("media", base + "/media/" + auid + ".mp4").put("transaction", "tx-" + auid)
                    .put("tracking", tracking.put("AD_START", track + "start").put("AD_COMPLETE", track + "complete").put("AD_CLOSE", track + "close")));
        } else if (!auid.startsWith("empty-")) {
            chain.put(new JSONObject().put("type", "html").put("transaction", "tx-" + auid).put("tracking", tracking).put("html",
                    "<a href=\"" + base + "/landing?auid=" + auid + "\">Ad for " + auid + "</a> <a href=\"mraid://expand\">More</a>"));
        }
        return new JSONObject().put("auid", auid).put("refresh_delay", "30").put("refresh_max", 2).put("chain", chain);
    }

    /** The obrorio SDK's server: a config scope for an app id, its message bus, and the event script, pages and video kept in obrorio/. */
    static Object obrorio(String path, Map<String, String> p) throws Exception {
        obrorioRequests.add(path + " " + new java.util.TreeMap<String, String>(p));
        java.nio.file.Path dir = java.nio.file.Paths.get(System.getProperty("standin.obrorio", "stubs/server/standin/obrorio"));
        if (path.equals("/")) {
            // the message bus: the messages after the app's last id, then the id to ask after next
            long last = Long.parseLong(p.containsKey("last_id") ? p.get("last_id") : "-1");
            JSONArray reply = new JSONArray();
            for (JSONObject message : obrorioMessages) {
                if (message.getLong("id") > last) {
                    reply.put(message);
                }
            }
            return reply.put(new JSONObject().put("last_id", obrorioMessages.isEmpty() ? last : Math.max(last, obrorioMessages.get(obrorioMessages.size() - 1).getLong("id"))));
        }
        if (path.startsWith("/obrorio/config/")) {
            if (p.get("app_id") == null || p.get("app_id").isEmpty()) {
                return new Object[]{400, "app_id is missing"};
            }
            if (obrorioConfig == null) {
                obrorioConfig = new JSONObject(new String(java.nio.file.Files.readAllBytes(dir.resolve("config.json")), StandardCharsets.UTF_8));
            }
            return obrorioConfig.optJSONObject(path.substring("/obrorio/config/".length()));
        }
        if (path.startsWith("/obrorio/videos/")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        }
        java.nio.file.Path file = dir.resolve(path.substring(path.lastIndexOf('/') + 1));
        return java.nio.file.Files.isRegularFile(file) ? new String(java.nio.file.Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    /** The ad server: VAST documents of the inventory kept in inventory/, and tracking pixels, which it records. */
    static Object adServer(String path, Map<String, String> p, String body) throws Exception {
        if (path.equals("/v4/handshake")) {
            String key = code(12);
            handshakes.add(p.get("adPlaceId") + " " + key);
            return new JSONObject().put("status", "OK").put("handshake", new JSONObject().put("key", key).put("ttl", 60))
                    .put("endpoint", "https://ads.belbelix.example/v1/")
                    .put("impressionOptions", new JSONObject().put("minVisiblePercent", 50).put("minVisibleMillis", 0))
                    .put("streamPositions", new JSONObject().put("fixed", new JSONArray().put(2)).put("repeat", 4));
        }
        if (path.startsWith("/v1/")) {
            return adCall(path.substring(4), new JSONObject(body));
        }
        if (path.equals("/pixel")) {
            pings.add(new java.util.TreeMap<String, String>(p).toString());
            return new JSONObject();
        }
        if (path.startsWith("/vast/") && path.matches("/vast/[a-z0-9_-]+\\.xml")) {
            java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("standin.inventory", "stubs/server/standin/inventory"), path.substring(6));
            return java.nio.file.Files.exists(file) ? new String(java.nio.file.Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
        }
        return null;
    }

    /** An ad server call: checks the handshake, then answers mediation and getAd from the inventory or records a report. */
    static JSONObject adCall(String call, JSONObject request) throws Exception {
        JSONObject place = request.optJSONObject("adPlace");
        String unit = place == null ? null : place.optString("id");
        String key = request.optJSONObject("handshake") == null ? null : request.getJSONObject("handshake").optString("key");
        if (unit == null || key == null || !handshakes.contains(unit + " " + key)) {
            return new JSONObject().put("status", "ERROR").put("message", "Invalid handshake");
        }
        JSONObject answer = new JSONObject().put("status", "OK").put("handshake", new JSONObject().put("key", key).put("ttl", 60));
        String type = place.optString("type");
        switch (call) {
            case "mediation": {
                if (unit.startsWith("empty")) {
                    return answer.put("status", "EMPTY");
                }
                JSONArray commands = new JSONArray();
                if (type.equals("BANNER")) {
                    commands.put(new JSONObject().put("type", "getClientAd").put("adNetworkId", "admob").put("mediationToken", code(8)));
                    commands.put(new JSONObject().put("type", "getServerAd").put("adNetworkId", "belbelix").put("mediationToken", code(8)).put("requestData", "banner"));
                } else {
                    commands.put(showAd(unit, type));
                }
                return answer.put("refreshInterval", 30).put("commands", commands);
            }
            case "getAd":
                return answer.put("command", showAd(unit, type));
            case "impression":
            case "click":
            case "reportClientAd":
            case "videoCompleted":
                adReports.add(call + " " + unit);
                return answer;
            default:
                return new JSONObject().put("status", "ERROR").put("message", "Unknown call " + call);
        }
    }

    /** The inventory's creative for the kind of ad place, with the pixels of its impression and click; a "native-video" unit's native ad carries a VAST tag. */
    static JSONObject showAd(String unit, String type) throws Exception {
        java.nio.file.Path dir = java.nio.file.Paths.get(System.getProperty("standin.inventory", "stubs/server/standin/inventory"));
        JSONObject command = new JSONObject().put("type", "showAd").put("adNetworkId", "belbelix").put("mediationToken", code(8))
                .put("callbacks", new JSONObject()
                        .put("impressionUrls", new JSONArray().put("https://ads.belbelix.example/pixel?e=impression&unit=" + unit))
                        .put("clickUrls", new JSONArray().put("https://ads.belbelix.example/pixel?e=click&unit=" + unit)));
        switch (type) {
            case "VIDEO":
                return command.put("vast", new String(java.nio.file.Files.readAllBytes(dir.resolve("wrapper.xml")), StandardCharsets.UTF_8));
            case "NATIVE":
                JSONObject nativeData = new JSONObject(new String(java.nio.file.Files.readAllBytes(dir.resolve("native.json")), StandardCharsets.UTF_8));
                return command.put("nativeData", unit.startsWith("native-video") ? nativeData.put("vastTag", "https://ads.belbelix.example/vast/inline.xml") : nativeData);
            default:
                return command.put("html", new String(java.nio.file.Files.readAllBytes(dir.resolve("banner.html")), StandardCharsets.UTF_8));
        }
    }

    /** The survey network: its API under /v1/, and its survey pages, where taking and completing a survey open and credit an offer. */
    static Object survey(String host, String path, Map<String, String> p, String body) throws Exception {
        String sub1 = p.get("sub1");
        Map<String, String> member = panel.get(sub1);
        if (member == null && sub1 != null) {
            member = new LinkedHashMap<String, String>();
            panel.put(sub1, member);
        }
        if (host.equals("survey-network.example")) {
            java.util.regex.Matcher page = java.util.regex.Pattern.compile("/survey/(\\d+)(/complete)?").matcher(path);
            if (!page.matches() || member == null) {
                return "<html><body><h3>Survey network</h3></body></html>";
            }
            String[] survey = SURVEYS[Integer.parseInt(page.group(1))];
            String key = "offer." + page.group(1);
            JSONObject offer = member.containsKey(key) ? new JSONObject(member.get(key)) : new JSONObject()
                    .put("offerName", survey[0]).put("offerId", page.group(1)).put("clickId", code(10)).put("description", survey[1] + " minute survey")
                    .put("currencyAdjustment", survey[2].split(" ")[0]).put("hours", 0).put("clicked", System.currentTimeMillis());
            if (page.group(2) != null) {
                // each completion of the member gets the member's next number
                int credited = Integer.parseInt(member.containsKey("completions") ? member.get("completions") : "0") + 1;
                member.put("completions", String.valueOf(credited));
                offer.put("clickId", "").put("credited", credited);
            }
            offer.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).format(new java.util.Date()));
            member.put(key, offer.toString());
            return "<html><body><h3>" + survey[0] + "</h3><p>" + (page.group(2) != null ? "Completed." : "Survey started.") + "</p></body></html>";
        }
        String call = path.substring(path.lastIndexOf('/') + 1);
        switch (call) {
            case "surveys": {
                if (!member.containsKey("profile")) {
                    return new Object[]{404, new JSONObject().put("error", "no_profile")};
                }
                JSONArray surveys = new JSONArray();
                for (int i = 0; i < SURVEYS.length; i++) {
                    surveys.put(new JSONObject().put("name", SURVEYS[i][0]).put("minutes", Integer.parseInt(SURVEYS[i][1]))
                            .put("currency", SURVEYS[i][2]).put("clickURL", "http://survey-network.example/survey/" + i + "?sub1=" + sub1));
                }
                return surveys;
            }
            case "profile": {
                JSONObject profile = new JSONObject(body);
                String email = profile.optString("email");
                if (!email.matches(EMAIL)) {
                    return new Object[]{400, new JSONObject().put("error", "invalid_email")};
                }
                for (Map.Entry<String, Map<String, String>> other : panel.entrySet()) {
                    if (!other.getKey().equals(sub1) && other.getValue().containsKey("profile")
                            && email.equalsIgnoreCase(new JSONObject(other.getValue().get("profile")).optString("email"))) {
                        return new Object[]{409, new JSONObject().put("error", "email_exists")};
                    }
                }
                member.put("profile", profile.toString());
                return new Object[]{201, new JSONObject().put("created", true)};
            }
            case "resend":
                return member.containsKey("profile") ? new JSONObject().put("sent", true) : new Object[]{404, new JSONObject()};
            case "support": {
                JSONArray tickets = new JSONArray(member.containsKey("tickets") ? member.get("tickets") : "[]");
                member.put("tickets", tickets.put(new JSONObject(body)).toString());
                return new Object[]{201, new JSONObject().put("ticket", tickets.length())};
            }
            case "history":
            case "completed": {
                JSONArray offers = new JSONArray();
                JSONArray completed = new JSONArray();
                int since = p.get("since") == null || p.get("since").isEmpty() ? -1 : Integer.parseInt(p.get("since"));
                int last = since;
                for (Map.Entry<String, String> entry : member.entrySet()) {
                    if (entry.getKey().startsWith("offer.")) {
                        JSONObject offer = new JSONObject(entry.getValue());
                        offer.put("hours", (System.currentTimeMillis() - offer.getLong("clicked")) / 3600000 + offer.optInt("hoursBefore"));
                        offers.put(offer);
                        if (offer.has("credited") && offer.getInt("credited") > since) {
                            completed.put(new JSONObject().put("name", offer.getString("offerName")).put("currency", offer.getString("currencyAdjustment")));
                            last = Math.max(last, offer.getInt("credited"));
                        }
                    }
                }
                return call.equals("history") ? offers : new JSONObject().put("completed", completed).put("last", String.valueOf(last));
            }
            default:
                return null;
        }
    }

    static Object answer(String host, String path, Map<String, String> p, String body) throws Exception {
        String page = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".png")) {
            return png(path.hashCode());
        }
        if (host.equals("ads.belbelix.example")) {
            return adServer(path, p, body);
        }
        if (host.equals("ads.elrilor.example")) {
            return elrilor(path, p);
        }
        if (host.equals("config.obrorio.example")) {
            return obrorio(path, p);
        }
        if (host.equals("api.survey-network.example") || host.equals("survey-network.example")) {
            return survey(host, path, p, body);
        }
        if (host.equals("www.reddit.com")) {
            return listing(path.contains("/new/") ? "news" : "fun", p.get("after"), Integer.parseInt(p.get("limit")));
        }
        if (host.equals("forecast.weather.gov")) {
            return weather(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")));
        }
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
            case "scratch.php":
                return scratch(user, p);
            case "scinfo.php":
                return user == null ? reply.put("success", "0").put("message", "Unknown user.")
                        : reply.put("success", "1").put("message", Integer.parseInt(user.get("sc_points_balance")));
            case "bonus_sc.php":
                return bonusQuestion(user, p);
            case "bonus_sc_convert.php": {
                if (!signedIn(user, p.get("auth_code"))) {
                    return reply.put("success", "0").put("message", "Unknown user.");
                }
                int points = Integer.parseInt(user.get("sc_points_balance"));
                if (points == 0) {
                    return reply.put("success", "0").put("message", "You have no points to convert.");
                }
                java.math.BigDecimal money = new java.math.BigDecimal(points).divide(new java.math.BigDecimal(user.get("sc_exchange_rate")), 3, java.math.RoundingMode.DOWN);
                user.put("sc_points_balance", "0");
                user.put("points_now", new java.math.BigDecimal(user.get("points_now")).add(money).toPlainString());
                return reply.put("success", "1").put("money", money.toPlainString());
            }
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
            case "reportunlock.php":
                if (user != null && "true".equals(p.get("elg"))) {
                    earn(user, UNLOCK_EARNING);
                }
                // fall through: the unlock is counted like the other reports
            case "reportadviewed.php":
            case "reportadclicked.php":
            case "reportfeedview.php":
                if (user != null) {
                    String kind = p.containsKey("adtype") ? p.get("adtype") : p.containsKey("method") ? p.get("method") : p.get("type");
                    String key = page.replace(".php", "") + (kind == null || kind.isEmpty() ? "" : "." + kind);
                    user.put(key, String.valueOf(Integer.parseInt(user.containsKey(key) ? user.get(key) : "0") + 1));
                }
                return reply.put("success", user == null ? "0" : "1");
            default:
                return null;
        }
    }

    /** auth decides and remembers a card's outcome (once a day a card); win credits a won card once; view explains a loss. */
    static JSONObject scratch(Map<String, String> user, Map<String, String> p) throws Exception {
        JSONObject reply = new JSONObject().put("message", "0");
        if (!signedIn(user, p.get("auth_code"))) {
            return reply.put("message", "Unknown user.");
        }
        String amount = p.get("amount");
        String card = "scratch." + amount;
        String today = today();
        switch (String.valueOf(p.get("type"))) {
            case "auth":
                if (today.equals(user.get(card + ".date"))) {
                    return reply.put("message", "You have already played this card today.");
                }
                boolean win = random.nextDouble() < scratchOdds;
                user.put(card + ".date", today);
                user.put(card + ".outcome", win ? "win" : "loss");
                return reply.put("message", win ? "1" : "0");
            case "win":
                if (!"win".equals(user.get(card + ".outcome"))) {
                    return reply;
                }
                user.put(card + ".outcome", "paid");
                earn(user, amount);
                return reply.put("message", "1").put("code", code(8));
            case "view":
                return "loss".equals(user.get(card + ".outcome"))
                        ? reply.put("message", "1").put("details", "No three pictures matched on this " + amount + " card. Try another card tomorrow.")
                        : reply;
            default:
                return reply.put("message", "Unknown request.");
        }
    }

    /** Today's date as the app shows it in its histories. */
    static String today() {
        return new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date());
    }

    /** Adds to the balance and to today's entry of the rewards history (newest first). */
    static void earn(Map<String, String> user, String amount) throws Exception {
        java.math.BigDecimal earned = new java.math.BigDecimal(amount);
        user.put("points_now", new java.math.BigDecimal(user.get("points_now")).add(earned).toPlainString());
        String today = today();
        JSONArray old = new JSONArray(user.get("rewards_history"));
        JSONArray history = new JSONArray();
        int from = 0;
        if (old.length() > 0 && today.equals(old.getJSONObject(0).getString("date"))) {
            earned = earned.add(new java.math.BigDecimal(old.getJSONObject(0).getString("amount").substring(1)));
            from = 1;
        }
        history.put(new JSONObject().put("date", today).put("amount", "$" + earned.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
        for (int i = from; i < old.length(); i++) {
            history.put(old.get(i));
        }
        user.put("rewards_history", history.toString());
    }

    /** A page of the feed kept in feed.json: up to limit posts after the given post id, and the next cursor. */
    static JSONObject listing(String feed, String after, int limit) throws Exception {
        String file = System.getProperty("standin.feed", "stubs/server/standin/feed.json");
        JSONArray posts = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), StandardCharsets.UTF_8)).getJSONArray(feed);
        int start = 0;
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("id").equals(after)) {
                start = i + 1;
            }
        }
        JSONArray children = new JSONArray();
        int end = Math.min(posts.length(), start + limit);
        for (int i = start; i < end; i++) {
            children.put(new JSONObject().put("kind", "t3").put("data", posts.getJSONObject(i)));
        }
        Object next = end < posts.length() ? posts.getJSONObject(end - 1).getString("id") : JSONObject.NULL;
        return new JSONObject().put("data", new JSONObject().put("after", next).put("children", children));
    }

    /** The DWML forecast of the nearest place in WEATHER. */
    static String weather(double lat, double lon) {
        // Any latitude and longitude get the nearest of the three WEATHER places, however far away
        // they are, whereas forecast.weather.gov forecasts for the point asked.
        Object[] best = WEATHER[0];
        for (Object[] place : WEATHER) {
            if (Math.hypot(lat - (Double) place[0], lon - (Double) place[1]) < Math.hypot(lat - (Double) best[0], lon - (Double) best[1])) {
                best = place;
            }
        }
        // Only the place name, current temperature and weather summary are given. The
        // forecast.weather.gov DWML document also carries time layouts and the multi-day forecast
        // values.
        return "<?xml version=\"1.0\"?><dwml><data type=\"forecast\"><location><description>" + best[2]
                + "</description></location></data><data type=\"current observations\"><location><description>" + best[2]
                + "</description></location><parameters><temperature><value>" + best[3]
                + "</value></temperature><weather><weather-conditions weather-summary=\"" + best[4]
                + "\"/></weather></parameters></data></dwml>";
    }

    /** Scores the answer to the current question and serves the next one; after the last, starts over (success 2). */
    static JSONObject bonusQuestion(Map<String, String> user, Map<String, String> p) throws Exception {
        JSONObject reply = new JSONObject();
        if (!signedIn(user, p.get("auth_code"))) {
            return reply.put("success", 0).put("message", "Unknown user.");
        }
        int number = Integer.parseInt(p.get("question"));
        int points = Integer.parseInt(user.get("sc_points_balance"));
        String message = "Thanks for your answer.";
        if (number >= 1 && number <= QUESTIONS.length) {
            String[] q = QUESTIONS[number - 1];
            if (q[6].isEmpty() || q[6].equals(p.get("response"))) {
                points += Integer.parseInt(q[7]);
                message = "You earned " + q[7] + " points.";
            } else {
                message = "Wrong answer.";
            }
        }
        user.put("sc_points_balance", String.valueOf(points));
        int next = number + 1;
        boolean reset = next > QUESTIONS.length;
        String[] q = QUESTIONS[reset ? 0 : next - 1];
        JSONObject question = new JSONObject().put("question", q[0]).put("qt", q[1]).put("choice_a", q[2]).put("choice_b", q[3])
                .put("choice_c", q[4]).put("choice_d", q[5]).put("number", reset ? 1 : next);
        return reply.put("success", reset ? 2 : 1).put("message", message).put("balance", points).put("question", question);
    }

    /** A small solid-colour PNG, its colour from the seed: the stand-in ad banners. */
    static byte[] png(int seed) throws Exception {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (seed >> 16);
                raw[i++] = (byte) (seed >> 8);
                raw[i++] = (byte) seed;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.io.ByteArrayOutputStream header = new java.io.ByteArrayOutputStream();
        new java.io.DataOutputStream(header).writeInt(size);
        new java.io.DataOutputStream(header).writeInt(size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        java.io.ByteArrayOutputStream idat = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", idat.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(java.io.DataOutputStream out, String type, byte[] body) throws Exception {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.writeInt((int) crc.getValue());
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
        JSONArray history = new JSONArray().put(new JSONObject().put("date", today())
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
