/*
 * Starts TaskPhotoVerificationActivity with the input under a fixed extra key and reads the result
 * back from another fixed key.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.elmemex.taskmanagement.verification.TaskPhotoVerificationActivity

/**
 * ActivityResultContract to coordinate the requirement for a task to have a photo verified.
 */
class TaskPhotoVerificationContract : ActivityResultContract<TaskPhotoVerificationInput, TaskPhotoVerificationResult?>() {
    override fun createIntent(context: Context, input: TaskPhotoVerificationInput): Intent {
        return Intent(context, TaskPhotoVerificationActivity::class.java).apply {
            this.putExtra("TASK_PHOTO_VERIFICATION_ARGS_KEY", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TaskPhotoVerificationResult? {
        // Any result code other than RESULT_OK, such as RESULT_CANCELED, gives null without
        // reading the intent.
        return if (resultCode == Activity.RESULT_OK) {
            IntentArgsReader.read(intent?.extras, "TASK_PHOTO_VERIFICATION_RESULT_KEY", TaskPhotoVerificationResult::class.java)
        } else {
            null
        }
    }
}
