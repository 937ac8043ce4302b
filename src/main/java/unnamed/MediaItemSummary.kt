/*
 * A read-only summary of a media item, where isHidden always equals isComplete2.
 */
package unnamed

interface MediaItemSummary {

    val count: Int?

    val details: MediaCategoryType

    val isComplete2: Boolean

    val isHidden get() = isComplete2

    val title: String

    val owner: ImageSource
}
