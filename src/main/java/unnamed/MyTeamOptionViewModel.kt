/*
 * My Team row whose badge appears only for a positive unvetted count, which also feeds the title.
 */
package unnamed

data class MyTeamOptionViewModel(
    private val unvettedTeamMemberCount: Int
) : BaseListItem(
    type = ListItem.ItemType.MY_TEAM,
    icon = IconDrawables.getMoreTeamIcon(),
    showBadge = unvettedTeamMemberCount > 0,
    title = LocalizedStrings.getMoreMyTeamTitle(unvettedTeamMemberCount)
)
