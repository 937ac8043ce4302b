package unnamed

/**
 * [EventParams] under the name most callers build them with; it holds the values that events
 * send (sent as lower-case names).
 */
class AnalyticsEvent : EventParams() {

    override fun put(key: String, value: Any?) = apply { super.put(key, value) }
    override fun putBoolean(key: String, value: Any?) = apply { super.put(key, value) }
    override fun putValue(key: String, value: Any?) = apply { super.put(key, value) }

    /** The screen an event happens on. */
    enum class ViewName {
        Buzz, Feed, Insight_Detail_Cheers, Insight_Detail_Cheers_Pins, Insight_Detail_Cheers_Users, Profile,
        Profile_Photo_Confirmation, Spark, Spark_Session, Task_Checklist_Detail, Task_Detail, Task_List,
        Task_Photo_Verification, Task_User_Completion_List,
    }

    /** The screen or flow an event comes from. */
    enum class Source {
        Chat, Forgot_Password, Forgot_Password_Success, Insight_Detail_Cheers, Insight_Detail_Cheers_Users, Login,
        More, My_Cheers_List, My_Team, Public_Cheers_List, Public_Profile, Registration, Registration_Success,
        Spark, Spark_Likes, Task_Detail_Individual_Completion, Task_Timeline_Comment, Task_Timeline_Completion,
        Task_Timeline_Incompletion, Task_User_Completion_List,
    }

    /** The kind of content an event is about. */
    enum class ContentType { Broadcast, Cheers, Nudge, Profile, Spark }

    enum class PushType { Achievement, Cheers, Nudge, Other, Referral, Spark, TasksNewAssignment }

    enum class SortOption { Comments, Mine, Popular, Recent, Team, Unread }

    enum class FeedOption { Mine, Standard, Sticky }

    /** Where a nudge redirects to, named as [SpotlightCategory.value]. */
    enum class RedirectKind {
        spark_session, buzz, chat, referral, my_profile, cheers;

        companion object {
            @JvmStatic
            fun mapFrom(category: SpotlightCategory) = entries.firstOrNull { it.name == category.value }
        }
    }

    /** A nudge's offer kind, matched by name; null for a kind not listed. */
    enum class OfferKind {
        reminder, knowledge, survey, behavior, confidence;

        companion object {
            @JvmStatic
            fun mapFrom(kind: Enum<*>?) = entries.firstOrNull { it.name.equals(kind?.name, ignoreCase = true) }
        }
    }

    typealias View = ViewName
    typealias ViewType = ViewName
    typealias EventView = ViewName
    typealias SourcePage = Source
    typealias PageSource = Source
    typealias ProfileSource = Source
    typealias EventSource = Source
    typealias Type = ContentType
    typealias ReportType = ContentType
    typealias SourceType = ContentType
}
