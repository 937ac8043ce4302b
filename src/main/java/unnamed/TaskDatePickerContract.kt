/*
 * Launches the task date picker activity with its arguments under one extra key and reads the
 * picked date back under another, so both keys must match what that activity reads and writes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.elmemex.taskmanagement.datepicker.TaskDatePickerActivity

/** Opens the task date picker with [TaskDatePickerArgs]; its result is the picked date, or null when cancelled. */
class TaskDatePickerContract : ActivityResultContract<TaskDatePickerArgs, TaskDatePickerResponse?>() {

    override fun createIntent(context: Context, input: TaskDatePickerArgs): Intent =
        Intent(context, TaskDatePickerActivity::class.java).putExtra("TASK_DATE_PICKER_ARGS_KEY", input)

    override fun parseResult(resultCode: Int, intent: Intent?): TaskDatePickerResponse? =
        if (resultCode == Activity.RESULT_OK) {
            // Any result code other than RESULT_OK gives null without the intent being read.
            IntentArgsReader.read(intent?.extras, "TASK_DATE_PICKER_RESPONSE_KEY", TaskDatePickerResponse::class.java)
        } else {
            null
        }
}
