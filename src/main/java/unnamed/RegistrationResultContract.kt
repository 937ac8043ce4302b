package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.elmemex.ulr.selection.GroupSelectionActivity

/** Opens the group selection screen for a registration step; its answer is null when it was left without picking. */
class RegistrationResultContract : ActivityResultContract<RegistrationLaunchInput, RegistrationResult?>() {

    override fun createIntent(context: Context, input: RegistrationLaunchInput): Intent =
        Intent(context, GroupSelectionActivity::class.java).putExtra("GROUP_SELECTION_ARGS", input)

    override fun parseResult(resultCode: Int, intent: Intent?): RegistrationResult? =
        if (resultCode != Activity.RESULT_OK) null
        else IntentArgsReader.read(intent?.extras, "GROUP_SELECTION_RESPONSE", GroupSelectionResponse::class.java)
}
