package com.elmemex.more.option

import android.graphics.drawable.Drawable
import unnamed.ListItem

/** The function forms of a More entry's fields, as its option row binds them. */
fun ListItem.getIcon(): Drawable? = icon as? Drawable
fun ListItem.getName(): String? = name
fun ListItem.showsIndicator(): Boolean = isEnabled
