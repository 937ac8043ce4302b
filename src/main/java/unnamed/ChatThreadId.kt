/*
 * Wraps a thread id string so it can pass through an Android Parcel and be sorted; writeToParcel
 * and createFromParcel must stay symmetric over the single string field.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ChatThreadId(val value: String) : Parcelable, Comparable<ChatThreadId> {
  override fun compareTo(other: ChatThreadId): Int {
    // Compares other against this, so sorting gives descending string order.
    return other.value.compareTo(value)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(value)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ChatThreadId> {
    override fun createFromParcel(parcel: Parcel): ChatThreadId {
      return ChatThreadId(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<ChatThreadId?> {
      return arrayOfNulls(size)
    }
  }
}

/** The name the repository gives the same id. */
typealias ThreadId = ChatThreadId
