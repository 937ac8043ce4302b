package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A reaction a chat message can get. Its emoji is also its key in the chat database, under a
 * message's reactions and a user's reactions.
 */
enum class ChatRowData(val unicode: String) : Parcelable {
    SMILE("\uD83D\uDE00"),
    SAD("\uD83D\uDE22"),
    LAUGH("\uD83D\uDE02"),
    CELEBRATE("\uD83C\uDF89"),
    WHITE_CHECK_MARK("\u2705");

    @JvmName("unicodeKey")
    fun getUnicode(): String = unicode

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(unicode)
    }

    companion object CREATOR : Parcelable.Creator<ChatRowData> {
        /** The reaction whose emoji is [key], or null for a key no reaction has. */
        fun fromKey(key: String?): ChatRowData? = values().firstOrNull { it.unicode == key }

        fun fromValue(key: String?): ChatRowData? = fromKey(key)

        override fun createFromParcel(parcel: Parcel): ChatRowData = fromKey(parcel.readString())!!

        override fun newArray(size: Int): Array<ChatRowData?> = arrayOfNulls(size)
    }
}

/** The name the image message gives the same reaction type. */
typealias ChatReactionType = ChatRowData
