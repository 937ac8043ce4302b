package unnamed

/**
 * Who a task is for, as the server names it (`assignment_type`): everyone in the group, chosen
 * users each completing it, anyone once, or one of the chosen users once. A type this version does
 * not know is [UNKNOWN]; the screens show an "update the app" row for it.
 */
enum class AssignmentType(val value: String) {
    ALL("all"),
    INDIVIDUALS("individuals"),
    UNASSIGNED("unassigned"),
    UNASSIGNED_INDIVIDUALS("unassigned_individuals"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AssignmentType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
