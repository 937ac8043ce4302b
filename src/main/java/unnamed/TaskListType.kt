package unnamed

/** What the task list shows: the tasks to do (with those overdue), or also the past completions. */
enum class TaskListType {
    SHOW_DEFAULT,
    SHOW_PAST_COMPLETIONS
}
