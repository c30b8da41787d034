/*
 * Wraps a Gson instance to turn an already parsed JSON tree into an object of a requested class.
 */
package app.document.fetch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JsonConverter {
    private Gson gson;

    public JsonConverter(){
        gson = new Gson();
    }

    public <T> T fromJson(JsonElement json , Class<T> classOfT){
        if(gson == null){
            gson = new Gson();
        }

        return gson.fromJson(json,classOfT);
    }
}
