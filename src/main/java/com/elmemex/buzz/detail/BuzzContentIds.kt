package com.elmemex.buzz.detail

import unnamed.BuzzContentViewModel
import unnamed.Viewable

// The ids of a buzz content row (a BuzzContentViewModel) as the detail screen reads them from a Viewable.
internal fun Viewable.getBuzzListId(): Long = (this as BuzzContentViewModel).buzzListId
internal fun Viewable.getBuzzId(): Long = (this as BuzzContentViewModel).buzzId
