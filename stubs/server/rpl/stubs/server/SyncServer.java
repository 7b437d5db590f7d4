/*
 * Stand-in for the sync server (and the CSCS card service) the app talks to, which cannot be had
 * here. JDK HttpServer + Gson on 127.0.0.1. It answers the endpoints the app calls from the JSON
 * data file beside it (stubs/server/data.json) and from what it has been sent: swipes uploaded,
 * cards cancelled. The server "conversation" endpoints, by which a real server commands the card
 * through the app, answer an empty command list, so the app reads the card itself.
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=rpl.stubs.server.SyncServer -Dport=8080
 */
package rpl.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

public class SyncServer {
    public static final String DATA = "stubs/server/data.json";
    static final String SYNC = "/sync/serviceApi";
    static final String CSCS = "/cscs/RPL.SmartCard.Service.ManagementService_JSON.svc";

    private final HttpServer http;
    private final JsonObject data;
    /** The base URL a person types on the configure screen. */
    public final String url;
    /** Every swipe uploaded to swipe/uploadswipe, in order. */
    public final List<JsonObject> uploads = new ArrayList<JsonObject>();

    public SyncServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        SyncServer server = new SyncServer(Integer.getInteger("port", 8080), args.length > 0 ? args[0] : DATA);
        System.out.println("Sync server stand-in at " + server.url);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] in = readAll(exchange.getRequestBody());
        JsonObject body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement answer;
        synchronized (this) {
            answer = answer(path, body);
        }
        byte[] out = (answer == null ? "{\"error\":\"unknown path\"}" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject body) {
        if (path.equals("/uploads")) {
            JsonObject count = new JsonObject();
            count.addProperty("count", uploads.size());
            return count;
        }
        if (path.startsWith(CSCS)) {
            switch (path.substring(CSCS.length())) {
                case "/doheartbeat": return heartbeat();
                case "/cardinserted":
                case "/processcommandlistresponse": return new JsonArray();
                default: return null;
            }
        }
        if (!path.startsWith(SYNC)) {
            return null;
        }
        switch (path.substring(SYNC.length())) {
            case "/general/getappconfig": return config(text(body, "ConfigCode"));
            case "/general/doheartbeat": return heartbeat();
            case "/card/getcardatrdata": return data.get("ATRs");
            case "/data/listdenyreasons": return denyReasons(text(body, "LastUpdated"));
            case "/card/getcarddatabyqr": return cardData(find("QRCode", text(body, "QRCode")), bool(body, "IncludePhoto"));
            case "/card/getlatestcarddatabycardnumber": return cardData(find("SkillSafeNo", text(body, "CardNumber")), bool(body, "IncludePhoto"));
            case "/card/getvisitorpass": return visitorPass(text(body, "QRCode"));
            case "/general/getsupervisordata": return supervisorData(hex(Base64.getMimeDecoder().decode(text(body, "SerialNumber").trim())));
            case "/card/cardinserted":
            case "/card/processresponse": return new JsonArray();
            case "/card/cancelcard": return cancelCard(text(body, "serialNo"));
            case "/card/iscardknown": return new com.google.gson.JsonPrimitive(find("SerialNumber", text(body, "SerialNumber")) != null);
            case "/data/manuallookup": return manualLookup(body);
            case "/swipe/canswipecard": return canSwipe(find("SerialNumber", text(body, "SerialNumber")));
            case "/swipe/uploadswipe": return uploadSwipe(body);
            case "/swipe/uploadcscscompetences": return JsonNull.INSTANCE;
            default: return null;
        }
    }

    private JsonElement config(String code) {
        JsonObject config = data.getAsJsonObject("Config").getAsJsonObject(code);
        if (config == null) {
            return JsonNull.INSTANCE;
        }
        config = config.deepCopy();
        config.addProperty("SyncServiceURL", url + SYNC);
        config.addProperty("CSCSURL", url + "/cscs");
        return config;
    }

    private static JsonObject heartbeat() {
        JsonObject up = new JsonObject();
        up.addProperty("ServiceIsUp", true);
        up.add("NodeURLs", new JsonArray());
        return up;
    }

    /** The whole list when any reason changed after the time sent ("yyyy-MM-dd HH:mm:ss"), else null. */
    private JsonElement denyReasons(String since) {
        JsonArray reasons = data.getAsJsonArray("DenyReasons");
        for (JsonElement r : reasons) {
            if (text(r.getAsJsonObject(), "LastUpdated").compareTo(since) > 0) {
                JsonObject answer = new JsonObject();
                answer.add("DenyReasons", reasons);
                return answer;
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement c : data.getAsJsonArray("Cards")) {
            if (!value.isEmpty() && value.equalsIgnoreCase(text(c.getAsJsonObject(), field))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card in its own text formats: tagged card text and gzipped, Base64 competence text. */
    private JsonElement cardData(JsonObject card, boolean includePhoto) {
        if (card == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("SerialNumber", text(card, "SerialNumber"));
        String[] own = {"SkillSafeNo", "Firstname", "Surname"};
        StringBuilder tagged = tags(card, own);
        JsonObject cscs = card.getAsJsonObject("CSCS");
        StringBuilder comps = new StringBuilder();
        if (cscs == null) {
            tagged.append(tags(card, "IssueNumber", "CardType", "CanSwipeCards", "ExpiryDate", "LastUpdated",
                    "CancelledDate", "SuspendedDate", "SuspendedReason", "Sponsor", "JobRoles"));
            for (JsonElement c : card.getAsJsonArray("Competences")) {
                comps.append("<Competence>").append(tags(c.getAsJsonObject(), "Alias", "Name", "ExpiryDate", "Group",
                        "SiteCode", "SiteName", "GroupOrder", "SortOrder"));
            }
            for (JsonElement r : card.getAsJsonArray("Restrictions")) {
                comps.append("<Restriction>").append(tags(r.getAsJsonObject(), "Name", "FromDate", "UntilDate"));
            }
            answer.addProperty("CardType", text(card, "CardType"));
        } else {
            // A CSCS card: the tagged text is the CSCS card's, the rest goes "~~"-separated.
            tagged.append(tags(cscs, "Colour", "Title", "Top", "Bottom", "Foil", "CSCSExpiryDate"));
            StringBuilder sk = new StringBuilder();
            for (String f : new String[] {"IssueNumber", "CardType", "ExpiryDate", "LastUpdated", "CancelledDate",
                    "SuspendedDate", "SuspendedReason", "CanSwipeCards", "Sponsor", "JobRoles"}) {
                sk.append(sk.length() == 0 ? "" : "~~").append(text(card, f));
            }
            comps.append("<C>");
            String sep = "";
            for (JsonElement c : card.getAsJsonArray("Competences")) {
                JsonObject comp = c.getAsJsonObject();
                comps.append(sep).append(text(comp, "Alias")).append("~~").append(text(comp, "ExpiryDate")).append("~~").append(text(comp, "SiteCode"));
                sep = "||";
            }
            comps.append("<W>");
            sep = "";
            for (JsonElement r : card.getAsJsonArray("Restrictions")) {
                JsonObject res = r.getAsJsonObject();
                comps.append(sep).append(text(res, "Name")).append("~~").append(text(res, "FromDate")).append("~~").append(text(res, "UntilDate"));
                sep = "||";
            }
            answer.addProperty("CSCSCardData", sk.toString());
            answer.addProperty("CardType", text(card, "CardType"));
        }
        answer.addProperty("CardData", tagged.toString());
        answer.addProperty("CompetenceData", gzipBase64(comps.toString()));
        if (includePhoto && card.has("Photo")) {
            answer.addProperty("Photo", text(card, "Photo"));
        }
        return answer;
    }

    private JsonElement visitorPass(String code) {
        for (JsonElement p : data.getAsJsonArray("VisitorPasses")) {
            if (text(p.getAsJsonObject(), "QRCode").equalsIgnoreCase(code)) {
                return p;
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement supervisorData(String serial) {
        JsonObject card = find("SerialNumber", serial);
        if (card == null || !card.has("Supervisor")) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = card.getAsJsonObject("Supervisor").deepCopy();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        answer.addProperty("SupervisorDataLastDownloaded", format.format(new Date()));
        return answer;
    }

    private JsonElement cancelCard(String serial) {
        JsonObject card = find("SerialNumber", serial);
        if (card != null) {
            card.addProperty("CancelledDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("CardCancelled", card != null);
        return answer;
    }

    private JsonElement manualLookup(JsonObject query) {
        String surname = text(query, "Surname");
        String initial = text(query, "Initial");
        int number = query.has("SentinelNo") ? query.get("SentinelNo").getAsInt() : 0;
        String dob = text(query, "DOB");
        JsonArray found = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("Cards")) {
            JsonObject card = c.getAsJsonObject();
            if (text(card, "Surname").equalsIgnoreCase(surname)
                    && text(card, "Firstname").toUpperCase().startsWith(initial.toUpperCase())
                    && (number == 0 || text(card, "SkillSafeNo").equals(String.valueOf(number)))
                    && (dob.isEmpty() || text(card, "DateOfBirth").equals(dob))) {
                JsonObject result = new JsonObject();
                result.addProperty("Name", text(card, "Firstname") + " " + text(card, "Surname"));
                result.addProperty("CanSwipe", refusal(card) == null ? 1 : 0);
                result.addProperty("Photo", text(card, "Photo"));
                result.addProperty("QRCode", text(card, "QRCode"));
                result.addProperty("SentinelNumber", text(card, "SkillSafeNo"));
                found.add(result);
            }
        }
        return found;
    }

    /** Why the card may not be swiped, in the texts the app knows, or null when it may. */
    static String refusal(JsonObject card) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!text(card, "CancelledDate").isEmpty()) {
            return "Card Cancelled";
        }
        if (text(card, "ExpiryDate").compareTo(today) < 0) {
            return "Card Expired";
        }
        if (!text(card, "SuspendedDate").isEmpty()) {
            return "Person Suspended";
        }
        if (text(card, "Sponsor").isEmpty()) {
            return "No Sponsor";
        }
        return null;
    }

    private JsonElement canSwipe(JsonObject card) {
        JsonObject answer = new JsonObject();
        String refusal = card == null ? "Card not known" : refusal(card);
        answer.addProperty("Result", refusal == null);
        answer.addProperty("ErrorInfo", refusal == null ? "" : refusal);
        answer.addProperty("SentinelNumber", card == null ? 0 : Integer.parseInt(text(card, "SkillSafeNo")));
        return answer;
    }

    private JsonElement uploadSwipe(JsonObject swipe) {
        uploads.add(swipe);
        JsonObject answer = new JsonObject();
        String refusal = null;
        if (text(swipe, "SwipeEvent").endsWith("Award Competence") && !text(swipe, "SerialNumber").isEmpty()) {
            JsonObject card = find("SerialNumber", text(swipe, "SerialNumber"));
            refusal = card == null ? "Card not known" : refusal(card);
            String alias = awardableAlias(text(swipe, "CompetenceID"));
            if (refusal == null && alias == null) {
                refusal = "Competence not known";
            }
            for (JsonElement c : refusal == null ? card.getAsJsonArray("Competences") : new JsonArray()) {
                if (text(c.getAsJsonObject(), "Alias").equals(alias)) {
                    refusal = "Competence already held";
                }
            }
        }
        answer.addProperty("Result", refusal == null);
        answer.addProperty("ErrorInfo", refusal == null ? "" : refusal);
        return answer;
    }

    /** The alias of a competence a supervisor may award, or null. */
    private String awardableAlias(String competenceId) {
        for (JsonElement c : data.getAsJsonArray("Cards")) {
            JsonObject supervisor = c.getAsJsonObject().getAsJsonObject("Supervisor");
            for (JsonElement a : supervisor == null ? new JsonArray() : supervisor.getAsJsonArray("AwardableComps")) {
                if (text(a.getAsJsonObject(), "CompetenceID").equals(competenceId)) {
                    return text(a.getAsJsonObject(), "Alias");
                }
            }
        }
        return null;
    }

    private static StringBuilder tags(JsonObject from, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append('<').append(name).append('>').append(text(from, name)).append("</>");
        }
        return text;
    }

    static String text(JsonObject from, String name) {
        JsonElement e = from.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject from, String name) {
        return from.has(name) && from.get(name).getAsBoolean();
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String gzipBase64(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
