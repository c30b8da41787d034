package com.mobile.common.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tickable choice sent to and from the server: id, description (its value) and the text shown.
 */
public class Label extends AnswerCheck {

    private String id = "";
    private String desc = "";
    private String text = "";

    public Label() {
    }

    public Label(boolean selected, String id, String desc, String text) {
        setSelected(selected);
        this.id = id;
        this.desc = desc;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The description, which is the value sent for the choice. */
    public String getValue() {
        return desc;
    }

    /** {Id, Desc, Selected}, the form the server sends. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("Id", id);
            o.put("Desc", desc);
            o.put("Selected", isSelected());
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return o;
    }
}
