/*
 * Holds one timeline entry as raw JSON fields and decodes them on demand: the date string into a
 * LocalDateTime, the type string into a ListItemStatus, and the data object into a
 * ThreadActionDetails chosen by that type. Nothing is cached, so each getter or parseEntry call
 * parses again. equals and hashCode compare only the raw values.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import com.google.gson.JsonObject

class TimelineEntry {
    @SerializedName("id")
    @get:JvmName("entryId")
    var id: Long = 0
        private set

    @SerializedName("date")
    private var createdDateRaw: String = ""

    @SerializedName("type")
    private var typeRaw: String = ""

    @SerializedName("data")
    private var dataRaw: JsonObject? = null

    fun getCreatedDate(): LocalDateTime {
        return DateTimeUtils.parseLocalDateTimeOrDefault(createdDateRaw)
    }

    /**
     * createdDate and type repeat the get functions through JvmName-renamed getters, which avoids
     * JVM signature clashes with getCreatedDate and getType.
     */
    val createdDate: LocalDateTime @JvmName("createdDateValue") get() = getCreatedDate()

    val type: ListItemStatus @JvmName("typeValue") get() = getType()

    fun getId(): Long {
        return id
    }

    fun getType(): ListItemStatus {
        return ListItemStatus.fromValue(typeRaw)
    }
    /**
     * Unwraps internal data, as per provided type.
     */
    fun parseEntry(): ThreadActionDetails =
        when {
            // A missing data object yields Unspecified without looking at the type.
            dataRaw == null -> ThreadActionDetails.Unspecified
            else -> JsonHelper()
            .let {
                // The type picks the target class, e.g. COMMENT reads data as Comment; a null
                // result from fromJson falls to the trailing elvis and becomes Unspecified.
                when (getType()) {
                    ListItemStatus.CREATED -> it.fromJson(dataRaw, ThreadActionDetails.Creation::class.java)
                    // Both completion states share the Verification shape.
                    ListItemStatus.MARKED_COMPLETE, ListItemStatus.MARKED_INCOMPLETE -> it.fromJson(dataRaw, ThreadActionDetails.Verification::class.java)
                    ListItemStatus.COMMENT -> it.fromJson(dataRaw, ThreadActionDetails.Comment::class.java)
                    ListItemStatus.UNKNOWN -> ThreadActionDetails.Unspecified
                }
            } ?: ThreadActionDetails.Unspecified
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineEntry) return false

        return id == other.id
                && createdDateRaw == other.createdDateRaw
                && typeRaw == other.typeRaw
                && dataRaw == other.dataRaw
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdDateRaw.hashCode()
        result = 31 * result + typeRaw.hashCode()
        result = 31 * result + (dataRaw?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimelineEntry(id=$id, createdDateRaw=$createdDateRaw, typeRaw=$typeRaw, dataRaw=$dataRaw)"
    }
}
