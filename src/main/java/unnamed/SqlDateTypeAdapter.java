package unnamed;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends JsonTypeAdapter<Date> {
    public static final JsonTypeAdapterFactory FACTORY =
            new JsonTypeAdapterFactory() {
                @Override
                public <T> JsonTypeAdapter<T> create(JsonHelper gson, JsonTypeToken<T> type) {
                    // Handles only java.sql.Date exactly; every other type gets null from this
                    // factory.
                    return type.getRawType() == Date.class ? (JsonTypeAdapter<T>) new SqlDateTypeAdapter() : null;
                }
            };

    /**
     * SimpleDateFormat keeps mutable state, which is why read and write are synchronized. The
     * pattern gives an abbreviated month, the day, a comma and a four-digit year.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonInput in) {
        // A JSON null is consumed and read back as a null Date.
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }
        try {
            long utilDate = format.parse(in.nextString()).getTime();
            return new Date(utilDate);
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as a JsonParseError.
            throw new JsonParseError(e);
        }
    }

    @Override
    public synchronized void write(JsonOutput out, Date value) {
        out.value(value == null ? null : format.format(value));
    }
}
