package unnamed

/** The base of the screens that [BaseScreen] opens for extension. */
abstract class AbstractScreen
