package unnamed

/** Where the chat's realtime database is. */
object ChatConfig {
    fun getDatabaseUrl(): String = AppUrls.getFirebaseBaseUrl()
}
