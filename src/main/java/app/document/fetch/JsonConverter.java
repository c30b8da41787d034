package app.document.fetch;

import c.b.b.e;
import c.b.b.j;

public class JsonConverter {
    private e gson;

    public JsonConverter(){
        gson = new e();
    }

    public <T> T fromJson(j json , Class<T> classOfT){
        if(gson == null){
            gson = new e();
        }

        return gson.f(json,classOfT);
    }
}
