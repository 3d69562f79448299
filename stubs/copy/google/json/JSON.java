package copy.google.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the maker's copy of Gson under its own package: the members the project calls,
 * handed on to Gson 2.10.1.
 */
public class JSON {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
