package com.elmemex.profile.row.divider

import unnamed.ThemeColors
import unnamed.ViewItem

/**
 * A full-width strip between the rows of a profile screen: [thickness] dp of [color]. [key] tells
 * the dividers of one screen apart.
 */
data class DividerRow(val key: String, val thickness: Int, val color: Int) : ViewItem {
    override val viewType: Int get() = 300

    companion object {
        // A gap of screen background between sections, and a hairline between rows of one.
        private fun section(key: String) = DividerRow(key, 16, ThemeColors.screenBackground)
        private fun line(key: String) = DividerRow(key, 1, ThemeColors.dividerColor)

        @JvmStatic fun groupSectionDivider() = section("groups")
        @JvmStatic fun dateSectionDivider() = section("dates")
        @JvmStatic fun toggleSectionDivider() = section("toggles")
        @JvmStatic fun publicToggleDivider() = line("public_toggle")
        @JvmStatic fun startDateToggleDivider() = line("start_date_toggle")
        @JvmStatic fun footerDivider() = DividerRow("footer", 32, ThemeColors.screenBackground)

        // Those of my profile and the public profile: above the first section, between sections,
        // and the space after the last row.
        @JvmStatic fun createRegularTop() = section("top")
        @JvmStatic fun createRegularMiddle() = section("middle")
        @JvmStatic fun createBottomSpace() = footerDivider()
    }
}
