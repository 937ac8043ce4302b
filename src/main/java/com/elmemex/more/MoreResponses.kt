package com.elmemex.more

import unnamed.Feature
import unnamed.MoreFragmentResponse
import unnamed.PaginatedQuickLinksResponse
import unnamed.QuickLink

/** The property forms of the More answer's parts, as the More screen reads them. */
val MoreFragmentResponse.scoreboardFeature: Feature? get() = getScoreboardFeature()

/** The page's links. */
val PaginatedQuickLinksResponse.items: List<QuickLink> get() = links

/** How many of the links the More tab shows before its footer to the full list. */
val PaginatedQuickLinksResponse.displayLimit: Int get() = moreTabLinksCount
