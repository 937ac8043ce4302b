package unnamed

/**
 * State of the Buzz topic list.
 */
data class BuzzTopicListViewModel(

  /** List of topic items. */
  val topics: List<TopicItem>,

  /** Currently selected topic item. */
  val selectedTopic: TopicItem

)
