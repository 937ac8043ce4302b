package unnamed

/**
 * A nudge's kind (offer_kind): a reminder to read, a knowledge quiz with one correct answer, or a
 * question whose every answer counts (survey, behaviour, confidence); [UNKNOWN] for a kind that
 * this version of the app doesn't know.
 */
enum class OfferKind(val value: String) {
    REMINDER("reminder"),
    KNOWLEDGE("knowledge"),
    SURVEY("survey"),
    BEHAVIOR("behavior"),
    CONFIDENCE("confidence"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): OfferKind = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/** The names the detail, open-text and result screens give the kind. */
typealias NudgeType = OfferKind
typealias NudgeOfferKind = OfferKind

/** Where a nudge stands for the user: not answered yet, or answered (wrongly or rightly). */
enum class NudgeState {
    NEW,
    INCORRECT,
    CORRECT;

    fun canAnswer() = this == NEW

    val isAnswered: Boolean get() = this != NEW

    val isCorrect: Boolean get() = this == CORRECT
}
