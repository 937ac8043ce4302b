package unnamed

/**
 * A switch row of the edit profile screen: whether one part of the profile ([getType]) is shown
 * to coworkers.
 */
interface ProfileToggleItem : ViewItem {

    enum class Type { LOCATION, START_DATE, BIRTHDAY }

    fun getType(): Type
    fun getTitle(): String?
    fun getDescription(): String?
    fun hasDescription(): Boolean
    fun isEnabled(): Boolean?

    /** The switch is on when the part is shown. */
    fun isChecked(): Boolean = isEnabled() == true
}

/** The name the toggle rows' class gives [ProfileToggleItem]. */
interface PermissionRow : ProfileToggleItem
