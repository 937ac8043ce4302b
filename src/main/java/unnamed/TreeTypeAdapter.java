/*
 * Gson type adapter that converts values through JsonElement trees using a user-supplied
 * JsonSerializer and JsonDeserializer. Reading parses the whole value into a tree and hands it to
 * the deserializer; writing asks the serializer for a tree and streams it out. When either
 * callback is missing, that direction falls back to the adapter Gson finds after skipPast, looked
 * up on first use and then kept. The inner context lets the callbacks convert nested values
 * through the same Gson instance.
 */
package unnamed;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    public final JsonSerializer<T> serializer;
    public final JsonDeserializer<T> deserializer;
    public final Gson gson;
    public final TypeToken<T> typeToken;
    public final TypeAdapterFactory skipPast;
    /**
     * One context per adapter serves both directions and routes nested conversions back into gson.
     */
    public final TreeTypeAdapter<T>.Context2 context = this.new Context2();
    public TypeAdapter<T> delegate;

    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // With no deserializer, reading is left wholly to the delegate, including how JSON null is
        // handled.
        if (this.deserializer == null) {
            return this.delegate().read(in);
        }
        JsonElement json = JsonStreams.parse(in);
        // A JSON null becomes null without reaching the deserializer.
        if (json.isJsonNull()) {
            return null;
        }
        return this.deserializer.deserialize(json, this.typeToken.getType(), this.context);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (this.serializer == null) {
            this.delegate().write(out, value);
            return;
        }
        // Null values are written as JSON null and never passed to the serializer.
        if (value == null) {
            out.nullValue();
            return;
        }
        JsonElement json = this.serializer.serialize(value, this.typeToken.getType(), this.context);
        JsonStreams.write(json, out);
    }

    public final TypeAdapter<T> delegate() {
        TypeAdapter<T> adapter = this.delegate;
        if (adapter == null) {
            // Fetched only on first use; passing skipPast makes Gson skip that factory and return
            // an adapter from the factories registered after it.
            this.delegate = adapter = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
        }
        return adapter;
    }

    public final class Context2
    implements JsonSerializationContext,
    JsonDeserializationContext {
        public Context2() {
        }

        /**
         * Nested values go through the full Gson instance, so they use whichever adapter Gson
         * picks for their type, which may be this one again.
         */
        @Override
        public JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }
    }

}
