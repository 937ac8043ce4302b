/*
 * Holds immutable identifiers and metadata for one session, with value equality over all six
 * fields so two instances describing the same session compare and hash alike.
 */
package unnamed

/**
 * Container describing a session.
 */
public class SessionInfo(
    public val sessionId: String,
    public val firstSessionId: String,
    public val sessionIndex: Int,
    public val eventTimestampUs: Long,
    public val dataCollectionStatus: DataCollectionStatus,
    public val firebaseInstallationId: String
) {
    /**
     * Fields are compared in declaration order and the first mismatch returns false; this matches
     * hashCode, which uses the same six fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionInfo) return false

        if (sessionId != other.sessionId) return false
        if (firstSessionId != other.firstSessionId) return false
        if (sessionIndex != other.sessionIndex) return false
        if (eventTimestampUs != other.eventTimestampUs) return false
        if (dataCollectionStatus != other.dataCollectionStatus) return false
        if (firebaseInstallationId != other.firebaseInstallationId) return false

        return true
    }

    /**
     * Combines the fields in declaration order with a multiplier of 31. sessionIndex, already an
     * Int, is added directly, while the Long timestamp contributes its own hash.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + firstSessionId.hashCode()
        result = 31 * result + sessionIndex
        result = 31 * result + eventTimestampUs.hashCode()
        result = 31 * result + dataCollectionStatus.hashCode()
        result = 31 * result + firebaseInstallationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionInfo(" +
                "sessionId=$sessionId, " +
                "firstSessionId=$firstSessionId, " +
                "sessionIndex=$sessionIndex, " +
                "eventTimestampUs=$eventTimestampUs, " +
                "dataCollectionStatus=$dataCollectionStatus, " +
                "firebaseInstallationId=$firebaseInstallationId)"
    }
}
