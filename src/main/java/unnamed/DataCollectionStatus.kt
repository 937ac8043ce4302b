/*
 * Holds the data collection state of two SDKs plus a session sampling rate; the defaults mark both
 * as not installed, with rate 1.0.
 */
package unnamed

data class DataCollectionStatus(
    val performance: DataCollectionState = DataCollectionState.COLLECTION_SDK_NOT_INSTALLED,
    val crashlytics: DataCollectionState = DataCollectionState.COLLECTION_SDK_NOT_INSTALLED,
    val sessionSamplingRate: Double = 1.0
)
