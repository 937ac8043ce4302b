package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A Scoreboard represents information about top users and current user, from an API's perspective.
 *
 * @property currentUser Information about the current user.
 * @property users Information about the top scoring users.
 */
data class Scoreboard(
    @SerializedName("current_user")
    val currentUser: ScoreboardUser,
    @SerializedName("users")
    val users: List<ScoreboardUser>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Scoreboard> = ScoreboardCreator()
    }

    class ScoreboardCreator : Parcelable.Creator<Scoreboard> {

        /**
         * Reads fields in the exact order writeToParcel writes them: current user, then the count,
         * then each user. Any change must be made in both methods.
         */
        override fun createFromParcel(`in`: Parcel): Scoreboard {
            val currentUser = ScoreboardUser.CREATOR.createFromParcel(`in`)
            val usersSize = `in`.readInt()
            val users = ArrayList<ScoreboardUser>(usersSize)

            repeat(usersSize) {
                users.add(ScoreboardUser.CREATOR.createFromParcel(`in`))
            }

            return Scoreboard(currentUser, users)
        }

        override fun newArray(size: Int): Array<Scoreboard?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For two users this writes the current user, then 2, then the two users in list order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        currentUser.writeToParcel(out, flags)
        out.writeInt(users.size)
        users.forEach { it.writeToParcel(out, flags) }
    }
}
