package unnamed

import android.content.IntentFilter

/** How a broadcast receiver is registered: the broadcasts that it takes. */
class ReceiverConfig(val filter: IntentFilter)
