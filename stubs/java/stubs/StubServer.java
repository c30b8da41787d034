/*
 * Part of stubs/: a local stand-in for the site's server, for running and testing the app on this
 * machine. Not app code.
 *
 * StubServer is a small HTTPS server (JDK com.sun.net.httpserver) bound to the loopback address.
 * Besides the JSON API it serves pages of the site's web part under vosnet/ from stubs/data/web/.
 * It answers the paths the app's VosApi builds, {base}vosAPI/{site}/{path} with any site name,
 * using the methods the app really sends (HttpClient.sendPostWithContentType sends a GET), and
 * reads and writes the JSON field names of the app's request and response classes. Data comes
 * from stubs/data/ (DataStore); job search is JobSearch. Bodies the app looks into for errors are
 * sent with HTTP 200, as the app reads bodies only on 200 or 503. Paths that need a signed-in
 * user answer 401 when the Authorization header is missing or names no open session.
 *
 * Start: StubServer.main (port from the first argument or -Dstubs.port, default 8443; data folder
 * -Dstubs.data, default stubs/data; key store -Dstubs.keystore, default stubs/keystore.jks,
 * password changeit), or StubServer.start(port) from a test.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int DEFAULT_PORT = 8443;
    private static final char[] KEY_PASSWORD = "changeit".toCharArray();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final DataStore store;
    private final JobSearch jobSearch;
    private final Path webRoot;

    private StubServer(int port) throws Exception {
        Path dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath();
        store = new DataStore(dataDir);
        webRoot = dataDir.resolve("web").normalize();
        jobSearch = new JobSearch(store);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "stubs/keystore.jks"))) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on localhost; port 0 picks a free port (see getPort). */
    public static StubServer start(int port) throws Exception {
        initJdkTls();
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    /**
     * The JDK's TLS server reads its elliptic-curve groups once, from the first provider that has
     * "EC" parameters. Under Robolectric that is Conscrypt, which the JDK cannot use, and every
     * handshake then fails. So those groups are read here with only the JDK's own providers in place.
     */
    private static void initJdkTls() throws Exception {
        List<Provider> removed = new ArrayList<>();
        Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            String name = p.getClass().getName();
            if (!name.startsWith("sun.") && !name.startsWith("com.sun.") && !name.startsWith("jdk.")) {
                removed.add(p);
                Security.removeProvider(p.getName());
            }
        }
        try {
            Class.forName("sun.security.ssl.NamedGroup", true, null);
            Class.forName("sun.security.ssl.SSLSessionImpl", true, null);
        } finally {
            for (Provider p : removed) {
                for (int i = 0; i < providers.length; i++) {
                    if (providers[i] == p) {
                        Security.insertProviderAt(p, i + 1);
                    }
                }
            }
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The configuration POST configuration serves; a test may set keys (AppMaintenance, kSmessage) before the app asks. */
    public JsonObject configuration() {
        return store.configuration;
    }

    /** Ends every open session, as the site does when sessions expire: calls with an old sid then get 401. */
    public void endSessions() {
        store.sessions.clear();
    }

    /** An account's profile: the facts jobs/verify-ind reports and PUT jobs/geo-input or salary-input fills. */
    public JsonObject profileOf(String userName) {
        JsonObject account = store.findAccount(userName);
        if (!account.has("Profile")) {
            account.add("Profile", new JsonObject());
        }
        return account.getAsJsonObject("Profile");
    }

    /** The registrations POST Registration/Quick stored, oldest first. */
    public List<JsonObject> registrations() {
        return store.registrations;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", DEFAULT_PORT);
        StubServer s = start(port);
        System.out.println("Stub server for the app listening on https://localhost:" + s.getPort() + "/vosAPI/<site>/");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------
    // Plumbing

    /** A reply: status code and body (may be empty). */
    private static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Thrown where a path needs a signed-in user and the request has none. */
    private static final class Unauthorized extends RuntimeException {
    }

    /** One request, as the routes see it. */
    private static final class Call {
        String method;
        List<String> p = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        String body = "";
        String location;
        DataStore.Session session;

        String seg(int i) {
            return i < p.size() ? p.get(i) : "";
        }

        String lower(int i) {
            return seg(i).toLowerCase(Locale.US);
        }

        JsonObject obj() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                    e = e.getAsJsonArray().get(0);
                }
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException ex) {
                return new JsonObject();
            }
        }

        boolean is(String m) {
            return method.equalsIgnoreCase(m);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) {
                    c.p.add(s);
                }
            }
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    c.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8).toLowerCase(Locale.US),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                c.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            c.location = ex.getRequestHeaders().getFirst("Location");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            c.session = auth == null ? null : store.sessions.get(auth.trim());
            // Pages of the web part: anything before "vosnet" (a service mode's path, the site) is passed over.
            for (int web = 0; web < c.p.size(); web++) {
                if ("vosnet".equalsIgnoreCase(c.p.get(web))) {
                    page(ex, c.p.subList(web + 1, c.p.size()), c.query.get("strsid"));
                    return;
                }
            }
            // Anything before "vosAPI" (a base URL with a path) is passed over; the site segment follows it.
            int api = 0;
            while (api < c.p.size() && !"vosapi".equalsIgnoreCase(c.p.get(api))) {
                api++;
            }
            if (c.p.size() < api + 3) {
                reply = new Reply(404, "");
            } else {
                c.p = new ArrayList<>(c.p.subList(api + 2, c.p.size()));
                synchronized (store) {
                    reply = route(c);
                }
            }
        } catch (Unauthorized u) {
            reply = new Reply(401, "Unauthorized access");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /**
     * GET vosnet/{path}: a page of the site's web part, from stubs/data/web/{path} in lower case (the
     * site's paths ignore case). The pass-through page opens only for an open session's strSID.
     */
    private void page(HttpExchange ex, List<String> path, String sid) throws IOException {
        Path file = webRoot.resolve(String.join("/", path).toLowerCase(Locale.US)).normalize();
        boolean refused = file.endsWith("mobilepassthrough.aspx") && (sid == null || !store.sessions.containsKey(sid));
        boolean found = !refused && file.startsWith(webRoot) && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        String name = file.getFileName() == null ? "" : file.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".css") ? "text/css"
                : name.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : refused ? 401 : 404, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /** 200 with a JSON body; while the configuration says AppMaintenance, objects carry it. */
    private Reply ok(JsonElement body) {
        if (body.isJsonObject() && Json.bool(store.configuration, "AppMaintenance")) {
            body.getAsJsonObject().addProperty("AppMaintenance", true);
            body.getAsJsonObject().addProperty("Message", Json.str(store.configuration, "Message"));
        }
        return new Reply(200, body.toString());
    }

    private static Reply status(int code) {
        return new Reply(code, "");
    }

    /** The signed-in, non-guest user of the call, or 401. */
    private static DataStore.Session user(Call c) {
        if (c.session == null || c.session.isGuest()) {
            throw new Unauthorized();
        }
        return c.session;
    }

    private DataStore.UserData data(Call c) {
        return store.user(user(c).userName());
    }

    /** Saved and recently viewed jobs and searches: a guest session keeps its own for as long as the session lasts. */
    private DataStore.UserData savedLists(Call c) {
        return c.session != null && c.session.isGuest() ? store.user("guest " + c.session.sid) : data(c);
    }

    private static JsonObject result(int errorId, String errorMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorID", errorId);
        o.addProperty("ErrorMessage", errorMessage);
        o.addProperty("Message", "");
        o.addProperty("AppMaintenance", false);
        return o;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routes

    private Reply route(Call c) {
        switch (c.lower(0)) {
            case "configuration":
                return c.is("POST") || c.is("GET") ? ok(store.configuration.deepCopy()) : status(405);
            case "authentication":
                return authentication(c);
            case "feedback":
                return feedback(c);
            case "jobs":
                return jobs(c);
            case "offices":
                return offices(c);
            case "registration":
                return registration(c);
            case "employer":
                return employerPosts(c);
            case "communications":
                return "messages".equals(c.lower(1)) ? messages(c) : coverLetters(c);
            case "individual":
                return individual(c);
            case "data":
                return referenceData(c);
            case "scancard":
                return scanCard(c);
            case "terminals":
                return terminals(c);
            case "application":
            case "job":
                return sosa(c);
            default:
                return status(404);
        }
    }

    /** POST signs in (empty user and password = guest); DELETE signs out. */
    private Reply authentication(Call c) {
        if (c.is("DELETE")) {
            if (c.session == null) {
                throw new Unauthorized();
            }
            store.sessions.remove(c.session.sid);
            return status(200);
        }
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject req = c.obj();
        String userName = Json.str(req, "UserName").trim();
        String password = Json.str(req, "Password");
        JsonObject out = new JsonObject();
        JsonArray messages = new JsonArray();
        DataStore.Session session = null;
        if (userName.isEmpty() && password.isEmpty()) {
            session = store.openSession(null);
            out.addProperty("UserType", "");
        } else {
            JsonObject account = store.findAccount(userName);
            // The phrases are those the app's LoginResponse.determineAuthId looks for.
            if (account == null) {
                messages.add("Login not found");
            } else if (Json.bool(account, "LockedOut")) {
                messages.add("Locked out user");
            } else if (!Json.str(account, "Password").equals(password)) {
                messages.add("Password does not match");
            } else if (Json.bool(account, "PasswordExpired")) {
                messages.add("Password expired");
            } else {
                session = store.openSession(account);
                out.addProperty("UserType", Json.str(account, "UserType"));
                out.addProperty("ScanCardId", Json.str(account, "ScanCardId"));
                out.addProperty("Guid", Json.str(account, "Guid"));
                out.addProperty("SignInNoticeText", Json.str(account, "SignInNoticeText"));
            }
        }
        out.addProperty("Status", session != null);
        out.addProperty("Sid", session != null ? session.sid : "");
        out.addProperty("DumpUser", false);
        out.add("Messages", messages);
        out.addProperty("Message", messages.size() > 0 ? messages.get(0).getAsString() : "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    private Reply feedback(Call c) {
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject f = c.obj();
        if (Json.str(f, "Comment").trim().isEmpty()) {
            return status(400);
        }
        f.addProperty("UserName", c.session != null ? c.session.userName() : "");
        f.addProperty("Received", LocalDate.now().toString());
        store.feedback.add(f);
        JsonObject out = new JsonObject();
        out.addProperty("Status", true);
        return ok(out);
    }

    // ---- jobs

    private Reply jobs(Call c) {
        String second = c.lower(1);
        int size = c.p.size();
        if (size == 1) {
            return c.is("POST") || c.is("GET") ? search(c) : status(405);
        }
        switch (second) {
            case "since-last-search":
                return sinceLastSearch(c);
            case "favorites":
            case "recent-jobs":
                return savedJobs(c, "favorites".equals(second) ? savedLists(c).favorites : savedLists(c).recent);
            case "previous-searches": {
                JsonArray out = new JsonArray();
                // a guest session's list stays empty: search() keeps no guest searches
                List<JsonObject> searches = savedLists(c).searches;
                for (int i = searches.size() - 1; i >= 0; i--) {
                    out.add(searches.get(i));
                }
                return ok(out);
            }
            case "post-monitoring":
                return postMonitoring(c);
            case "verify-ind":
            case "match-search":
            case "crowd-search":
            case "ladder-search":
                return profileFlags(c);
            case "geo-input":
            case "salary-input":
                return profileInput(c, second);
            case "vos":
                if ("employer".equals(c.lower(3))) {
                    return employerResearch(c);
                }
                if ("application".equals(c.lower(3)) && !c.is("PUT")) {
                    return c.is("POST") ? submitApplication(c) : applicationDetails(c);
                }
                break;
            default:
                break;
        }
        if (size == 3 && c.is("GET")) {
            JsonObject job = store.findJob(c.seg(1), c.seg(2));
            if (job == null) {
                return status(404);
            }
            JsonObject out = job.deepCopy();
            out.addProperty("AppMaintenance", false);
            out.addProperty("Message", "");
            return ok(out);
        }
        if (size == 4 && "application".equals(c.lower(3)) && c.is("PUT")) {
            JsonObject job = store.findJob(c.seg(1), c.seg(2));
            if (job == null) {
                return status(404);
            }
            if (findApplication(data(c), job, 0) == null) {
                recordApplication(data(c), job, 0);
            }
            return status(200);
        }
        return status(404);
    }

    private Reply search(Call c) {
        JsonObject req = c.obj();
        JsonArray found = jobSearch.search(req, c.location);
        // A signed-in user's own searches are kept for "previous searches"; the launch search is not.
        if (c.session != null && !c.session.isGuest() && c.is("POST")
                && !"LaunchSearch".equals(Json.str(req, "DebugData"))) {
            JsonObject saved = req.deepCopy();
            if (saved.has("SOCGroupList")) {
                saved.add("SocGroupList", saved.remove("SOCGroupList"));
            }
            saved.remove("DebugData");
            List<JsonObject> searches = store.user(c.session.userName()).searches;
            searches.removeIf(s -> sameCriteria(s, saved));
            searches.add(saved);
        }
        return ok(found);
    }

    private static boolean sameCriteria(JsonObject a, JsonObject b) {
        for (String key : new String[]{"Keywords", "State", "City", "County", "Zip", "Radius", "AndOrExact",
                "SearchFields", "SocGroupList", "OnetCodeList", "SalaryRange", "JobTime", "JobType"}) {
            if (!Json.str(a, key).equalsIgnoreCase(Json.str(b, key))) {
                return false;
            }
        }
        return true;
    }

    /** Body: a JSON array of searches; reply: the number of jobs each finds, in order. */
    private Reply sinceLastSearch(Call c) {
        if (!c.is("POST")) {
            return status(405);
        }
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(c.body).getAsJsonArray()) {
                out.add(jobSearch.search(e.getAsJsonObject(), c.location).size());
            }
        } catch (RuntimeException e) {
            return status(400);
        }
        return ok(out);
    }

    /** GET lists; POST/DELETE on {source}/{id} adds or removes one job. */
    private Reply savedJobs(Call c, Map<String, JsonObject> saved) {
        if (c.p.size() == 2) {
            if (!c.is("GET")) {
                return status(405);
            }
            JsonArray out = new JsonArray();
            List<JsonObject> list = new ArrayList<>(saved.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject entry = list.get(i);
                JsonObject job = store.findJob(Json.str(entry, "Source"), Json.str(entry, "Id"));
                out.add(job != null ? job.deepCopy() : entry.deepCopy());
            }
            return ok(out);
        }
        if (c.p.size() != 4) {
            return status(404);
        }
        String key = c.lower(2) + "/" + c.seg(3);
        if (c.is("DELETE")) {
            saved.remove(key);
            return status(200);
        }
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject job = store.findJob(c.seg(2), c.seg(3));
        if (job == null) {
            return status(404);
        }
        JsonObject entry = job.deepCopy();
        entry.addProperty("SavedDate", LocalDate.now().toString());
        saved.remove(key);
        saved.put(key, entry);
        return status(200);
    }

    /** Favourites whose job closed or went away ("removed") or changed since saved ("modified"). */
    private Reply postMonitoring(Call c) {
        JsonArray events = new JsonArray();
        for (JsonObject entry : savedLists(c).favorites.values()) {
            JsonObject job = store.findJob(Json.str(entry, "Source"), Json.str(entry, "Id"));
            String status = null;
            if (job == null || JobSearch.isClosed(job)) {
                status = "removed";
            } else {
                LocalDate changed = JobSearch.parseDate(Json.str(job, "ModifiedDate"));
                LocalDate savedOn = JobSearch.parseDate(Json.str(entry, "SavedDate"));
                if (changed != null && savedOn != null && !changed.isBefore(savedOn)) {
                    status = "modified";
                }
            }
            if (status != null) {
                JsonObject e = new JsonObject();
                e.addProperty("Id", Json.str(entry, "Id"));
                e.addProperty("Source", Json.str(entry, "Source"));
                e.addProperty("Title", Json.str(entry, "JobTitle"));
                e.addProperty("Status", status);
                e.addProperty("Type", "favorite");
                events.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("Events", events);
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", "");
        return ok(out);
    }

    /** Which profile facts the user has, read from the account's Profile. */
    private Reply profileFlags(Call c) {
        JsonObject profile = profile(user(c));
        JsonObject out = new JsonObject();
        out.addProperty("HasJobLooking", !Json.str(profile, "JobLooking").isEmpty());
        out.addProperty("HasOnetCode", !Json.str(profile, "OnetCode").isEmpty());
        out.addProperty("HasEduLevel", !Json.str(profile, "EduLevel").isEmpty());
        out.addProperty("HasSalaryRange", !Json.str(profile, "SalaryRange").isEmpty());
        out.addProperty("HasZip", !Json.str(profile, "ZipCode").isEmpty());
        out.addProperty("HasGeoCode", store.findPlaceByZip(Json.str(profile, "ZipCode")) != null);
        out.addProperty("HasIndEmployerHistory", Json.arr(profile, "EmployerHistory").size() > 0);
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", "");
        return ok(out);
    }

    private static JsonObject profile(DataStore.Session s) {
        if (!s.account.has("Profile")) {
            s.account.add("Profile", new JsonObject());
        }
        return s.account.getAsJsonObject("Profile");
    }

    /** PUT {"ZipCode":..} or {"SalaryRange":..} into the user's profile. */
    private Reply profileInput(Call c, String which) {
        if (!c.is("PUT")) {
            return status(405);
        }
        JsonObject profile = profile(user(c));
        String key = "geo-input".equals(which) ? "ZipCode" : "SalaryRange";
        String value = Json.str(c.obj(), key).trim();
        if (value.isEmpty()) {
            return status(400);
        }
        profile.addProperty(key, value);
        return status(200);
    }

    /**
     * The employer of job {id} (or employer {id}) and, as EmpJobList, the open jobs of similar
     * employers: other employers with jobs in an occupation group (the O*NET code's first two
     * digits) of this employer's jobs.
     */
    private Reply employerResearch(Call c) {
        JsonObject job = store.findJob(null, c.seg(2));
        String empId = job != null ? Json.str(job, "EmpID") : c.seg(2);
        JsonObject employer = store.findEmployer(empId);
        JsonObject out = employer != null ? employer.deepCopy() : new JsonObject();
        Set<String> groups = new HashSet<>();
        for (JsonObject j : store.jobs) {
            if (!empId.isEmpty() && empId.equals(Json.str(j, "EmpID")) && Json.str(j, "OnetCode").length() >= 2) {
                groups.add(Json.str(j, "OnetCode").substring(0, 2));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject j : store.jobs) {
            if (!empId.equals(Json.str(j, "EmpID")) && !JobSearch.isClosed(j) && Json.str(j, "OnetCode").length() >= 2
                    && groups.contains(Json.str(j, "OnetCode").substring(0, 2))) {
                list.add(j.deepCopy());
            }
        }
        out.add("EmpJobList", list);
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", employer == null ? "No employer information was found." : "");
        return ok(out);
    }

    private JsonArray applyOptions(JsonObject job, DataStore.UserData user) {
        JsonArray options = Json.arr(job, "AllowedApplyOptions").deepCopy();
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            JsonObject applied = findApplication(user, job, (int) Json.num(o, "ID", 0));
            o.addProperty("AlreadyApplied", applied != null);
            o.addProperty("AppliedDate", applied != null ? Json.str(applied, "AppliedDate") : "");
        }
        return options;
    }

    private static JsonObject findApplication(DataStore.UserData user, JsonObject job, int optionId) {
        for (JsonObject a : user.applications) {
            if (Json.str(a, "JobId").equals(Json.str(job, "Id")) && Json.str(a, "Source").equalsIgnoreCase(Json.str(job, "Source"))
                    && (int) Json.num(a, "ApplyOptionID", 0) == optionId) {
                return a;
            }
        }
        return null;
    }

    private JsonObject recordApplication(DataStore.UserData user, JsonObject job, int optionId) {
        JsonObject a = new JsonObject();
        a.addProperty("ID", store.nextId());
        a.addProperty("JobId", Json.str(job, "Id"));
        a.addProperty("Source", Json.str(job, "Source"));
        a.addProperty("JobTitle", Json.str(job, "JobTitle"));
        a.addProperty("ApplyOptionID", optionId);
        a.addProperty("AppliedDate", LocalDate.now().toString());
        user.applications.add(a);
        return a;
    }

    /** GET jobs/vos/{id}/application: whether and how the user can apply. */
    private Reply applicationDetails(Call c) {
        if (!c.is("GET")) {
            return status(405);
        }
        DataStore.UserData user = data(c);
        JsonObject job = store.findJob("vos", c.seg(2));
        JsonObject out = new JsonObject();
        out.addProperty("ID", toInt(c.seg(2)));
        out.addProperty("Source", "vos");
        if (job == null || JobSearch.isClosed(job)) {
            out.addProperty("CanApply", false);
            out.addProperty("CantApplyReason", job == null ? "This job was not found." : "This job is no longer open.");
            out.addProperty("Suppressed", false);
            return ok(out);
        }
        JsonArray options = applyOptions(job, user);
        boolean open = false;
        for (JsonElement e : options) {
            open |= !e.getAsJsonObject().get("AlreadyApplied").getAsBoolean();
        }
        out.addProperty("Suppressed", Json.bool(job, "Suppressed"));
        out.addProperty("CanApply", open);
        out.addProperty("CantApplyReason", options.size() == 0 ? "This job takes no applications through the app."
                : open ? "" : "You have already applied to this job.");
        if (options.size() == 0) {
            out.addProperty("CanApply", false);
        }
        out.addProperty("JobTitle", Json.str(job, "JobTitle"));
        for (String key : new String[]{"ApplyUrl", "ApplyPhoneNumber", "ApplyFaxNumber", "ApplyEmailAddress",
                "QuestionIntro", "AdditionalInformation", "MustBeUSCitizenMessage"}) {
            out.addProperty(key, Json.str(job, key));
        }
        for (String key : new String[]{"ApplyInPersonAddress", "EmployerAddress", "OneStopAddress", "Requirements"}) {
            if (job.has(key)) {
                out.add(key, job.get(key).deepCopy());
            }
        }
        out.add("AllowedApplyOptions", options);
        out.add("QuestionSet", Json.arr(job, "QuestionSet").deepCopy());
        out.addProperty("UserEmail", Json.str(c.session.account, "Email"));
        out.addProperty("Message", "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    /** POST jobs/vos/{id}/application: {ApplyOptionID, Answers, ResumeID, CoverLetterID, UserEmailAddress}. */
    private Reply submitApplication(Call c) {
        DataStore.UserData user = data(c);
        JsonObject job = store.findJob("vos", c.seg(2));
        if (job == null || JobSearch.isClosed(job)) {
            return ok(result(1, "This job is no longer open."));
        }
        JsonObject req = c.obj();
        int optionId = (int) Json.num(req, "ApplyOptionID", 0);
        JsonObject option = null;
        for (JsonElement e : Json.arr(job, "AllowedApplyOptions")) {
            if ((int) Json.num(e.getAsJsonObject(), "ID", -1) == optionId) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            return ok(result(2, "This way of applying is not offered for this job."));
        }
        if (findApplication(user, job, optionId) != null) {
            return ok(result(3, "You have already applied to this job."));
        }
        if (Json.bool(option, "ResumeRequired") && !user.resumes.containsKey((int) Json.num(req, "ResumeID", 0))) {
            return ok(result(4, "Please choose one of your résumés."));
        }
        int coverLetter = (int) Json.num(req, "CoverLetterID", 0);
        if (coverLetter > 0 && !user.coverLetters.containsKey(coverLetter)) {
            return ok(result(5, "The cover letter was not found."));
        }
        for (JsonElement q : Json.arr(job, "QuestionSet")) {
            JsonObject question = q.getAsJsonObject();
            if (Json.bool(question, "QuestionRequired") && !answered(req, (int) Json.num(question, "ID", 0))) {
                return ok(result(6, "Please answer: " + Json.str(question, "Question")));
            }
        }
        JsonObject a = recordApplication(user, job, optionId);
        a.addProperty("ResumeID", (int) Json.num(req, "ResumeID", 0));
        a.addProperty("CoverLetterID", coverLetter);
        a.add("Answers", Json.arr(req, "Answers").deepCopy());
        JsonObject out = result(0, "");
        out.addProperty("NextSteps", Json.str(job, "NextSteps").isEmpty()
                ? "Your application was sent to " + Json.str(job, "Employer") + "." : Json.str(job, "NextSteps"));
        return ok(out);
    }

    private static boolean answered(JsonObject req, int questionId) {
        for (JsonElement e : Json.arr(req, "Answers")) {
            JsonObject answer = e.getAsJsonObject();
            if ((int) Json.num(answer, "QuestionID", 0) == questionId) {
                for (JsonElement item : Json.arr(answer, "Items")) {
                    if (!Json.str(item.getAsJsonObject(), "Item").trim().isEmpty()
                            || Json.num(item.getAsJsonObject(), "ID", 0) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- offices, registration, employer posts, scan card

    /** GET offices (all active) or offices/nearest/{zip|-1} (the one nearest the zip or the caller, as one object). */
    private Reply offices(Call c) {
        if (!c.is("GET")) {
            return status(405);
        }
        double[] from = null;
        if ("nearest".equals(c.lower(1))) {
            JsonObject place = store.findPlaceByZip(c.seg(2));
            from = place != null ? JobSearch.point(place) : JobSearch.parsePoint(c.location);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.offices) {
            if (!Json.bool(o, "inactive")) {
                JsonObject copy = o.deepCopy();
                if (from != null) {
                    copy.addProperty("GeoMatchScore", Math.round(JobSearch.miles(from, JobSearch.point(o)) * 10) / 10.0);
                }
                list.add(copy);
            }
        }
        if (from != null) {
            list.sort((a, b) -> Double.compare(Json.num(a, "GeoMatchScore", 0), Json.num(b, "GeoMatchScore", 0)));
        }
        if ("nearest".equals(c.lower(1))) {
            return ok(from == null || list.isEmpty() ? new JsonObject() : list.get(0));
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return ok(out);
    }

    /** GET Registration/Quick: the form's data; POST: register a job seeker. */
    private Reply registration(Call c) {
        if (!"quick".equals(c.lower(1))) {
            return status(404);
        }
        // staff at an event, or a job seeker's own quick-registration session (a guest one)
        if (c.session == null) {
            throw new Unauthorized();
        }
        if (c.is("GET")) {
            return ok(store.quickRegistration.deepCopy());
        }
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject reg = c.obj();
        // The app sends its answers by question code (RegistrationRecord.toRequestData):
        // 12 first name, 14 last name, 32 e-mail.
        JsonObject answers = reg.has("Answers") && reg.get("Answers").isJsonObject() ? reg.getAsJsonObject("Answers") : new JsonObject();
        for (String[] named : new String[][]{{"FirstName", "12"}, {"LastName", "14"}, {"Email", "32"}}) {
            if (!reg.has(named[0]) && answers.has(named[1])) {
                reg.addProperty(named[0], Json.str(answers, named[1]));
            }
        }
        JsonArray errors = new JsonArray();
        for (JsonElement field : Json.arr(store.quickRegistration, "RequiredFields")) {
            if (Json.str(reg, field.getAsString()).trim().isEmpty()) {
                errors.add(field.getAsString() + " is required.");
            }
        }
        String email = Json.str(reg, "Email").trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("Email is not valid.");
        }
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        if (errors.size() == 0) {
            int id = store.nextId();
            reg.addProperty("RegistrationID", id);
            reg.addProperty("RegisteredBy", c.session.userName());
            store.registrations.add(reg);
            results.add("Registered with ID " + id);
        }
        out.addProperty("Status", errors.size() == 0);
        out.add("Errors", errors);
        out.add("Results", results);
        out.addProperty("NextStepMessage", errors.size() == 0 ? Json.str(store.quickRegistration, "NextStepMessage") : "");
        out.addProperty("Message", "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    /** GET employer/post-list: the signed-in employer's job posts, as {PostList:[...]} (type 1 online, 2 offline). */
    private Reply employerPosts(Call c) {
        DataStore.Session s = user(c);
        if (!"post-list".equals(c.lower(1))) {
            return status(404);
        }
        String empId = Json.str(s.account, "EmpID");
        JsonArray out = new JsonArray();
        for (JsonObject j : store.jobs) {
            if (!empId.isEmpty() && empId.equals(Json.str(j, "EmpID"))) {
                JsonObject post = new JsonObject();
                post.addProperty("PostId", Integer.parseInt(Json.str(j, "Id")));
                post.addProperty("Title", Json.str(j, "JobTitle"));
                post.addProperty("Subtitle", Json.str(j, "Employer"));
                post.addProperty("Summary", Json.str(j, "JobDescriptionTeaser"));
                post.addProperty("Type", "Open".equals(Json.str(j, "Status")) ? 1 : 2);
                post.addProperty("Label", Json.str(j, "DisplayId"));
                post.addProperty("Location", Json.str(j, "City") + ", " + Json.str(j, "State"));
                post.addProperty("Tag", Json.str(j, "Zip"));
                post.addProperty("Body", Json.str(j, "JobDescription"));
                out.add(post);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("PostList", out);
        return ok(reply);
    }

    /** GET scancard/add: the user's scan card id, issued on first call. */
    private Reply scanCard(Call c) {
        DataStore.Session s = user(c);
        if (Json.str(s.account, "ScanCardId").isEmpty()) {
            s.account.addProperty("ScanCardId", String.format("SC%08d", store.nextId()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ScanCardId", Json.str(s.account, "ScanCardId"));
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", "");
        return ok(out);
    }

    /**
     * GET terminals/active: the active terminals (the app's sendPostWithContentType sends a GET).
     * POST terminals/scan: one check-in, body the app's ScanRecord JSON; it is stored, and a blank
     * card or an unknown or inactive terminal is refused.
     */
    private Reply terminals(Call c) {
        if ("active".equals(c.lower(1))) {
            JsonArray out = new JsonArray();
            for (JsonObject t : store.terminals) {
                if (Json.bool(t, "Active")) {
                    JsonObject copy = t.deepCopy();
                    copy.remove("Active");
                    out.add(copy);
                }
            }
            return c.is("GET") || c.is("POST") ? ok(out) : status(405);
        }
        if (!"scan".equals(c.lower(1)) || c.p.size() != 2) {
            return status(404);
        }
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject scan = c.obj();
        if (Json.str(scan, "ScanCardId").trim().isEmpty()) {
            return status(400);
        }
        JsonObject terminal = null;
        for (JsonObject t : store.terminals) {
            if (Json.bool(t, "Active") && Json.str(t, "TerminalId").equals(Json.str(scan, "TerminalId"))) {
                terminal = t;
            }
        }
        if (terminal == null) {
            return status(404);
        }
        scan.addProperty("Received", LocalDateTime.now().toString());
        store.scans.add(scan);
        return ok(result(0, ""));
    }

    /** application/SOSA-Header/, application/SOSA-Details (POST), job/{jobId}/application/SOSA-Details/{appId}. */
    private Reply sosa(Call c) {
        DataStore.UserData user = data(c);
        if ("application".equals(c.lower(0)) && "sosa-header".equals(c.lower(1))) {
            JsonArray out = new JsonArray();
            user.applications.forEach(a -> out.add(a.deepCopy()));
            return ok(out);
        }
        if ("application".equals(c.lower(0)) && "sosa-details".equals(c.lower(1)) && c.is("POST")) {
            JsonObject details = c.obj();
            int id = Json.id(details, "ID", "ApplicationID");
            if (id == 0) {
                id = store.nextId();
            }
            details.addProperty("ID", id);
            user.sosaDetails.put(id, details);
            JsonObject out = result(0, "");
            out.addProperty("ID", id);
            return ok(out);
        }
        if ("job".equals(c.lower(0)) && "sosa-details".equals(c.lower(3)) && toInt(c.seg(4)) <= 0) {
            // a new application: a blank record under a new id
            JsonObject details = new JsonObject();
            details.addProperty("ID", store.nextId());
            details.addProperty("JobID", toInt(c.seg(1)));
            details.add("Fields", new JsonArray());
            user.sosaDetails.put(details.get("ID").getAsInt(), details);
            return ok(withOptions(details));
        }
        if ("job".equals(c.lower(0)) && "sosa-details".equals(c.lower(3))) {
            JsonObject details = user.sosaDetails.get(toInt(c.seg(4)));
            return details != null ? ok(withOptions(details)) : status(404);
        }
        return status(404);
    }

    /**
     * An application as sent to the app: its record with the option lists of its list inputs. An
     * education entry's list rows (9, 10) and an employment entry's (60-62) take theirs from the
     * record's entries, so a record without any gets entry ID 0 (which the app does not list)
     * carrying them, in the fields the app writes an entry with (id, options by type: key, value, label).
     */
    private JsonObject withOptions(JsonObject details) {
        JsonObject out = details.deepCopy();
        JsonArray options = new JsonArray();
        JsonObject eduOptions = new JsonObject();
        JsonObject leaveOptions = new JsonObject();
        store.surveyOptions.forEach(o -> {
            options.add(o.deepCopy());
            int type = o.get("Type").getAsInt();
            JsonObject entryOptions = type == 9 || type == 10 ? eduOptions : type >= 60 && type <= 62 ? leaveOptions : null;
            if (entryOptions != null) {
                JsonArray items = new JsonArray();
                o.getAsJsonArray("Items").forEach(i -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("key", Json.str(i.getAsJsonObject(), "Key"));
                    item.addProperty("value", Json.str(i.getAsJsonObject(), "Value"));
                    item.addProperty("label", Json.str(i.getAsJsonObject(), "Code"));
                    items.add(item);
                });
                entryOptions.add(String.valueOf(type), items);
            }
        });
        out.add("Options", options);
        addTemplate(out, "EduEntries", eduOptions);
        addTemplate(out, "LeaveEntries", leaveOptions);
        return out;
    }

    private static void addTemplate(JsonObject out, String entries, JsonObject options) {
        if (!out.has(entries)) {
            JsonObject template = new JsonObject();
            template.addProperty("id", "0");
            template.add("options", options);
            JsonArray list = new JsonArray();
            list.add(template);
            out.add(entries, list);
        }
    }

    // ---- messages and cover letters

    private JsonObject messageOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonArray attachments = Json.arr(m, "Attachment");
        o.addProperty("HasAttachment", attachments.size() > 0);
        return o;
    }

    private JsonObject findMessage(DataStore.UserData user, int id) {
        for (JsonObject m : user.messages) {
            if ((int) Json.num(m, "MessageID", 0) == id) {
                return m;
            }
        }
        return null;
    }

    private Reply messages(Call c) {
        DataStore.UserData user = data(c);
        int size = c.p.size();
        String third = c.lower(2);
        if (size == 2 && c.is("POST")) {
            return ok(storeMessage(user, c.obj(), null));
        }
        if (size <= 3 && c.is("GET")) {
            int id = toInt(third);
            if (id > 0) {
                JsonObject m = findMessage(user, id);
                if (m == null) {
                    return status(404);
                }
                m.addProperty("ReadFlag", true);
                return ok(mailbox(user, List.of(m)));
            }
            String box = third.isEmpty() ? "inbox" : third;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : user.messages) {
                boolean inBox = "new".equals(box) ? "inbox".equals(Json.str(m, "Box")) && !Json.bool(m, "ReadFlag")
                        : box.equals(Json.str(m, "Box"));
                if (inBox) {
                    list.add(m);
                }
            }
            return ok(mailbox(user, list));
        }
        if (size == 4) {
            JsonObject m = findMessage(user, toInt(c.seg(2)));
            if (m == null) {
                return status(404);
            }
            if ("reply".equals(c.lower(3)) && c.is("POST")) {
                return ok(storeMessage(user, c.obj(), m));
            }
            if (c.is("DELETE")) {
                // DELETE messages/{id}/{box}: the message must be in the box the path names
                if (!c.lower(3).equals(Json.str(m, "Box"))) {
                    return status(404);
                }
                if ("deleted".equals(Json.str(m, "Box"))) {
                    user.messages.remove(m);
                } else {
                    m.addProperty("Box", "deleted");
                }
                return status(200);
            }
            if (c.is("GET") || c.is("PUT")) {
                if ("read".equals(c.lower(3)) || "unread".equals(c.lower(3))) {
                    m.addProperty("ReadFlag", "read".equals(c.lower(3)));
                }
                return ok(mailbox(user, List.of(m)));
            }
        }
        return status(404);
    }

    /** {Messages:[..], Mailboxes:[..], Count: unread inbox messages}. */
    private JsonObject mailbox(DataStore.UserData user, List<JsonObject> list) {
        JsonObject out = new JsonObject();
        JsonArray messages = new JsonArray();
        list.forEach(m -> messages.add(messageOut(m)));
        JsonArray boxes = new JsonArray();
        store.mailboxes.forEach(b -> boxes.add(b.deepCopy()));
        int unread = 0;
        for (JsonObject m : user.messages) {
            if ("inbox".equals(Json.str(m, "Box")) && !Json.bool(m, "ReadFlag")) {
                unread++;
            }
        }
        out.add("Messages", messages);
        out.add("Mailboxes", boxes);
        out.addProperty("Count", unread);
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", "");
        return out;
    }

    /** A new message or a reply, kept in "sent" (or "draft" when IsDraft). */
    private JsonObject storeMessage(DataStore.UserData user, JsonObject req, JsonObject repliedTo) {
        JsonObject m = new JsonObject();
        int id = store.nextId();
        m.addProperty("MessageID", id);
        m.addProperty("Box", Json.bool(req, "IsDraft") ? "draft" : "sent");
        if (repliedTo != null) {
            m.addProperty("RecipientID", Json.str(repliedTo, "FromID"));
            m.addProperty("RecipientName", Json.str(repliedTo, "FromName"));
            m.addProperty("Subject", "RE: " + Json.str(repliedTo, "Subject"));
        } else {
            m.addProperty("RecipientID", Json.str(req, "RecipientID"));
            m.addProperty("RecipientName", Json.str(req, "RecipientName"));
            m.addProperty("Subject", Json.str(req, "Subject"));
        }
        m.addProperty("FromName", "Me");
        m.addProperty("MessageDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        m.addProperty("MessageBody", Json.str(req, "MessageBody"));
        m.addProperty("ReadFlag", true);
        m.addProperty("CanReply", false);
        m.addProperty("ReadReceiptRequested", Json.bool(req, "ReadReceiptRequested"));
        m.add("Attachment", Json.arr(req, "Attachment").deepCopy());
        user.messages.add(m);
        JsonObject out = new JsonObject();
        out.addProperty("Status", true);
        out.addProperty("MessageID", id);
        return out;
    }

    /** GET communications/cover-letters[?enabledOnly=true]; POST {ID, Name, Body} inserts (ID 0) or updates. */
    private Reply coverLetters(Call c) {
        if (!"cover-letters".equals(c.lower(1))) {
            return status(404);
        }
        DataStore.UserData user = data(c);
        if (c.is("GET")) {
            boolean enabledOnly = "true".equalsIgnoreCase(c.query.getOrDefault("enabledonly", ""));
            JsonArray out = new JsonArray();
            for (JsonObject letter : user.coverLetters.values()) {
                if (!enabledOnly || !letter.has("Enabled") || Json.bool(letter, "Enabled")) {
                    out.add(letter.deepCopy());
                }
            }
            return ok(out);
        }
        if (!c.is("POST")) {
            return status(405);
        }
        JsonObject req = c.obj();
        if (Json.str(req, "Name").trim().isEmpty() || Json.str(req, "Body").trim().isEmpty()) {
            return ok(result(1, "A cover letter needs a name and a body."));
        }
        int id = Json.id(req, "ID");
        if (id > 0 && !user.coverLetters.containsKey(id)) {
            return ok(result(2, "The cover letter was not found."));
        }
        if (id == 0) {
            id = store.nextId();
        }
        JsonObject letter = new JsonObject();
        letter.addProperty("ID", id);
        letter.addProperty("Name", Json.str(req, "Name"));
        letter.addProperty("Body", Json.str(req, "Body"));
        letter.addProperty("Enabled", true);
        user.coverLetters.put(id, letter);
        JsonObject out = result(0, "");
        out.addProperty("ID", id);
        return ok(out);
    }

    // ---- résumés and weekly certification

    private static final Map<String, String> SECTIONS = Map.of(
            "certificate", "Certifications",
            "education", "Education",
            "employer-history", "EmploymentHistory",
            "reference", "References");

    private JsonObject details(DataStore.UserData user, int resumeId) {
        return user.resumeDetails.computeIfAbsent(resumeId, k -> {
            JsonObject d = new JsonObject();
            for (String key : SECTIONS.values()) {
                d.add(key, new JsonArray());
            }
            return d;
        });
    }

    private Reply individual(Call c) {
        DataStore.UserData user = data(c);
        String what = c.lower(1);
        if ("resumes".equals(what) && c.p.size() == 2 && c.is("GET")) {
            return resumeHeaders(user, toInt(c.query.getOrDefault("joborderid", "-1")));
        }
        if ("resumes".equals(what) && c.p.size() == 3 && c.is("GET")) {
            return resumeFile(user, toInt(c.seg(2)));
        }
        if ("resume-template".equals(what) && c.is("GET")) {
            JsonArray out = new JsonArray();
            store.resumeTemplates.forEach(t -> out.add(t.deepCopy()));
            user.templates.values().forEach(t -> out.add(t.deepCopy()));
            return ok(out);
        }
        if ("resume-details".equals(what) && c.is("GET")) {
            int id = toInt(c.seg(2));
            // id -1 is the blank resume the builder opens to create one from a template
            JsonObject resume = id <= 0 ? new JsonObject() : user.resumes.get(id);
            if (resume == null) {
                return status(404);
            }
            JsonObject out = id <= 0 ? new JsonObject() : details(user, id).deepCopy();
            out.add("ContactInfo", user.contact.deepCopy());
            out.addProperty("Header", Json.str(resume, "Name"));
            out.addProperty("Restricted", Json.num(resume, "Access", 1) == 0);
            return ok(out);
        }
        if ("indresume".equals(what) && c.is("GET")) {
            if (toInt(c.seg(2)) <= 0) {
                JsonObject blank = new JsonObject();
                blank.addProperty("ID", -1);
                blank.addProperty("Name", "");
                return ok(blank);
            }
            JsonObject resume = user.resumes.get(toInt(c.seg(2)));
            return resume != null ? ok(resume.deepCopy()) : status(404);
        }
        if ("resume-delete".equals(what) && c.is("DELETE")) {
            int id = toInt(c.seg(2));
            if (user.resumes.remove(id) == null) {
                return status(404);
            }
            user.resumeDetails.remove(id);
            return status(200);
        }
        if ("resume-insert-uploaded".equals(what) && c.is("POST")) {
            return uploadResume(user, c.obj());
        }
        if (("resume-insert".equals(what) || "resume-update".equals(what)) && c.is("POST")) {
            return saveResumePart(c, user, "resume-update".equals(what));
        }
        if ("weekly-cert".equals(what) && c.is("GET")) {
            return weeklyCert(c, user);
        }
        return status(404);
    }

    /** [{ID, Name, Access, AccessText, Views, CanUse, CanEdit, CanNotUseReason}]; a private résumé can't be used to apply. */
    private Reply resumeHeaders(DataStore.UserData user, int jobOrderId) {
        JsonArray out = new JsonArray();
        for (JsonObject r : user.resumes.values()) {
            int access = (int) Json.num(r, "Access", 1);
            boolean usable = jobOrderId <= 0 || access != 0;
            JsonObject h = new JsonObject();
            h.addProperty("ID", (int) Json.num(r, "ID", 0));
            h.addProperty("Name", Json.str(r, "Name"));
            h.addProperty("Access", access);
            h.addProperty("AccessText", access == 0 ? "Private" : "Public");
            h.addProperty("Views", (int) Json.num(r, "Views", 0));
            h.addProperty("CanUse", usable);
            h.addProperty("CanEdit", !r.has("UploadedResumeFile"));
            h.addProperty("CanNotUseReason", usable ? "" : "A private résumé can't be sent to an employer.");
            out.add(h);
        }
        return ok(out);
    }

    /** {ID, Name, FileExtension, Data (base64)}: the uploaded file, or the built résumé as HTML. */
    private Reply resumeFile(DataStore.UserData user, int id) {
        JsonObject r = user.resumes.get(id);
        if (r == null) {
            return status(404);
        }
        r.addProperty("Views", (int) Json.num(r, "Views", 0) + 1);
        JsonObject out = new JsonObject();
        out.addProperty("ID", id);
        out.addProperty("Name", Json.str(r, "Name"));
        if (r.has("UploadedResumeFile")) {
            JsonObject file = r.getAsJsonObject("UploadedResumeFile");
            out.addProperty("FileExtension", Json.str(file, "FileExtension"));
            out.addProperty("Data", Json.str(file, "FileContent"));
        } else {
            StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(Json.str(r, "Name"))).append("</h1>");
            for (String key : new String[]{"Objective", "Skills", "Awards", "Interests", "AdditionalInformation"}) {
                if (!Json.str(r, key).isEmpty()) {
                    html.append("<h2>").append(key).append("</h2><p>").append(escape(Json.str(r, key))).append("</p>");
                }
            }
            JsonObject d = details(user, id);
            for (String key : SECTIONS.values()) {
                for (JsonElement part : Json.arr(d, key)) {
                    html.append("<h2>").append(key).append("</h2><ul>");
                    for (Map.Entry<String, JsonElement> e : part.getAsJsonObject().entrySet()) {
                        if (!"ID".equals(e.getKey())) {
                            html.append("<li>").append(escape(e.getKey())).append(": ").append(escape(Json.str(part.getAsJsonObject(), e.getKey()))).append("</li>");
                        }
                    }
                    html.append("</ul>");
                }
            }
            html.append("</body></html>");
            out.addProperty("FileExtension", ".html");
            out.addProperty("Data", Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)));
        }
        out.addProperty("Message", "");
        out.addProperty("AppMaintenance", false);
        return ok(out);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** {ResumeTitle, Access, UploadedResumeFile:{FileName, FileExtension, FileContent, ...}}. */
    private Reply uploadResume(DataStore.UserData user, JsonObject req) {
        JsonObject file = req.has("UploadedResumeFile") && req.get("UploadedResumeFile").isJsonObject()
                ? req.getAsJsonObject("UploadedResumeFile") : new JsonObject();
        if (Json.str(file, "FileContent").trim().isEmpty()) {
            return ok(result(1, "The file is empty."));
        }
        String title = Json.str(req, "ResumeTitle");
        title = title.substring(title.lastIndexOf('/') + 1);
        int id = store.nextId();
        JsonObject r = new JsonObject();
        r.addProperty("ID", id);
        r.addProperty("Name", title.isEmpty() ? Json.str(file, "FileName") : title);
        r.addProperty("Access", (int) Json.num(req, "Access", 0));
        r.add("UploadedResumeFile", file.deepCopy());
        user.resumes.put(id, r);
        JsonObject out = result(0, "");
        out.addProperty("ID", id);
        return ok(out);
    }

    /**
     * POST individual/resume-insert | resume-update (the résumé),
     * .../{resumeId}/{certificate|education|employer-history|reference} (one part),
     * resume-update/contact, resume-update/{resumeId}/restemplate. Replies {ErrorID, ErrorMessage, ID}.
     */
    private Reply saveResumePart(Call c, DataStore.UserData user, boolean update) {
        JsonObject body = c.obj();
        if (c.p.size() == 2) {
            int id = Json.id(body, "ID");
            if (Json.str(body, "Name").trim().isEmpty()) {
                return ok(result(1, "The résumé needs a name."));
            }
            if (update && !user.resumes.containsKey(id)) {
                return ok(result(2, "The résumé was not found."));
            }
            if (!update) {
                id = store.nextId();
            }
            body.addProperty("ID", id);
            user.resumes.put(id, body);
            JsonObject out = result(0, "");
            out.addProperty("ID", id);
            return ok(out);
        }
        if (c.p.size() == 3 && "contact".equals(c.lower(2)) && update) {
            user.contact = body;
            return ok(result(0, ""));
        }
        int resumeId = toInt(c.seg(2));
        if (!user.resumes.containsKey(resumeId)) {
            return ok(result(2, "The résumé was not found."));
        }
        if ("restemplate".equals(c.lower(3))) {
            int id = Json.id(body, "ID");
            if (id == 0 || !user.templates.containsKey(id)) {
                id = store.nextId();
            }
            body.addProperty("ID", id);
            user.templates.put(id, body);
            user.resumes.get(resumeId).addProperty("TemplateID", id);
            JsonObject out = result(0, "");
            out.addProperty("ID", id);
            return ok(out);
        }
        String section = SECTIONS.get(c.lower(3));
        if (section == null) {
            return status(404);
        }
        JsonArray parts = details(user, resumeId).getAsJsonArray(section);
        int id = Json.id(body, "ID");
        if (update) {
            for (int i = 0; i < parts.size(); i++) {
                if (Json.id(parts.get(i).getAsJsonObject(), "ID") == id) {
                    parts.set(i, body);
                    JsonObject out = result(0, "");
                    out.addProperty("ID", id);
                    return ok(out);
                }
            }
            return ok(result(2, "The entry was not found."));
        }
        id = store.nextId();
        body.addProperty("ID", id);
        parts.add(body);
        JsonObject out = result(0, "");
        out.addProperty("ID", id);
        return ok(out);
    }

    /** The user's reemployment report: instructions from the account, counts from the applications made. */
    private Reply weeklyCert(Call c, DataStore.UserData user) {
        JsonObject profile = profile(c.session);
        LocalDate today = LocalDate.now();
        int total = user.applications.size();
        int week = 0;
        int day = 0;
        for (JsonObject a : user.applications) {
            LocalDate d = JobSearch.parseDate(Json.str(a, "AppliedDate"));
            if (d != null && !d.isBefore(today.minusDays(7))) {
                week++;
            }
            if (today.equals(d)) {
                day++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ReemploymentStrategyInstructions", Json.str(profile, "ReemploymentStrategyInstructions"));
        out.addProperty("ReemploymentStatistics", applications(total) + " in all");
        out.addProperty("Last7DaysStatistics", applications(week) + " in the last 7 days");
        out.addProperty("TodaysStatistics", applications(day) + " today");
        JsonObject place = store.findPlaceByZip(Json.str(profile, "ZipCode"));
        out.addProperty("UserState", place != null ? Json.str(place, "State") : "");
        out.addProperty("UserZip", Json.str(profile, "ZipCode"));
        out.addProperty("UserOnet", Json.str(profile, "OnetCode"));
        out.addProperty("Radius", (int) JobSearch.DEFAULT_RADIUS_MILES);
        out.addProperty("AppMaintenance", false);
        out.addProperty("Message", "");
        return ok(out);
    }

    private static String applications(int n) {
        return n + (n == 1 ? " job application" : " job applications");
    }

    // ---- reference data

    /** GET data/cipcode-list[?CipCode=x] (code prefix or words of the title) and data/leavereasons. */
    private Reply referenceData(Call c) {
        if (!c.is("GET")) {
            return status(405);
        }
        JsonArray out = new JsonArray();
        if ("cipcode-list".equals(c.lower(1))) {
            String q = c.query.getOrDefault("cipcode", "").trim().toLowerCase(Locale.US);
            for (JsonObject cip : store.cipCodes) {
                if (q.isEmpty() || "0".equals(q) || Json.str(cip, "CipCode").startsWith(q)
                        || Json.str(cip, "CipTitle").toLowerCase(Locale.US).contains(q)) {
                    out.add(cip.deepCopy());
                }
            }
            return ok(out);
        }
        if ("leavereasons".equals(c.lower(1))) {
            store.leaveReasons.forEach(r -> out.add(r.deepCopy()));
            return ok(out);
        }
        return status(404);
    }
}
