package unnamed

import android.content.Intent

/** What a screen started for a result answered: its result code and the intent it sent back. */
data class IntentResult(val resultCode: Int, val data: Intent?)
