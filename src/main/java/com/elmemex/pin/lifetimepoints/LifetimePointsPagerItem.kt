/*
 * Pairs each lifetime-points tab type with its icon and the page controller, typed as
 * ToolbarFragment, that the pager shows for it. Each Factory method builds a fresh item with a new
 * controller instance on every call, so every adapter gets its own controllers. Equality and
 * hashing combine all three fields.
 */
package com.elmemex.pin.lifetimepoints

import android.graphics.drawable.Drawable
import com.elmemex.pin.lifetimepoints.history.MyPinHistoryController
import unnamed.AchievementController
import unnamed.IconDrawables
import unnamed.ReceivedCheersFragment
import unnamed.ToolbarFragment

class LifetimePointsPagerItem(
    val type: TabType,
    val icon: Drawable,
    val controller: ToolbarFragment
) {
    /**
     * Args writes these constant names into parcels and rebuilds them with valueOf. The adapter
     * matches tabs by these values.
     */
    enum class TabType {
        ACHIEVEMENT,
        CHEERS,
        HISTORY
    }

    companion object Factory {
        fun achievementItem(): LifetimePointsPagerItem {
            return LifetimePointsPagerItem(
                type = TabType.ACHIEVEMENT,
                icon = IconDrawables.getTrophyIcon(),
                controller = AchievementController()
            )
        }

        fun cheersItem(): LifetimePointsPagerItem {
            return LifetimePointsPagerItem(
                type = TabType.CHEERS,
                icon = IconDrawables.getMoreCheersIcon(),
                controller = ReceivedCheersFragment()
            )
        }

        fun historyItem(): LifetimePointsPagerItem {
            return LifetimePointsPagerItem(
                type = TabType.HISTORY,
                icon = IconDrawables.getHistoryIcon(),
                controller = MyPinHistoryController()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LifetimePointsPagerItem) return false

        if (type != other.type) return false
        if (icon != other.icon) return false
        // Controllers are compared with their own equals, so items from separate factory calls are
        // equal only if that equals treats the two controller instances as equal.
        if (controller != other.controller) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Folds the three fields in the same order as equals with the usual 31 multiplier, so
        // equal items hash alike.
        result = 31 * result + icon.hashCode()
        result = 31 * result + controller.hashCode()
        return result
    }

    override fun toString(): String {
        return "LifetimePointsPagerItem(type=$type, icon=$icon, controller=$controller)"
    }
}
