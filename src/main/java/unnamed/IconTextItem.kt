/*
 * Row contract exposing an icon, text, subtext and a destination.
 */
package unnamed

import android.graphics.drawable.Drawable

interface IconTextItem {
    val icon: Drawable
    val text: String
    val subtext: String
    val destination: Destination
}
