package unnamed

/** A thread's participants loaded so far; while more load, a loading row ends the list. */
data class ChatParticipantListViewModel(val participants: List<ChatParticipantViewModel>, val isLoading: Boolean) {
    val items: List<ViewItem>
        get() = when {
            isLoading -> participants + LoadingProgressViewModel()
            participants.isEmpty() -> listOf(EmptyListViewModel.createContact())
            else -> participants.toList()
        }
}
