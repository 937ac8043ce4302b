/*
 * Builds the image-capture intent with the target Uri passed as EXTRA_OUTPUT, and reports success
 * from the result code alone, ignoring any returned intent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

open class ImageCaptureContract : ResultContract<Uri, Boolean>() {

    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    final override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    /**
     * Gives no immediate result for any input, and being final it can't be changed by subclasses.
     */
    final override fun getSynchronousResult(context: Context, input: Uri): ResultContract.ResultHolder<Boolean>? {
        return null
    }
}
