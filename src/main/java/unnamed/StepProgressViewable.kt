package unnamed

/** What a StepProgressView shows: a ring filled to [progress] (0 to 1) around [text], or a check mark. */
interface StepProgressViewable {
    val progress: Float
    val text: String
    val showCheckMark: Boolean
    val showsIcon get() = showCheckMark
    val color get() = ThemeColors.accentColor
}

typealias ProgressItem = StepProgressViewable
typealias StepProgress = StepProgressViewable
typealias Badge = StepProgressViewable
typealias Destination = StepProgressViewable
typealias Profile = StepProgressViewable
