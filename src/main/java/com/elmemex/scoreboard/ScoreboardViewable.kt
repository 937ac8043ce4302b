/*
 * Lists the read-only fields a scoreboard row exposes for binding; ItemType tells the current
 * user's row from others.
 */
package com.elmemex.scoreboard

import unnamed.ImageSource2 as ImageSource

interface ScoreboardViewable {
    enum class ItemType {
        CURRENT_USER,
        OTHER_USER,
    }

    val itemType: ItemType
    val userId: Long
    val score: String
    val name: String
    val rank: String
    val profileImage: ImageSource
}
