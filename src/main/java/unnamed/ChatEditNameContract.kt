package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.elmemex.chat.thread.editname.ChatEditNameActivity

/** Renames a chat thread on its rename screen; the new name, or null when the user backed out. */
class ChatEditNameContract : ActivityResultContract<ChatEditNameArgs, String?>() {

    override fun createIntent(context: Context, input: ChatEditNameArgs): Intent =
        ChatEditNameActivity.createIntent(context, input.threadId, input.threadTitle)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        intent?.takeIf { resultCode == Activity.RESULT_OK }?.getStringExtra("chat_edit_name_result_key")
}
