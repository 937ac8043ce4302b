package unnamed

import kotlinx.parcelize.Parcelize

/**
 * A content row of a buzz's detail: one text of the buzz ([BuzzContent]) in the buzz's colours;
 * its web links open on a tap.
 */
@Parcelize
data class BuzzContentViewModel(
    /** The buzz (tidbit list) that the text belongs to. */
    val buzzListId: Long,
    /** The text's own id. */
    val buzzId: Long,
    val content: String,
    val backgroundColor: Int,
    val textColor: Int
) : Viewable {

    companion object {
        const val VIEW_TYPE = 231095

        /** A row for each text of [buzzModel], in order, on the buzz's background colour. */
        fun createAll(buzzModel: BuzzModel): List<BuzzContentViewModel> {
            val background = ThemeColors.parseColor(buzzModel.backgroundColor)
            val text = ThemeColors.contrastingTextColor(background)
            return buzzModel.contents.orEmpty().map { BuzzContentViewModel(buzzModel.id, it.id, it.text.orEmpty(), background, text) }
        }
    }

    override val viewType: Int get() = VIEW_TYPE

    override fun isItemSame(other: Any?) = other is BuzzContentViewModel && other.buzzId == buzzId
    override fun isContentSame(other: Any?) = other == this
}

// A buzz content row as TextViewHolder reads it from a Viewable.
val Viewable.backgroundColor: Int get() = (this as BuzzContentViewModel).backgroundColor
val Viewable.textColor: Int get() = (this as BuzzContentViewModel).textColor
fun Viewable.getText(): CharSequence = (this as BuzzContentViewModel).content
