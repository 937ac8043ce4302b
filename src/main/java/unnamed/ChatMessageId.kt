/*
 * A string chat message id that Android can parcel and that sorts in descending order, also known
 * by the alias MessageId.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ChatMessageId(val value: String) : Parcelable, Comparable<ChatMessageId> {
  /**
   * The arguments are swapped, so "b" sorts before "a".
   */
  override fun compareTo(other: ChatMessageId): Int = other.value.compareTo(value)

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(value)
  }

  companion object CREATOR : Parcelable.Creator<ChatMessageId> {
    /**
     * This reads back the single string that writeToParcel wrote.
     */
    override fun createFromParcel(parcel: Parcel): ChatMessageId = ChatMessageId(parcel.readString()!!)

    override fun newArray(size: Int): Array<ChatMessageId?> = arrayOfNulls(size)
  }
}

/** The name the repository gives the same id. */
typealias MessageId = ChatMessageId
