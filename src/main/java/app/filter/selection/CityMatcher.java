/*
 * Returns true only when the trimmed name equals, ignoring case, the key of a complete, non-null
 * item in the session profile's soc-group onets list. The input is logged first, and a null or
 * blank name or an empty list returns false without scanning.
 */
package app.filter.selection;

import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.onet.selection.SocGroupItem;

import java.util.Locale;

public class CityMatcher {
    public static boolean isKnownCity(String name) {
        DebugLog.getInstance().logDebug("SACT", "chOS --- daT:" + (name != null ? name : ""));
        if (name == null || "".equals(name.trim()) || AppSession.getInstance().getProfile().getSocGroups().getOnets().size() == 0) {
            return false;
        }
        for (SocGroupItem socGroupItem : AppSession.getInstance().getProfile().getSocGroups().getOnets()) {
            if (socGroupItem != null && socGroupItem.isComplete() && socGroupItem.getKey().toLowerCase(Locale.US).trim().equals(name.toLowerCase(Locale.US).trim())) {
                return true;
            }
        }
        return false;
    }
}
