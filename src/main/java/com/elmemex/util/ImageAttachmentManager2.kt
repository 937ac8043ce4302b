/*
 * Runs an image attachment flow through AndroidX activity-result launchers. A photo comes from the
 * system photo picker or from the camera, goes to uCrop with a fixed aspect ratio, and the cropped
 * file is reported to an ImageReadyListener. onCreate registers the launchers on the given
 * registry, so this object must be added as a lifecycle observer before launchPhotoLibrary,
 * launchCamera or launchCrop are called. The camera writes ImageFileStore's CAMERA file and uCrop
 * writes its CROPPED_PHOTO file, so each new crop replaces the previous one.
 */
package com.elmemex.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.elmemex.Application
import com.yalantis.ucrop.UCrop
import java.io.File
import unnamed.CropAspectRatio
import unnamed.ImageSourceType
import unnamed.CropOptions
import unnamed.Logger
import com.elmemex.util.ImageFileStore.FileType

class ImageAttachmentManager2(
    private val aspectRatio: CropAspectRatio,
    private val registry: ActivityResultRegistry,
    private val observer: ImageReadyListener
) : DefaultLifecycleObserver {

    /**
     * Set only in onCreate, so calling any launch method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private lateinit var photoLibraryLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    private val fileStore = ImageFileStore()

    /** The names the task screens give the source filter, the registry and the listener. */
    constructor(sourceType: ImageSourceType, registry: ActivityResultRegistry, listener: ImageReadyListener) :
        this(sourceType as CropAspectRatio, registry, listener)

    companion object {
        operator fun invoke(sourceType: ImageSourceType, activityResultRegistry: ActivityResultRegistry, imageReadyListener: ImageReadyListener) =
            ImageAttachmentManager2(sourceType, activityResultRegistry, imageReadyListener)
    }

    fun interface ImageReadyListener {
        fun onImageReady(file: File)
    }
    /**
     * AndroidX only lets a launcher register with a lifecycle owner before that owner reaches
     * STARTED, which is why this happens in onCreate.
     */
    override fun onCreate(owner: LifecycleOwner) {
        permissionLauncher = registry.register("permissions", owner, ActivityResultContracts.RequestPermission()) { isGranted ->
            Logger.d("permissionLauncher - isGranted: $isGranted")
            if (isGranted) {
                launchPhotoLibrary()
            }
        }

        photoLibraryLauncher = registry.register("photo_picker", owner, ActivityResultContracts.PickVisualMedia()) { uri ->
            Logger.d("photoLibraryLauncher - uri: $uri")
            if (uri != null) {
                launchCrop(uri)
            }
        }

        // The camera saved into the CAMERA file, so the same provider URI that launchCamera handed
        // out is passed to the cropper. A cancelled capture ends the flow here.
        cameraLauncher = registry.register("camera", owner, ActivityResultContracts.TakePicture()) { didSave ->
            Logger.d("cameraLauncher - didSave: $didSave")
            if (didSave) {
                launchCrop(fileStore.getProviderUri(FileType.CAMERA))
            }
        }

        cropLauncher = registry.register("crop", owner, ActivityResultContracts.StartActivityForResult()) { activityResult ->
            Logger.d("cropLauncher - activityResult: $activityResult")
            // A cancelled crop reports nothing. On success the listener gets the CROPPED_PHOTO
            // file, the same path that launchCrop chose as uCrop's destination.
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val file = fileStore.resolveFile(FileType.CROPPED_PHOTO)
                observer.onImageReady(file)
            }
        }
    }
    fun launchPhotoLibrary() {

        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        photoLibraryLauncher.launch(request)
    }
    fun launchCamera() {

        val uri = fileStore.getProviderUri(FileType.CAMERA)
        cameraLauncher.launch(uri)
    }
    fun launchCrop(uri: Uri?) {

        // A null URI ends the flow silently, with no crop and no callback.
        uri ?: return

        val uCrop = UCrop.of(uri, fileStore.getFileUri(FileType.CROPPED_PHOTO))
            .withOptions(CropOptions.create())
            .withAspectRatio(aspectRatio.xAspectRatio, aspectRatio.yAspectRatio)
        val cropIntent = uCrop.getIntent(Application.context())
        cropLauncher.launch(cropIntent)
    }
}
