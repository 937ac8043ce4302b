package unnamed

/** The text that [TextSwitchAnimator] shows for an item. */
fun interface TextFormatter {
    fun format(item: SwitchItem): CharSequence

    companion object {
        /** The item's own text. */
        @JvmField
        val TEXT_FORMATTER = TextFormatter { it.toString() }
    }
}
