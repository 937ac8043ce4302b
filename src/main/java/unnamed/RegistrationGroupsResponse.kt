package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The paging fields are private, so callers can read only registrationGroups.
 */
@Parcelize
data class RegistrationGroupsResponse(
    @yz3("page")
    private val page: Int,

    @yz3("limit")
    private val limit: Int,

    @yz3("total_count")
    private val totalCount: Int,

    @yz3("groups")
    val registrationGroups: List<RegistrationGroup>,
) : Parcelable
