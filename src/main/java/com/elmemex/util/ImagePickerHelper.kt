/*
 * Drives a pick, capture and crop flow through the older startActivityForResult and
 * requestPermissions calls, made on an ActivityHost that the caller supplies. The host must
 * forward its results into onActivityResult and onRequestPermissionsResult. Request code 100 marks
 * a camera capture, 200 a gallery pick, 69 a crop and 1000 the storage permission request.
 * Captures and picks are routed to startCrop, and a finished crop hands the CROPPED_PHOTO file to
 * the FileCallback.
 */
package com.elmemex.util

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.elmemex.Application
import com.elmemex.util.ImageFileStore.FileType
import com.yalantis.ucrop.UCrop
import java.io.File
import unnamed.CropAspectRatio
import unnamed.CropOptions

class ImagePickerHelper(
    private val aspectRatio: CropAspectRatio,
    private val observer: FileCallback
) {
    private val fileStore = ImageFileStore()

    // region Public API

    fun onActivityResult(source: ActivityHost, requestCode: Int, resultCode: Int, data: Intent?) {
        // If the user canceled an operation then exit. Otherwise, proceed with the result data.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Dispatch on the request that produced the result.
        when(requestCode) {
            // Camera capture.
            100 -> {
                // Revoke the URI permissions granted to the camera app.
                val uri = fileStore.getProviderUri(FileType.CAMERA)
                // launchCamera gave the camera app read and write access to this provider URI
                // through its intent flags, and that grant is revoked once the capture returns.
                // The cropper then reads the same image through a plain file URI.
                Application.context().revokeUriPermission(uri, FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)

                // Present cropper.
                startCrop(source, fileStore.getFileUri(FileType.CAMERA))
            }
            // Gallery selection.
            200 -> startCrop(source, data?.data)
            // Crop.
            69 -> {
                // The cropped image is read from the CROPPED_PHOTO path that startCrop set as
                // uCrop's destination. Request codes other than 100, 200 and 69 fall through and
                // are ignored.
                val file = fileStore.resolveFile(FileType.CROPPED_PHOTO)
                observer.onFileReady(file)
            }
        }
    }

    fun startCrop(host: ActivityHost, uri: Uri?) {
        if (uri == null) return

        val destinationUri = fileStore.getFileUri(FileType.CROPPED_PHOTO)
        val options = CropOptions.create()

        val intent = UCrop.of(uri, destinationUri)
            .withOptions(options)
            .withAspectRatio(aspectRatio.xAspectRatio, aspectRatio.yAspectRatio)
            .getIntent(Application.context())

        host.startActivityForResult(intent, 69)
    }

    fun onRequestPermissionsResult(source: ActivityHost, requestCode: Int, grantResults: IntArray) {
        if (requestCode == 1000) {
            // An interrupted request can return an empty array, which getOrNull turns into null,
            // so nothing runs. A denial also does nothing. A grant calls launchPhotoPicker again,
            // and this time its permission check passes.
            when (grantResults.getOrNull(0)) {
                PackageManager.PERMISSION_GRANTED -> launchPhotoPicker(source)
            }
        }
    }

    fun launchCamera(source: ActivityHost) {
        val uri = fileStore.getProviderUri(FileType.CAMERA)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
       intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.clipData = ClipData.newUri(Application.context().contentResolver, "photo", uri)
        val flags = FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION
        intent.addFlags(flags)

        // With no camera app able to handle the intent, nothing is launched and no result will
        // arrive.
        if (intent.resolveActivity(Application.context().packageManager) != null) {
            source.startActivityForResult(intent, 100)
        }
    }

    fun launchPhotoPicker(source: ActivityHost) {
        // Get permission if needed.
        val permission =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(Application.context(), permission) != PackageManager.PERMISSION_GRANTED) {
            // The picker opens later, from onRequestPermissionsResult, once request code 1000
            // comes back granted.
            source.requestPermissions(arrayOf(permission), 1000)
            return
        }

        val selectIntent = Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        val pickIntent = Intent.createChooser(selectIntent, "Select Image")
        // The check is made on the inner ACTION_PICK intent because the chooser would resolve even
        // with no gallery app installed.
        if (selectIntent.resolveActivity(Application.context().packageManager) != null) {
            source.startActivityForResult(pickIntent, 200)
        }
    }

    // endregion

    interface FileCallback {
        fun onFileReady(file: File?)
    }

    interface ActivityHost {
        fun startActivityForResult(intent: Intent, requestCode: Int)

        fun requestPermissions(permissions: Array<String>, requestCode: Int)
    }
}
