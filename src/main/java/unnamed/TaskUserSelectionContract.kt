/*
 * Activity result contract that opens TaskUserSelectionActivity with selection args and reads back
 * a selection response, or null when the activity did not return RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.elmemex.taskmanagement.users.TaskUserSelectionActivity

class TaskUserSelectionContract : ActivityResultContract<TaskUserSelectionArgs, TaskUserSelectionResponse?>() {

    override fun createIntent(context: Context, input: TaskUserSelectionArgs): Intent {
        return Intent(context, TaskUserSelectionActivity::class.java).also { intent ->
            intent.putExtra("TASK_USER_SELECTION_ARGS", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TaskUserSelectionResponse? {
        return if (resultCode == Activity.RESULT_OK) {
            // A null intent passes null extras to the reader, and this response key must match the
            // one the activity sets.
            IntentArgsReader.readParcelable(intent?.extras, "TASK_USER_SELECTION_RESPONSE", TaskUserSelectionResponse::class.java)
        } else {
            null
        }
    }
}
