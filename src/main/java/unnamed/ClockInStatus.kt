/*
 * Maps clock-in status strings to enum constants, ignoring case.
 */
package unnamed

/**
 * Enum for the status of a particular clock in request
 */
enum class ClockInStatus(val value: String) {
  VALID("valid"),
  INVALID_UNIQUE_ID("invalid_unique_id"),
  NOT_CLOCKED_IN("not_clocked_in"),
  UNCONFIRMED_SHIFT("unconfirmed_shift");

  companion object {
    /**
     * Null or unknown input falls back to UNCONFIRMED_SHIFT: "VALID" lowercases to "valid" and
     * gives VALID, while "late" gives UNCONFIRMED_SHIFT.
     */
    fun fromValue(value: String?) = when (value?.lowercase()) {
      VALID.value -> VALID
      INVALID_UNIQUE_ID.value -> INVALID_UNIQUE_ID
      NOT_CLOCKED_IN.value -> NOT_CLOCKED_IN
      UNCONFIRMED_SHIFT.value -> UNCONFIRMED_SHIFT
      else -> UNCONFIRMED_SHIFT
    }
  }
}
