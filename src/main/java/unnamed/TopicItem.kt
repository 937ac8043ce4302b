/*
 * Models topic-list entries as a closed set of two Parcelable kinds. One is a single shared
 * all-topics entry with a fixed view id and a null topic id. The other is a custom topic built
 * from a BuzzTopic. Each kind has its own Parcelable.Creator, and each creator must read values
 * back in exactly the order that writeToParcel wrote them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a topic in the buzz feed.
 */
sealed interface TopicItem : Parcelable {

    val viewId: Int
    val title: String
    val topicId: Int?

    /**
     * Represents the option covering all topics.
     */
    object BuzzAllTopicsItem : TopicItem {

        const val VIEW_ID = -1
        val TOPIC_ID: Int? = null

        @JvmField
        val CREATOR: Parcelable.Creator<BuzzAllTopicsItem> = BuzzAllTopicsCreator()

        class BuzzAllTopicsCreator : Parcelable.Creator<BuzzAllTopicsItem> {
            // Reads and discards the one int that writeToParcel writes, which keeps the parcel
            // position in step.
            override fun createFromParcel(parcel: Parcel): BuzzAllTopicsItem {
                // Always resolves to the singleton instance.
                parcel.readInt()
                return BuzzAllTopicsItem
            }

            override fun newArray(size: Int): Array<BuzzAllTopicsItem?> {
                return arrayOfNulls(size)
            }
        }

        override val viewId: Int
            get() = VIEW_ID
        // The title is looked up on each access instead of being stored, so the parcel never
        // carries a title.
        override val title: String
            get() = LocalizedStrings.getBuzzAllTopicsTitle()
        override val topicId: Int?
            get() = TOPIC_ID

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a placeholder int whose value is ignored when the parcel is read.
            out.writeInt(1)
        }
    }

    /**
     * Represents a custom topic in the topic list.
     */
    class CustomTopic(
        override val viewId: Int,
        override val title: String,
        override val topicId: Int?
    ) : TopicItem {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomTopic> = CustomTopicCreator()

            /**
             * The BuzzTopic's topicId fills both viewId and topicId, so the two are equal for
             * topics built here.
             */
            fun fromTopic(topic: BuzzTopic) =
                CustomTopic(topic.topicId, topic.title, topic.topicId)

            fun create(topic: BuzzTopic) = fromTopic(topic)
        }

        class CustomTopicCreator : Parcelable.Creator<CustomTopic> {
            override fun createFromParcel(parcel: Parcel): CustomTopic {
                val viewId = parcel.readInt()
                // Throws if the parcel holds a null string here.
                val nonNullTitle = parcel.readString()!!
                // The topic id follows a presence flag. A flag of 0 means null and no further int
                // is read; any other flag means the next int is the id. For example, topicId 7 is
                // stored as 1 then 7.
                return CustomTopic(
                    viewId,
                    nonNullTitle,
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CustomTopic?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(viewId)
            out.writeString(title)
            topicId.let {
                if (it == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(it)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomTopic) return false

            if (viewId != other.viewId) return false
            if (title != other.title) return false
            if (topicId != other.topicId) return false

            return true
        }

        /**
         * Combines the same three fields that equals compares, and a null topicId contributes 0.
         */
        override fun hashCode(): Int {
            var result = viewId
            result = 31 * result + title.hashCode()
            result = 31 * result + (topicId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CustomTopic(viewId=$viewId, title=$title, topicId=$topicId)"
        }
    }
}
