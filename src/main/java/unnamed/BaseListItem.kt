/*
 * Base for list rows holding a type, icon, name and enabled flag, with same-item and same-content
 * checks: rows of equal type count as the same item, and content sameness rests on equals.
 */
package unnamed

import android.graphics.drawable.Drawable

abstract class BaseListItem(
    open val type: ListItem.ItemType,
    override val icon: Drawable?,
    private val enabled: Boolean,
    override val name: String?,
) : ListItem {

    /** The form the option rows are declared in: [showBadge] shows the indicator, [title] is the name. */
    constructor(type: ListItem.ItemType, icon: Drawable?, showBadge: Boolean, title: String?, subtitle: String? = null) :
        this(type, icon, showBadge, title)

    override val isEnabled: Boolean
        get() = enabled

    override val viewType: Int
        get() = 4

    override fun isSameItem(obj: Any): Boolean {
        // Other kinds of object never match.
        if (obj !is BaseListItem) return false

        return type == obj.type
    }

    override fun isSameContent(obj: Any): Boolean {
        if (obj !is BaseListItem) return false

        return obj == this
    }
}
