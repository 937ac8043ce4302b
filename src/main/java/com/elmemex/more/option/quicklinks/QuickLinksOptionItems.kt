package com.elmemex.more.option.quicklinks

import unnamed.ImageSource
import unnamed.QuickLinksOptionViewModel

/** The function forms of a quick link's icon and title, as the More screen's row binds them. */
fun QuickLinksOptionViewModel.getIcon(): ImageSource = icon
fun QuickLinksOptionViewModel.getTitle(): String = title
