/*
 * Holds one paged response of registration groups, parsed by Gson and made Parcelable by
 * @Parcelize; only the group list is publicly readable.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegistrationGroupsResponse(
    @SerializedName("page")
    private val page: Int,

    @SerializedName("limit")
    private val limit: Int,

    @SerializedName("total_count")
    private val totalCount: Int,

    @SerializedName("groups")
    val registrationGroups: List<RegistrationGroup>,
) : Parcelable
