package unnamed;

/**
 * Defines a contact's opt-in status.
 */
public class OptInStatus implements JsonSerializable {

    /**
     * -1 means not set in the source JSON, per the getter docs.
     */
    public final long transactionalOptIn;
    public final long commercialOptIn;
    public final JsonObject properties;
    public final boolean doubleOptIn;

    /**
     * Argument order is transactional then commercial, the reverse of the read order in fromJson;
     * swapping them would silently mix the two values.
     */
    public OptInStatus(long transactionalOptIn, long commercialOptIn, JsonObject properties, boolean doubleOptIn) {
        this.transactionalOptIn = transactionalOptIn;
        this.commercialOptIn = commercialOptIn;
        this.properties = properties;
        this.doubleOptIn = doubleOptIn;
    }

    /**
     * Parses the Opt In status from JSON.
     *
     * @param jsonValue The JSON value.
     * @return The opt in status.
     */
    public static OptInStatus fromJson(JsonValue jsonValue) {
        JsonObject map = jsonValue.getMap();
        // Missing keys fall back to -1 for both opt-ins and false for double opt-in.
        long commercialOptIn = map.get("commercial_opted_in").getLong(-1);
        long transactionalOptIn = map.get("transactional_opted_in").getLong(-1);
        JsonObject properties = map.get("properties").getJsonObject();
        boolean doubleOptIn = map.get("double_opt_in").getBoolean(false);

        return new OptInStatus(transactionalOptIn, commercialOptIn, properties, doubleOptIn);
    }

    /**
     * Gets the commercial opt-in.
     *
     * @return The commercial opt-in value, or -1 if not set.
     */
    public long getCommercialOptIn() {
        return commercialOptIn;
    }

    /**
     * Gets the properties.
     *
     * @return The properties.
     */
    public JsonObject getProperties() {
        return properties;
    }

    /**
     * Gets the transactional opt-in.
     *
     * @return The transactional opt-in value, or -1 if not set.
     */
    public long getTransactionalOptIn() {
        return transactionalOptIn;
    }

    /**
     * Gets the double opt-in flag.
     *
     * @return <code>true</code> if double opt-in is set.
     */
    public boolean isDoubleOptIn() {
        return doubleOptIn;
    }

    @Override
    public JsonValue toJsonValue() {
        // Writes the same four keys that fromJson reads, so a value round-trips through both.
        return JsonObject.builder()
                .put("transactional_opted_in", transactionalOptIn)
                .put("commercial_opted_in", commercialOptIn)
                .put("properties", properties)
                .put("double_opt_in", doubleOptIn)
                .build()
                .toJsonValue();
    }

}
