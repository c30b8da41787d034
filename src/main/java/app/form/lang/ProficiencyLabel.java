package app.form.lang;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mobile.common.data.model.Label;

/**
 * One English proficiency choice of a secondary language.
 */
public class ProficiencyLabel extends Label {

    public ProficiencyLabel(boolean selected, String id, String desc) {
        super(selected, id, desc, desc);
    }

    /** Reads [{Id, Desc, Selected}] under the key; an empty list when it is missing. */
    public static ArrayList<ProficiencyLabel> parseList(JSONObject response, String key) {
        ArrayList<ProficiencyLabel> list = new ArrayList<>();
        JSONArray a = response != null && key != null ? response.optJSONArray(key) : null;
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                list.add(new ProficiencyLabel(o.optBoolean("Selected"), o.optString("Id", ""), o.optString("Desc", "")));
            }
        }
        return list;
    }
}
