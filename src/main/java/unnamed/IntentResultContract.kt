/*
 * An activity result contract that launches the given Intent unchanged. It wraps the returned
 * result code and the optional data Intent in an IntentResult.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class IntentResultContract : ActivityResultContract<Intent, IntentResult>() {

    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * intent is null when the finished activity sent back no data.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): IntentResult {
        return IntentResult(resultCode, intent)
    }

    companion object

}
