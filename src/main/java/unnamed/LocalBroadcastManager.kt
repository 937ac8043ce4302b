package unnamed

/** Broadcasts within the app (the user-blocking notice). */
typealias LocalBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager
