/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern. The factory
 * supplies this adapter only when the requested raw type is exactly java.sql.Date and returns null
 * for every other type, so Gson looks elsewhere.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
                }
            };

    /**
     * SimpleDateFormat built without a locale uses the default locale, so month names depend on
     * the device. It is not thread-safe, which is why read and write are synchronized on this
     * adapter.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and returned as null, so it is not parsed as a date string.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            long utilDate = format.parse(in.nextString()).getTime();
            return new Date(utilDate);
        } catch (ParseException e) {
            // A parse failure is rethrown as JsonSyntaxException, which Gson reports as malformed
            // JSON.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        // A null Date is written as a JSON null value, not as a formatted string.
        out.value(value == null ? null : format.format(value));
    }
}
