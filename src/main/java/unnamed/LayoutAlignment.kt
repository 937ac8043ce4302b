package unnamed

import android.text.Layout

/** How the lines of a text layout are aligned; MIXED when they differ. */
enum class LayoutAlignment { LEFT, CENTER, RIGHT, MIXED }

typealias ParagraphAlignment = LayoutAlignment

fun Layout.getLayoutAlignment(): LayoutAlignment = layoutAlignment
