package unnamed

/**
 * The default policies to use throughout the application.
 */
object DefaultPolicies {

    //region Properties

    val primaryPolicy: we0 = DefaultDispatcher

    val secondaryPolicy: we0 = SecondaryDispatcher.instance

    val tertiaryPolicy: we0 = TertiaryDispatcher.instance

    /**
     * This getter reads Limiters.defaultLimiter on every access. The three policies above are
     * fixed once, when the object is initialised.
     */
    val defaultLimiter: v02
        get() = Limiters.defaultLimiter

    //endregion
}
