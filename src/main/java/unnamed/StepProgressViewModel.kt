package unnamed

data class StepProgressViewModel(
    val currentStep: Int,
    val totalSteps: Int,
    override val showCheckMark: Boolean
) : ProgressItem {
    /**
     * Step 2 of 5 gives the text "2/5" and progress 0.4.
     */
    override val text: String = listOf(currentStep, totalSteps).joinToString("/")

    // A total below one is treated as one
    override val progress: Float
        get() {
            return currentStep.toFloat() / totalSteps.coerceAtLeast(1)
        }
}
