package com.elmemex.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.elmemex.Application
import java.io.File
import unnamed.BitmapUtils

/**
 * Every image sits under a fixed name in the nudge_images cache folder. Saving a type replaces the
 * previous file, and the system may clear the cache at any time.
 */
class ImageFileStore {

    /**
     * Deletes the image directory and all files in it.
     */
    fun clearCache() {
        val cache = File(Application.context().cacheDir, "nudge_images")
        if (cache.exists()) cache.deleteRecursively()
    }

    /**
     * Deletes the file at a [FileType].
     */
    fun deleteFileOfType(fileType: FileType) {
        deleteFile(resolveFile(fileType))
    }

    /**
     * Deletes [logoFile] if it exists.
     */
    fun deleteFile(logoFile: File) {
        if (logoFile.exists()) logoFile.delete()
    }

    /**
     * Loads a bitmap from the logo file.
     */
    fun loadBitmap(logoFile: File = resolveFile(FileType.COMPANY_LOGO)): Bitmap? {
        return if (logoFile.exists() && logoFile.canRead()) BitmapUtils.decodeFile(logoFile) else null
    }

    // region Methods

    fun getImageDirectory(): File {
        // This is the folder clearCache deletes. It is recreated on demand so files resolved after
        // a clear still have a parent directory.
        val dir = File(Application.context().cacheDir, "nudge_images")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * A plain file URI, usable only inside this app. Other apps need getProviderUri.
     */
    fun getFileUri(fileType: FileType): Uri = Uri.fromFile(resolveFile(fileType))

    /**
     * This only builds the path, and the file may not exist yet. The default argument creates the
     * directory as a side effect.
     */
    fun resolveFile(
        fileType: FileType,
        imageDirectory: File = getImageDirectory()
    ): File = File(imageDirectory, fileType.filename)

    fun getProviderUri(fileType: FileType, context: Context = Application.context()): Uri =
        FileProvider.getUriForFile(context, "com.elmemex.files.release", resolveFile(fileType))

    /** The file that holds the image of [fileType]. */
    fun imageFileOfType(fileType: FileType) = resolveFile(fileType)

    fun saveBitmap(photo: Bitmap, fileType: FileType) = writeToFile(photo, resolveFile(fileType))

    fun writeToFile(logo: Bitmap, file: File) {
        // use closes the stream even if compress throws. PNG is lossless, so the quality value 100
        // has no effect.
        file.outputStream().use { outputStream ->
            logo.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
    }

    // endregion

    // region Nested Types

    /**
     * File names of the images kept in the image directory.
     */
    enum class FileType(val filename: String) {
        CAMERA("camera_photo.jpg"),
        COMPANY_LOGO("company_logo.png"),
        CROPPED_PHOTO("cropped_photo.jpg"),
        SHARED_PHOTO("image.png"),
        TASK_VERIFICATION_PHOTO("task_verification_photo.jpg")
    }

    // endregion
}
