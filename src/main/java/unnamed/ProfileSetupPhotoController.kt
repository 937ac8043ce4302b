/*
 * Drives the photo step of profile setup. It takes its EditProfileViewModel from the parent
 * controller, renders every emitted state into the view, and routes the user's photo choice
 * through ImagePickerHelper back into that model. onCreateView must run first, because it assigns
 * the lateinit dataManager that onViewCreated, onFileReady and the click handlers use. A picked
 * file is decoded into a bitmap and stored as the profile image through the model. The bottom
 * sheet reference is kept so that a new sheet, a selection or the view's destruction can dismiss
 * it.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.elmemex.Application
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.ModalBottomSheet
import com.elmemex.profilesetup.photo.ProfileSetupPhotoView
import com.elmemex.util.ImagePickerHelper
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

/**
 * DataController for Profile Setup > Photo view.
 */
class ProfileSetupPhotoController : BaseController(),
        ImagePickerHelper.ActivityHost,
        ImagePickerHelper.FileCallback,
        PhotoObserver,
        ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {

    // DataManager to perform operations and provide states.
    private lateinit var dataManager: EditProfileViewModel

    // Helper to handle image picking.
    private val imagePickerHelper = ImagePickerHelper(CropShape.Square, this)

    // Ref to bottom sheet for removing when screen is dismissed.
    private var bottomSheet: ModalBottomSheet<BottomSheetItem.PhotoAction>? = null

    /* ********** DataController lifecycle overrides ********** */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val provider = parentController
        // The parent must implement HolderProvider. Any other parent fails fast with an
        // IllegalArgumentException that carries no message.
        if (provider !is HolderProvider) {
            throw IllegalArgumentException()
        }
        dataManager = provider.provideDataManager()
        return ProfileSetupPhotoView(container.context)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        if (view !is ProfileSetupPhotoView) {
            throw IllegalArgumentException()
        }
        // Each emitted state is rebuilt into a view model and shown. A stream error is rethrown
        // instead of being ignored.
        disposables += dataManager.stateObservable.subscribeBy(
            onError = { throw it },
            onNext = { state -> view.showViewable(buildViewState(state)) }
        )
        view.observer = this
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        if (view !is ProfileSetupPhotoView) {
            throw IllegalArgumentException()
        }
        // Detaching the observer and dismissing any open sheet keeps view callbacks and the sheet
        // from outliving this view.
        view.observer = null
        bottomSheet?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info("onActivityResult: $requestCode, $resultCode, $data")
        // Every result is logged and then handed on unfiltered, with this controller as host.
        imagePickerHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imagePickerHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /* ********** ImagePickerHelper callbacks ********** */

    override fun onFileReady(file: File?) {
        val bitmap = BitmapUtils.decodeScaled(file, 600, 600)
        // A file that cannot be decoded replaces the current image with the default one rather
        // than keeping the previous image.
        if (bitmap == null) {
            // Invalid file
            dataManager.updateProfileImage(profileImage = ProfileImage.DefaultProfileImage)
        } else {
            dataManager.updateProfileImage(profileImage = ProfileImage.CustomProfileImage(bitmap))
        }
    }

    /* ********** PhotoObserver ********** */

    override fun onNextClicked() {
        eventBus.trackInteraction(Analytics.EventName.ProfileSetupPhotoNext)
        dataManager.showLoading()
    }

    override fun showImageSourceSheet() {
        // Without an AppCompatActivity no sheet is shown.
        val activity = activity as? AppCompatActivity ?: return
        // Dismissing an earlier sheet first keeps bottomSheet pointing at the only open one.
        bottomSheet?.dismiss()
        bottomSheet = ModalBottomSheet.newPhotoSourceSheet(activity, this)
        bottomSheet?.let {
            it.show(activity.supportFragmentManager)
        }
    }

    /* ********** ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> ********** */

    override fun onOptionSelected(option: BottomSheetItem.PhotoAction) {
        // Options other than camera and photo library launch nothing, but the sheet is still
        // dismissed below.
        if (option is BottomSheetItem.CameraItem) {
            imagePickerHelper.launchCamera(this)
        } else if (option is BottomSheetItem.PhotoLibraryItem) {
            imagePickerHelper.launchPhotoPicker(this)
        }
        bottomSheet?.dismiss()
    }

    /* ********** Helpers ********** */

    private fun buildViewState(state: ProfileSetupState): ProfileSetupPhotoViewable {
        // Falls back to the application's resources when the controller has none.
        val resources = resources ?: Application.instance().resources
        val profileImage = state.profileImage.toDrawable(resources)
        return ProfileSetupPhotoViewModel(profileImage, state.firstName, state.lastName, state.email)
    }
}
