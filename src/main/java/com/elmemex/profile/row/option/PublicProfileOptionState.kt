/*
 * Models the option rows of a public profile: a block/unblock row carrying the current blocked
 * flag, and a default Unknown row. Both report the same view type, so one adapter view type covers
 * both.
 */
package com.elmemex.profile.row.option

import unnamed.ViewItem

sealed class PublicProfileOptionState : ViewItem {

    // Companion Type
    companion object {}

    data class UserBlocking(val isUserBlocked: Boolean) : PublicProfileOptionState() {

        // region ViewItem Interface
        override fun isSameItem(other: Any?): Boolean {
            // Any two UserBlocking values count as the same row, so a flag change is treated as a
            // content change of that row rather than a new row.
            return other is UserBlocking
        }

        override fun isSameContent(other: Any?): Boolean {
            return other is UserBlocking && other.isUserBlocked == this.isUserBlocked
        }

        override fun viewType(): Int {
            // Shares Unknown's view type so both states use the same view holder.
            return PublicProfileOptionState.Unknown.viewType()
        }
        // endregion
    }

    object Unknown : PublicProfileOptionState() {

        // region ViewItem Interface
        override fun isSameItem(other: Any?): Boolean {
            return other is Unknown
        }

        override fun isSameContent(other: Any?): Boolean {
            return other is Unknown
        }

        override fun viewType(): Int {
            return 94637856
        }
        // endregion
    }
}
