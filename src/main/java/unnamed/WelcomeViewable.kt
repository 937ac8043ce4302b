package unnamed

/** The texts of a WelcomeView; without [linkText] the link is hidden. */
interface WelcomeViewable {
    val title: String?
    val message: String?
    val buttonText: String?
    val linkText: String?
}
