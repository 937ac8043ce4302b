package unnamed

/** The icons that tell what kind of media or proof an item carries. */
object PhotoVerificationIcons {
    val mediaPdfIcon get() = IconDrawables.getMediaPdfIcon()
    val mediaVideoIcon get() = IconDrawables.getMediaVideoIcon()
    val mediaHtmlIcon get() = IconDrawables.getMediaHtmlIcon()
    fun getCameraIcon() = IconDrawables.getCameraIcon()
}
