/*
 * Part of stubs/: a local stand-in for the site's server, for running and testing the app on this
 * machine. Not app code.
 *
 * JobSearch filters the job data of stubs/data/jobs.json by the fields the app's
 * SearchRequest.toJsonRequest writes: Keywords with AndOrExact (A = all words, O = any word,
 * E = exact phrase) over SearchFields (title, employer, description; empty = all), a location
 * (Zip, or City + State, or County + State, or State alone (code or name), else the Location header "lat,lng")
 * with Radius in miles, OnetCodeList (O*NET codes as digits, 15125200), SOCGroupList, SinceDate,
 * SalaryRange (steps of 5,000 a year), JobTime, JobType and VeteranJobsOnly. Closed jobs are never
 * found. Each job found carries a JobScore: the share of the keywords it matches.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class JobSearch {

    /** Radius used when a location is known but the request carries none. */
    static final double DEFAULT_RADIUS_MILES = 25;

    private final DataStore store;

    JobSearch(DataStore store) {
        this.store = store;
    }

    /** Where a search is centred, and how far it reaches. */
    private static final class Area {
        double[] center;
        double radius;
        String state = "";
        String county = "";
        String city = "";
        String zip = "";
    }

    /**
     * Runs one search. locationHeader is the app's "Location" header ("lat,lng" or "null").
     * The result is a new array of job copies, nearest first when a centre is known, else newest
     * first, each with its KeywordRank.
     */
    JsonArray search(JsonObject req, String locationHeader) {
        Area area = area(req, locationHeader);
        List<String> words = words(Json.str(req, "Keywords"));
        String mode = Json.str(req, "AndOrExact").trim().toUpperCase(Locale.US);
        List<String> onets = new ArrayList<>();
        for (String code : Json.str(req, "OnetCodeList").split("[,;|\\s]+")) {
            if (code.trim().matches("\\d{6,8}")) {
                onets.add(code.trim().substring(0, 6));
            }
        }
        List<String> socGroups = new ArrayList<>();
        for (String code : Json.str(req, "SOCGroupList").split("[,;|\\s]+")) {
            if (code.trim().matches("\\d{2}.*")) {
                socGroups.add(code.trim().substring(0, 2));
            }
        }
        LocalDate since = parseDate(Json.str(req, "SinceDate"));
        // the app sends the salary slider's 5K steps: "12" is 60,000 a year
        double salary = Json.num(req, "SalaryRange", 0) * 5000;
        int jobTime = (int) Json.num(req, "JobTime", 0);
        int jobType = (int) Json.num(req, "JobType", 0);
        boolean veteran = Json.bool(req, "VeteranJobsOnly");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : store.jobs) {
            if (isClosed(job) || !inArea(job, area)) {
                continue;
            }
            int rank = rank(job, words, mode, Json.str(req, "SearchFields"));
            if (rank < 0) {
                continue;
            }
            String onet = Json.str(job, "OnetCode");
            if (!onets.isEmpty() && onets.stream().noneMatch(onet::startsWith)) {
                continue;
            }
            if (!socGroups.isEmpty() && socGroups.stream().noneMatch(onet::startsWith)) {
                continue;
            }
            LocalDate posted = parseDate(Json.str(job, "PostDate"));
            if (since != null && posted != null && posted.isBefore(since)) {
                continue;
            }
            if (salary > 0 && yearlyPay(job) < salary) {
                continue;
            }
            if (jobTime > 0 && (int) Json.num(job, "FullOrPartTime", 0) != jobTime) {
                continue;
            }
            if (jobType > 0 && !Json.str(job, "JobTypeCode").equals(String.valueOf(jobType))) {
                continue;
            }
            if (veteran && !Json.bool(job, "VeteranPreference")) {
                continue;
            }
            JsonObject copy = job.deepCopy();
            copy.addProperty("KeywordRank", rank);
            // match score: the share of the keywords the job matches, in percent
            copy.addProperty("JobScore", words.isEmpty() ? 0 : "E".equals(mode) ? 100 : 100 * rank / words.size());
            found.add(copy);
        }
        if (area.center != null) {
            double[] c = area.center;
            found.sort(Comparator.comparingDouble(j -> miles(c, point(j))));
        } else {
            found.sort(Comparator.comparing((JsonObject j) -> Json.str(j, "PostDate")).reversed());
        }
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    private Area area(JsonObject req, String locationHeader) {
        Area a = new Area();
        String zip = Json.str(req, "Zip").trim();
        String city = Json.str(req, "City").trim();
        String state = Json.str(req, "State").trim();
        String county = Json.str(req, "County").trim();
        double radius = Json.num(req, "Radius", 0);
        if (!zip.isEmpty()) {
            JsonObject place = store.findPlaceByZip(zip);
            if (place != null) {
                a.center = point(place);
            } else {
                a.zip = zip;
            }
        } else if (!city.isEmpty() && !state.isEmpty()) {
            JsonObject place = store.findPlace(city, state);
            if (place != null) {
                a.center = point(place);
            } else {
                a.city = city;
                a.state = state;
            }
        } else if (!county.isEmpty() && !state.isEmpty()) {
            a.county = county;
            a.state = state;
        } else if (!state.isEmpty()) {
            a.state = state;
        } else {
            a.center = parsePoint(locationHeader);
        }
        a.radius = radius > 0 ? radius : DEFAULT_RADIUS_MILES;
        return a;
    }

    private boolean inArea(JsonObject job, Area a) {
        if (a.center != null) {
            double[] p = point(job);
            return p != null && miles(a.center, p) <= a.radius;
        }
        if (!a.zip.isEmpty() && !a.zip.equals(Json.str(job, "Zip"))) {
            return false;
        }
        if (!a.city.isEmpty() && !a.city.equalsIgnoreCase(Json.str(job, "City"))) {
            return false;
        }
        if (!a.county.isEmpty()) {
            JsonObject place = store.findPlaceByZip(Json.str(job, "Zip"));
            if (place == null || !a.county.equalsIgnoreCase(Json.str(place, "County"))) {
                return false;
            }
        }
        return a.state.isEmpty() || isState(a.state, Json.str(job, "State"));
    }

    /** True when the given state is the code or, by the places data, that code's state name. */
    private boolean isState(String given, String code) {
        if (given.equalsIgnoreCase(code)) {
            return true;
        }
        for (JsonObject p : store.places) {
            if (Json.str(p, "State").equalsIgnoreCase(code) && Json.str(p, "StateName").equalsIgnoreCase(given)) {
                return true;
            }
        }
        return false;
    }

    static boolean isClosed(JsonObject job) {
        String status = Json.str(job, "Status").toLowerCase(Locale.US);
        return status.equals("closed") || status.equals("filled") || status.equals("removed");
    }

    /** -1 when the keywords do not match, else how many keyword hits the job has. */
    private static int rank(JsonObject job, List<String> words, String mode, String searchFields) {
        if (words.isEmpty()) {
            return 0;
        }
        // SearchFields is a string of field letters, as the options screen builds it ("TD"):
        // t(itle), e(mployer), d(escription).
        String fields = searchFields.toLowerCase(Locale.US).replaceAll("[^ted]", "");
        StringBuilder text = new StringBuilder();
        boolean all = fields.length() == 0;
        if (all || fields.indexOf("t") >= 0) {
            text.append(' ').append(Json.str(job, "JobTitle"));
        }
        if (all || fields.indexOf("e") >= 0) {
            text.append(' ').append(Json.str(job, "Employer"));
        }
        if (all || fields.indexOf("d") >= 0) {
            text.append(' ').append(Json.str(job, "JobDescription"));
        }
        String hay = text.toString().toLowerCase(Locale.US);
        if ("E".equals(mode)) {
            String phrase = String.join(" ", words);
            return hay.contains(phrase) ? 1 : -1;
        }
        int hits = 0;
        for (String w : words) {
            if (hay.contains(w)) {
                hits++;
            } else if ("A".equals(mode)) {
                return -1;
            }
        }
        return hits > 0 ? hits : -1;
    }

    private static List<String> words(String keywords) {
        List<String> list = new ArrayList<>();
        for (String w : keywords.toLowerCase(Locale.US).split("[\\s,]+")) {
            if (!w.isEmpty() && !"no_keywords".equals(w) && !"no_keyword".equals(w)) {
                list.add(w);
            }
        }
        return list;
    }

    /** The job's pay a year, from its highest (else lowest) salary and its salary unit. */
    private static double yearlyPay(JsonObject job) {
        double pay = Json.num(job, "MaximumSalary", 0);
        if (pay <= 0) {
            pay = Json.num(job, "MinimumSalary", 0);
        }
        String unit = Json.str(job, "SalaryUnitDescription").toLowerCase(Locale.US);
        if (unit.startsWith("hour")) {
            return pay * 2080;
        } else if (unit.startsWith("week")) {
            return pay * 52;
        } else if (unit.startsWith("month")) {
            return pay * 12;
        }
        return pay;
    }

    /** Reads yyyy-MM-dd (any time part after it is ignored) or MM/dd/yyyy; null when neither. */
    static LocalDate parseDate(String s) {
        s = s == null ? "" : s.trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return LocalDate.parse(s.substring(0, 10));
            }
            if (s.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
                return LocalDate.parse(s.split("\\s")[0], DateTimeFormatter.ofPattern("M/d/yyyy"));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    static double[] point(JsonObject o) {
        if (o == null || !o.has("Latitude") || !o.has("Longitude")) {
            return null;
        }
        return new double[]{Json.num(o, "Latitude", 0), Json.num(o, "Longitude", 0)};
    }

    static double[] parsePoint(String s) {
        if (s == null || !s.contains(",")) {
            return null;
        }
        try {
            String[] parts = s.split(",");
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in miles. */
    static double miles(double[] a, double[] b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
