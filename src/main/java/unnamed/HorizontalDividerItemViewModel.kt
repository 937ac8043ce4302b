package unnamed

data class HorizontalDividerItemViewModel(
    val id: Int = 1,
    val dividerHeight: Int = 1,
    val includeItemDecoration: Boolean = true,
    val dividerColor: Int? = null
) : ViewItem {
    constructor(height: Int, color: Int?) : this(dividerHeight = height, dividerColor = color)

    /**
     * A line between the picked contacts and the others, in [color]. Divider rows span the list's
     * width, so the start margin is not drawn.
     */
    constructor(startMargin: Int, hasRoundedStartMargin: Boolean, color: Int) : this(dividerColor = color)
    /** The cheers insight's spellings: a band [top] + [bottom] high, or [height] high, of one colour. */
    constructor(top: Int = 0, bottom: Int, themeColor: Int) : this(dividerHeight = top + bottom, dividerColor = themeColor)
    constructor(height: Int, backgroundColor: Int) : this(dividerHeight = height, dividerColor = backgroundColor)
    /** Row [leadingInset] of a group of dividers, [leadingMargin] high. */
    constructor(leadingInset: Int, leadingMargin: Int = 1, color: Int? = null, backgroundColor: Int? = color) :
        this(id = leadingInset, dividerHeight = leadingMargin, dividerColor = backgroundColor)

    /** A divider as the assignee picker adds it, in [backgroundColor] ([marginEndDp] and [expandToFill] are its layout's). */
    constructor(marginEndDp: Int, expandToFill: Boolean, backgroundColor: Int?) : this(dividerColor = backgroundColor)

    /** A space [topPadding] high between the More screen's sections, in [color], the list's decoration drawn on it only with [useLargerMargin]. */
    constructor(identifier: Int, topPadding: Int, useLargerMargin: Boolean, color: Int) :
        this(id = identifier, dividerHeight = topPadding, includeItemDecoration = useLargerMargin, dividerColor = color)

    override val viewType: Int
        get() = 9123124

    override fun areContentsTheSame(other: Any?): Boolean {
        return other is HorizontalDividerItemViewModel && this == other
    }

    override fun isSameItem(other: Any?): Boolean {
        // Identity is only the id, default 1, so dividers left at defaults count as the same item.
        return other is HorizontalDividerItemViewModel && this.id == other.id
    }
}

/** The broadcast group selection's name for it (the lines around the selected groups). */
typealias BaseSeparatorViewModel = HorizontalDividerItemViewModel
