package unnamed

import android.graphics.Bitmap
import io.reactivex.Single

class MediaUploader(
    private val mediaUploadService: MediaUploadService,
) {
    companion object MediaUploaderFactory {
        @JvmStatic
        fun create(): MediaUploader {
            val service =
                ServiceLocator.shared().createService(MediaUploadService::class.java)
            return MediaUploader(service)
        }
    }

    fun uploadFilePart(filePart: qa2.c): Single<MediaUploadResponse> {
        return mediaUploadService.uploadMedia(filePart)
    }

    fun uploadBitmapWithQuality(bitmap: Bitmap, quality: Int? = null): Single<MediaUploadResponse> {
        val mediaType = u42.e.b("image/jpeg")

        // Throws if compression returns null. A null quality is passed on unchanged.
        val bitmapBytes = BitmapCompressor.compressToBytes(bitmap, quality)!!

        val fileBody = fl3.a.g(bitmapBytes, mediaType)

        // The upload is a multipart field named upload[asset], with file name media.jpg and type
        // image/jpeg.
        return uploadFilePart(
            qa2.c.c
                .b("upload[asset]", "media.jpg", fileBody)
        )
    }

    fun uploadBitmap(bitmap: Bitmap): Single<MediaUploadResponse> {
        return this.uploadBitmapWithQuality(bitmap, null)
    }
}
