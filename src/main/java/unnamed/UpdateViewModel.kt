package unnamed

data class UpdateViewModel(val message: String) : LabeledItem {
    companion object UpdateViewModelFactory {
        fun createActivityFeedUpdate(): UpdateViewModel {
            val message = LocalizedStrings.getActivityFeedUpdateMessage()
            return UpdateViewModel(message)
        }

        /**
         * Only this factory is a static method for Java callers. The others must be reached
         * through UpdateViewModelFactory.
         */
        @JvmStatic
        fun createInsightUpdate(): UpdateViewModel {
            val message = LocalizedStrings.getInsightUpdateMessage()
            return UpdateViewModel(message)
        }

        fun createFeedUpdate(): UpdateViewModel {
            val message = LocalizedStrings.getFeedUpdateMessage()
            return UpdateViewModel(message)
        }

        /** The task screens' update row (the task list's factory and the checklist's create). */
        val factory get() = this

        fun create() = createTasksUpgrade()

        fun upgradeItem() = createTaskTimelineUpgrade()

        fun createTasksUpgrade(): UpdateViewModel {
            val label = LocalizedStrings.getTasksUpgradeMessage()
            return UpdateViewModel(label)
        }

        fun createTaskTimelineUpgrade(): UpdateViewModel {
            val label = LocalizedStrings.getTaskTimelineUpgradeMessage()
            return UpdateViewModel(label)
        }
    }

    /**
     * Fixed view type shared by every update row, whichever factory created it.
     */
    override val viewType: Int
        get() = 141029456

    override val label: String
        get() = message

    /**
     * Requires full equality, so only an UpdateViewModel with the same message counts as the same
     * type. isEqualTo reuses this check, so the two always agree.
     */
    override fun isOfType(item: Any): Boolean {
        return (item as? UpdateViewModel)?.equals(this) ?: false
    }

    override fun isEqualTo(item: Any): Boolean {
        return isOfType(item)
    }
}
