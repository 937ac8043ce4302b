package unnamed

import android.content.Context
import android.content.Intent

class IntentResultContract : ResultContract<Intent, ResultData>() {

    /**
     * The given Intent is launched unchanged; the result keeps the code and the data.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ResultData {
        return ResultData(resultCode, intent)
    }

    companion object

}
