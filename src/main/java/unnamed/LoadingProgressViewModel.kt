package unnamed

/** View model for a loading progress indicator. */
data class LoadingProgressViewModel(val orientation: Int = 0) : DiffItem {

    companion object;

    override val viewType get() = 10001

    /**
     * Any two instances are the same item; only orientation can differ in content.
     */
    override fun isSameItem(o: Any) = o is LoadingProgressViewModel

    override fun isContentSame(o: Any) = o is LoadingProgressViewModel && o == this
}
