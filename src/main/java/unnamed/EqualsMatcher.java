package unnamed;

import java.util.Map;

/**
 * Equality and hash code depend only on the expected value.
 */
public class EqualsMatcher extends JsonMatcher {

    public EqualsMatcher(JsonValue expected) {
        this.expected = expected;
    }

    @Override
    public boolean matches(JsonValue actual, boolean ignoreCase) {
        return jsonEquals(expected, actual, ignoreCase);
    }

    public final JsonValue expected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals an EqualsMatcher.
        if (o == null || getClass() != o.getClass()) return false;

        EqualsMatcher that = (EqualsMatcher) o;

        return expected.equals(that.expected);
    }

    @Override
    public int hashCode() {
        return expected.hashCode();
    }

    /**
     * Compares two values. Without {@code ignoreCase} this is plain equality; with it, strings are
     * compared ignoring case, arrays element by element in order and objects key by key,
     * regardless of field order. A null argument counts as the null JSON value.
     *
     * @param json1 the first json value
     * @param json2 the second json value
     * @param ignoreCase whether strings are compared ignoring case
     * @return {@code true} if the two values are equal
     */
    public boolean jsonEquals(JsonValue json1, JsonValue json2, boolean ignoreCase) {
        // Both sides are normalized first, so the type checks below never see null.
        if (json1 == null) json1 = JsonValue.NULL;
        if (json2 == null) json2 = JsonValue.NULL;
        if (!ignoreCase) {
            return json1.equals(json2);
        }
        if (json1.isString()) {
            if (!json2.isString()) return false;
            return json1.optString().equalsIgnoreCase(json2.getString());
        }
        if (json1.isJsonList()) {
            if (!json2.isJsonList()) return false;
            JsonArray array1 = json1.optList(), array2 = json2.optList();
            // The size check comes first, so the index loop cannot read past array2.
            if (array1.size() != array2.size()) {
                return false;
            }
            for (int i = 0; i < array1.size(); i++) {
                if (!jsonEquals(array1.get(i), array2.get(i), ignoreCase)) {
                    return false;
                }
            }
            return true;
        }
        if (json1.isJsonMap()) {
            if (!json2.isJsonMap()) return false;
            JsonObject jsonObject1 = json1.optMap(), jsonObject2 = json2.optMap();
            // Equal sizes plus every key of the first present in the second means the key sets are
            // identical.
            if (jsonObject1.size() != jsonObject2.size()) {
                return false;
            }
            for (Map.Entry<String, JsonValue> entry : jsonObject1) {
                if (!jsonObject2.containsKey(entry.getKey())) {
                    return false;
                }
                // Nested values are compared recursively with the same ignoreCase setting.
                if (!jsonEquals(jsonObject2.opt(entry.getKey()), entry.getValue(), ignoreCase)) {
                    return false;
                }
            }
            return true;
        }
        // Numbers, booleans and null use plain equality even when ignoreCase is set.
        return json1.equals(json2);
    }

    @Override
    public JsonValue toJsonValue() {
        // Serialized as {"equals": expected}.
        return JsonObject.newBuilder().put("equals", expected).build().toJsonValue();
    }
}
