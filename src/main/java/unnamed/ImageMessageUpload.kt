package unnamed

import io.reactivex.Single
import java.io.File

/**
 * Uploads the photo of an image message from [imageFilePath]: the photo and a thumbnail of it,
 * giving the message's image payload (both addresses and the photo's size, as [ChatImageUrls]
 * writes them).
 */
class ImageMessageUpload(
    private val imageFilePath: String,
    private val uploadMediaOperation: UploadMediaOperation
) {

    fun upload(): Single<String> = Single.fromCallable { BitmapUtils.decodeFile(File(imageFilePath)) }
        .flatMap { photo ->
            val thumbnail = BitmapUtils.decodeScaled(File(imageFilePath), THUMBNAIL_SIZE, THUMBNAIL_SIZE) ?: photo
            uploadMediaOperation.uploadBitmap(photo).flatMap { full ->
                uploadMediaOperation.uploadBitmap(thumbnail).map { small ->
                    ChatImageUrls.format(full.url, small.url, photo.width, photo.height)
                }
            }
        }

    private companion object {
        /** The longest side of a thumbnail, in pixels. */
        const val THUMBNAIL_SIZE = 320
    }
}
