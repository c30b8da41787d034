/*
 * Part of stubs/: a local stand-in for the site's server, for running and testing the app on this
 * machine. Not app code.
 *
 * Json holds small null-safe readers over Gson trees, used by the stub server.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key, double fallback) {
        try {
            String s = str(o, key).trim();
            return s.isEmpty() ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key).trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The first of the keys that holds a positive integer, or 0. */
    static int id(JsonObject o, String... keys) {
        for (String key : keys) {
            int v = (int) num(o, key, 0);
            if (v > 0) {
                return v;
            }
        }
        return 0;
    }
}
