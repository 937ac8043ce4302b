package unnamed

import androidx.core.net.toFile
import android.net.Uri
import java.io.File

/**
 * A [Mapper2] that handles file:// uris except for file:///android_asset/ uris and converts
 * them to [File]s.
 */
internal class FileUriMapper : Mapper2<Uri, File> {
	override fun canHandle(data: Uri): Boolean {
		// Rejects file URIs with no path segment and those under android_asset.
		return data.scheme == "file" && data.firstPathSegment().let { it != null && it != "android_asset" }
	}

	override fun map(data: Uri): File {
		return data.toFile()
	}
}
