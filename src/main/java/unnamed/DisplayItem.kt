/*
 * Read-only title, icon, badge, subtitle and description for displaying one item.
 */
package unnamed

import android.graphics.drawable.Drawable

interface DisplayItem {
    val title: String
    val icon: Drawable
    val badge: Badge
    val subtitle: String
    val description: String
}
