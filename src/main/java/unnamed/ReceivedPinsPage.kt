package unnamed

import com.google.gson.annotations.SerializedName

/** One page of the pins a user received, newest first, with where the page stands. */
data class ReceivedPinsPage(
    @SerializedName("user_pins") val pins: List<UserPin>,
    @SerializedName("pagination") val pagination: Pagination
) {
    val items: List<UserPin> get() = pins
    val page: Page get() = pagination
}
