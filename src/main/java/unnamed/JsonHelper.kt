package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

/**
 * Turns the app's models into JSON and back, for storage (preferences, parcels) and for payloads
 * that arrive as strings.
 */
class JsonHelper {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * Null for null, empty or unparsable text, so callers can fall back to their own default.
     */
    fun <T> fromJson(json: String?, type: Class<T>): T? =
        try {
            if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }

    /**
     * For payloads kept as parsed JSON (the "data" of feed items).
     */
    fun <T> fromJson(json: JsonElement?, type: Class<T>): T? =
        try {
            if (json == null) null else gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }

    /** A JSON object as an object of [type]; a payload that doesn't fit throws JsonParseException. */
    fun <T> fromJson(json: JsonObject, type: Class<T>): T = gson.fromJson(json, type)
}

/**
 * Parcels a model as its JSON form, for models that are stored as JSON anyway.
 */
class JsonParcelCreator<T : Parcelable>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = JsonHelper().fromJson(source.readString(), type)!!

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
