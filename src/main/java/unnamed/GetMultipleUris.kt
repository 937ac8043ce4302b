/*
 * Result contract that opens a get-content picker for one MIME type and gathers the chosen URIs
 * from the result intent's data and clip data into a list.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

open class GetMultipleUris : ResultContract<String, List<@JvmSuppressWildcards Uri>>() {

    /** Asks for openable content of the MIME type [input], several items allowed. */
    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    /**
     * A non-OK result code or a null intent gives an empty list.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.getUris() ?: emptyList()

    companion object {
        internal fun Intent.getUris(): List<Uri> {
            // The insertion-ordered set drops duplicates, so data A plus clip items A and B yields
            // [A, B].
            val uris = LinkedHashSet<Uri>()

            data?.let { uris.add(it) }

            val clipData = this.clipData
            if (clipData == null && uris.isEmpty()) {
                return emptyList()
            }
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    clipData.getItemAt(i).uri?.let { uris.add(it) }
                }
            }

            return ArrayList(uris)
        }
    }
}
