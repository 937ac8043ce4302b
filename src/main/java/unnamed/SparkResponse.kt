package unnamed

import com.google.gson.annotations.SerializedName

/** A spark as the server answers it: one loaded, or one just posted (with the points it earned). */
data class SparkResponse(@SerializedName("spark") val spark: Spark)

/** The names the compose screen and the comment sending give the answer to a post. */
typealias SendSparkResponse = SparkResponse
typealias SendResult = SparkResponse
typealias SparkMessageResponse = SparkResponse
