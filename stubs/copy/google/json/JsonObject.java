package copy.google.json;

/**
 * Stand-in for the maker's copy of Gson's JsonObject: the members the project calls, handed on to
 * Gson 2.10.1.
 */
public class JsonObject {
    private final com.google.gson.JsonObject object = new com.google.gson.JsonObject();

    public void addProperty(String property, Number value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
