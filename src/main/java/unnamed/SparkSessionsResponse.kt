package unnamed

import com.google.gson.annotations.SerializedName

/** The answer of GET spark_sessions. */
data class SparkSessionsResponse(@SerializedName("spark_sessions") val sessions: List<SparkSessionData>)
