/*
 * Function object that logs search query stream failures via Logger.
 */
package com.elmemex.common.view.search

import unnamed.Logger

object QueryErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.error(e, "searchInputView queryTextChangeEvents error")
    }
}
