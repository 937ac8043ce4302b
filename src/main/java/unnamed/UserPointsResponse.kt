package unnamed

import android.content.Context
import com.elmemex.Application

/**
 * The signed-in user's points as the More tab shows them (from their achievements' answer).
 */
data class UserPointsResponse(val points: UserPoints) {
    companion object {
        /** What a user who may not see points has: none, and no point levels. */
        val none get() = UserPointsResponse(UserPoints(0, 0, 0, 0, emptyList()))
    }
}

/**
 * Keeps the user's points last loaded by the More tab, in the app's preferences.
 */
class UserPointsStore(context: Context = Application.context()) {

    private val preferences = context.getSharedPreferences("user_points", Context.MODE_PRIVATE)

    fun save(response: UserPointsResponse) {
        preferences.edit().putString("user_points", JsonHelper().toJson(response.points)).apply()
    }
}
