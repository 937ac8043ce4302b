/*
 * Builds a visual media picker request limited to the given media type.
 */
package unnamed

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

fun buildMediaTypeRequest(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType): PickVisualMediaRequest = PickVisualMediaRequest.Builder()
    .setMediaType(mediaType)
    .build()
