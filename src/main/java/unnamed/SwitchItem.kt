package unnamed

/** An item that [TextSwitchAnimator] shows: two values that tell it from its neighbours, and its order among them. */
interface SwitchItem {
    fun getPrimaryValue(): Int
    fun getSecondaryValue(): Int
    fun isBefore(other: SwitchItem): Boolean
}
