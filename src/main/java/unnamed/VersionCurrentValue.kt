package unnamed

/** The version that [Version.ZERO] holds: 0.0.0. */
internal object VersionCurrentValue {
    fun get(): Version = Version(0, 0, 0)
}
