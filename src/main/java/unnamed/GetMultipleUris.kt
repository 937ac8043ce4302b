package unnamed

import android.content.Intent
import android.net.Uri

open class GetMultipleUris : ResultContract<String, List<@JvmSuppressWildcards Uri>>() {

    companion object {
        internal fun Intent.getUris(): List<Uri> {
            // A linked set drops a URI that appears in both data and clip data and keeps
            // first-seen order.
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
