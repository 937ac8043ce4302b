package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The registration groups a user picked, and those of them a manager has vetted.
 */
data class RegistrationGroups(
    @SerializedName("selected") val selectedGroups: List<RegistrationGroup> = emptyList(),
    @SerializedName("vetted") val vettedGroups: List<RegistrationGroup> = emptyList()
) : Parcelable {

    /**
     * The user's groups of one kind (one registration step), split into vetted and not yet vetted.
     */
    class GroupState(
        val name: String,
        val selectedGroupIds: List<String>,
        val vettedGroups: List<RegistrationGroup>,
        val unvettedGroups: List<RegistrationGroup>
    )

    class UserGroups(val groupStates: List<GroupState>)

    /**
     * True when none of the picked groups belongs to a kind the company still asks for.
     */
    fun isEmptyFor(settings: List<RegistrationStep>): Boolean =
        settings.none { setting -> selectedGroups.any { it.regStepId == setting.id } }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(JsonHelper().toJson(this))
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationGroups> = JsonParcelCreator(RegistrationGroups::class.java)

        @JvmStatic
        fun empty(): RegistrationGroups = RegistrationGroups()

        /**
         * One state per group kind of the user's company, in the company's order.
         */
        @JvmStatic
        fun fromUser(user: User2): UserGroups {
            val groups = user.selectedRegistrationGroups
            val vettedIds = groups.vettedGroups.map { it.id }.toSet()
            return UserGroups(user.company.getGroupSettings().map { setting ->
                val selected = groups.selectedGroups.filter { it.regStepId == setting.id }
                GroupState(
                    setting.title,
                    selected.map { it.id },
                    selected.filter { it.id in vettedIds },
                    selected.filterNot { it.id in vettedIds }
                )
            })
        }
    }
}
