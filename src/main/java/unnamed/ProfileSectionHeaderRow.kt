package unnamed

/** The title row above a kind's groups on the edit profile screen. */
data class ProfileSectionHeaderRow(val title: String) : ViewItem {
    override val viewType: Int get() = 10

    companion object {
        /** Above the approved groups of a kind: the kind's title. */
        @JvmStatic
        fun header(categoryTitle: String) = ProfileSectionHeaderRow(categoryTitle)

        /** Above the groups of a kind that wait for approval. */
        @JvmStatic
        fun unselectedHeader(categoryTitle: String) =
            ProfileSectionHeaderRow("$categoryTitle (${LocalizedStrings.getProfileEditGroupsPendingTitle()})")

        @JvmStatic fun createVetted(categoryTitle: String) = header(categoryTitle)
        @JvmStatic fun createUnVetted(categoryTitle: String) = unselectedHeader(categoryTitle)
    }
}

/** My profile's and the public profile's names for it. */
typealias GroupRows = ProfileSectionHeaderRow
typealias VettedRows = ProfileSectionHeaderRow
