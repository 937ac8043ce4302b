/*
 * Holds one insight from the insights API and keeps its data payload as a raw JSON element,
 * deserializing it on demand into whichever typed shape the caller asks for. Each parse method and
 * the cheers getter builds its own Gson and converts the same payload, and none of them reads
 * kind, so the caller picks the method that matches the insight's kind.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A non-flattened representation of an Insight.
 */
class InsightDetail(
    @SerializedName("id")
    private var id: Long,
    @SerializedName("kind")
    @get:JvmName("kindName")
    var kind: String,
    @SerializedName("title")
    private var title: String,
    @SerializedName("data")
    private var dataRaw: JsonElement
) {

    /**
     * Each call parses dataRaw again and returns a newly built object; nothing is cached between
     * calls.
     */
    fun parseGroup(): InsightGroup = Gson().fromJson(dataRaw, InsightGroup::class.java)

    fun parseHistogram(): InsightHistogram = Gson().fromJson(dataRaw, InsightHistogram::class.java)

    fun parseTable(): InsightTable = Gson().fromJson(dataRaw, InsightTable::class.java)

    fun parseTrend(): InsightTrend = Gson().fromJson(dataRaw, InsightTrend::class.java)

    /**
     * The property getter is renamed to kindName on the JVM, so this explicit getKind does not
     * clash with it.
     */
    fun getKind(): String = kind

    /** A cheers insight's data: how many cheers, who sent or received them and which pins. */
    val cheers: InsightCheers get() = Gson().fromJson(dataRaw, InsightCheers::class.java)

    /** The cheers screens' other names for [cheers]. */
    val data: InsightCheers get() = cheers
    fun getGraphData(): InsightCheers = cheers

    /**
     * Equality covers all four fields, including the raw payload, which Gson's JsonElement types
     * compare by content rather than by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsightDetail) return false

        if (id != other.id) return false
        if (kind != other.kind) return false
        if (title != other.title) return false
        if (dataRaw != other.dataRaw) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + dataRaw.hashCode()
        return result
    }

    override fun toString(): String {
        return "InsightDetail(id=$id, kind=$kind, title=$title, dataRaw=$dataRaw)"
    }
}
