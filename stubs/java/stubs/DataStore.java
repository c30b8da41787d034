/*
 * Part of stubs/: a local stand-in for the site's server, for running and testing the app on this
 * machine. Not app code.
 *
 * DataStore reads the data files under stubs/data/ (JSON; each says at its top, in "_about", what
 * it holds) and keeps what the app stores while the server runs: sessions, favourites, recently
 * viewed jobs, previous searches, résumés and their parts, templates, cover letters, messages,
 * applications, registrations, feedback. Stored data lives in memory for the life of the server.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class DataStore {

    /** One signed-in session; account is null for a guest. */
    static final class Session {
        final String sid;
        final JsonObject account;

        Session(String sid, JsonObject account) {
            this.sid = sid;
            this.account = account;
        }

        boolean isGuest() {
            return account == null;
        }

        String userName() {
            return account == null ? "" : Json.str(account, "UserName");
        }
    }

    /** What one account has stored. */
    static final class UserData {
        final Map<String, JsonObject> favorites = new LinkedHashMap<>();
        final Map<String, JsonObject> recent = new LinkedHashMap<>();
        final List<JsonObject> searches = new ArrayList<>();
        final Map<Integer, JsonObject> resumes = new LinkedHashMap<>();
        final Map<Integer, JsonObject> resumeDetails = new LinkedHashMap<>();
        final Map<Integer, JsonObject> templates = new LinkedHashMap<>();
        final Map<Integer, JsonObject> coverLetters = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> applications = new ArrayList<>();
        final Map<Integer, JsonObject> sosaDetails = new LinkedHashMap<>();
        JsonObject contact = new JsonObject();
    }

    final JsonObject configuration;
    final List<JsonObject> accounts;
    final List<JsonObject> jobs;
    final List<JsonObject> places;
    final List<JsonObject> offices;
    final List<JsonObject> employers;
    final JsonObject quickRegistration;
    final List<JsonObject> cipCodes;
    final List<JsonObject> leaveReasons;
    final List<JsonObject> resumeTemplates;
    final List<JsonObject> mailboxes;
    final List<JsonObject> terminals;
    final List<JsonObject> surveyOptions;

    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, UserData> users = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> registrations = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> scans = Collections.synchronizedList(new ArrayList<>());
    final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    DataStore(Path dir) throws IOException {
        configuration = strip(read(dir, "configuration.json").getAsJsonObject());
        accounts = items(dir, "accounts.json");
        jobs = items(dir, "jobs.json");
        places = items(dir, "places.json");
        offices = items(dir, "offices.json");
        employers = items(dir, "employers.json");
        quickRegistration = strip(read(dir, "registration_quick.json").getAsJsonObject());
        cipCodes = items(dir, "cipcodes.json");
        leaveReasons = items(dir, "leavereasons.json");
        resumeTemplates = items(dir, "resume_templates.json");
        mailboxes = items(dir, "mailboxes.json");
        terminals = items(dir, "terminals.json");
        surveyOptions = items(dir, "survey_options.json");
        // Post dates are kept relative to today, so "new in the last 7 days" stays true over time.
        LocalDate today = LocalDate.now();
        for (JsonObject job : jobs) {
            if (job.has("PostedDaysAgo")) {
                job.addProperty("PostDate", today.minusDays(job.get("PostedDaysAgo").getAsInt()).toString());
            }
        }
        for (JsonObject account : accounts) {
            seedUser(account);
        }
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static JsonObject strip(JsonObject o) {
        o.remove("_about");
        return o;
    }

    private static List<JsonObject> items(Path dir, String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read(dir, name).getAsJsonObject().getAsJsonArray("items")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Copies an account's starting messages, letters and résumés from the accounts file. */
    private void seedUser(JsonObject account) {
        UserData data = user(Json.str(account, "UserName"));
        for (JsonElement e : Json.arr(account, "CoverLetters")) {
            JsonObject letter = e.getAsJsonObject().deepCopy();
            letter.addProperty("ID", nextId());
            data.coverLetters.put(letter.get("ID").getAsInt(), letter);
        }
        for (JsonElement e : Json.arr(account, "Messages")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            message.addProperty("MessageID", nextId());
            if (!message.has("Box")) {
                message.addProperty("Box", "inbox");
            }
            data.messages.add(message);
        }
        for (JsonElement e : Json.arr(account, "Resumes")) {
            JsonObject resume = e.getAsJsonObject().deepCopy();
            int id = nextId();
            resume.addProperty("ID", id);
            data.resumes.put(id, resume);
        }
        if (account.has("Contact")) {
            data.contact = account.getAsJsonObject("Contact").deepCopy();
        }
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    UserData user(String userName) {
        return users.computeIfAbsent(userName == null ? "" : userName.toLowerCase(), k -> new UserData());
    }

    JsonObject findAccount(String userName) {
        for (JsonObject a : accounts) {
            if (Json.str(a, "UserName").equalsIgnoreCase(userName.trim())) {
                return a;
            }
        }
        return null;
    }

    Session openSession(JsonObject account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) {
            sid.append(String.format("%02x", b));
        }
        Session s = new Session(sid.toString(), account);
        sessions.put(s.sid, s);
        return s;
    }

    JsonObject findJob(String source, String id) {
        for (JsonObject job : jobs) {
            if (Json.str(job, "Id").equals(id) && (source == null || Json.str(job, "Source").equalsIgnoreCase(source))) {
                return job;
            }
        }
        return null;
    }

    JsonObject findPlaceByZip(String zip) {
        for (JsonObject p : places) {
            if (Json.str(p, "Zip").equals(zip.trim())) {
                return p;
            }
        }
        return null;
    }

    JsonObject findPlace(String city, String state) {
        for (JsonObject p : places) {
            if (Json.str(p, "City").equalsIgnoreCase(city.trim()) && Json.str(p, "State").equalsIgnoreCase(state.trim())) {
                return p;
            }
        }
        return null;
    }

    JsonObject findEmployer(String empId) {
        for (JsonObject e : employers) {
            if (Json.str(e, "EmpID").equals(empId)) {
                return e;
            }
        }
        return null;
    }
}
