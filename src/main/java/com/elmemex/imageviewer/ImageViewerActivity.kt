/*
 * Displays one remote image in a zoomable PhotoView and offers a share action once the image has
 * loaded as a bitmap. The URL arrives as an intent extra, and onCreate closes the screen if it is
 * null or blank. Each onResume logs a page view and reloads the image. The load callbacks switch
 * between the status view and the photo, and they also set or clear shareIntent. Every change to
 * shareIntent invalidates the options menu, and onCreateOptionsMenu adds the share item only while
 * shareIntent is non-null.
 */
package com.elmemex.imageviewer

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Lifecycle
import com.github.chrisbanes.photoview.PhotoView
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import com.elmemex.util.ImageFileStore
import unnamed.Analytics
import unnamed.EventParams
import unnamed.IconDrawables
import unnamed.ImageLoader
import unnamed.ImageSource
import unnamed.LocalizedStrings
import unnamed.addMenuItemWithIcon

class ImageViewerActivity : GgmActionBarActivity() {

    private lateinit var photoView: PhotoView
    private lateinit var statusView: StatusView

    private var imageUrl: String? = null
    /**
     * This is non-null only after a successful bitmap load. Any later load start, load error or
     * clear resets it to null.
     */
    private var shareIntent: Intent? = null

    companion object {
        /**
         * The URL is passed as a string extra under EXTRA_IMAGE_URL, which onCreate reads back.
         */
        fun createIntent(context: Context, photoUrl: String): Intent {
            return Intent(context, ImageViewerActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URL, photoUrl)
            }
        }

        const val EXTRA_IMAGE_URL = "image_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.image_viewer_activity)

        imageUrl = intent.extras?.getString(EXTRA_IMAGE_URL)

        // Calling finish() inside onCreate goes straight to onDestroy, so onResume never runs
        // against the lateinit views, which are still unassigned.
        if (imageUrl.isNullOrBlank()) {
            finish()
            return
        }

        statusView = findViewById(R.id.image_viewer_status_view)
        photoView = findViewById(R.id.image_viewer_photo_view)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt on every invalidateOptionsMenu, so clearing it first stops share
        // items from piling up.
        menu.clear()

        if (shareIntent != null) {
            menu.addMenuItemWithIcon(IconDrawables.getShareIcon(), LocalizedStrings.getShareButtonTitle())
                .setOnMenuItemClickListener {
                    startShareChooser()
                    true
                }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Returns true for every item, so no selection reaches the superclass handler.
        return true
    }

    override fun onResume() {
        super.onResume()

        val eventParams = EventParams().apply {
            put("url", imageUrl)
        }

        lifecycleHelper.trackPageViewWith(Analytics.ScreenName.PhotoDetail, eventParams)

        // The load starts again on every resume, and its start callback clears any share intent
        // left from the previous load.
        ImageLoader.load(
            photoView,
            ImageSource.RemoteImage.fromUrl(imageUrl),
            onLoadStart = {
                clearShareIntent()

                photoView.visibility = View.INVISIBLE
                statusView.visibility = View.VISIBLE
            },
            onLoadError = {
                clearShareIntent()

                showErrorStatus()
            },
            onLoadSuccess = { drawable ->
                if (drawable is BitmapDrawable) {
                    // A drawable that is not a BitmapDrawable is still displayed, but it gets no
                    // share intent, so no share item appears.
                    prepareShareIntent(drawable.bitmap)
                }

                photoView.setImageDrawable(drawable)
                photoView.visibility = View.VISIBLE
                statusView.visibility = View.GONE
            },
            onLoadCleared = {
                clearShareIntent()

                photoView.setImageDrawable(null)
                photoView.visibility = View.GONE
            }
        )
    }

    private fun saveBitmapToUri(bitmap: Bitmap): Uri {
        val fileStore = ImageFileStore()
        val fileType = ImageFileStore.FileType.SHARED_PHOTO

        // Remove old photo
        fileStore.deleteFileOfType(fileType)

        // Save new photo
        fileStore.saveBitmap(bitmap, fileType)

        return fileStore.getProviderUri(fileType, this)
    }

    private fun prepareShareIntent(bitmap: Bitmap) {
        val imageUri = saveBitmapToUri(bitmap)

        shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/png"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Setting ClipData alongside EXTRA_STREAM lets the read-URI grant reach the app picked
            // in the chooser.
            clipData = ClipData.newUri(contentResolver, null, imageUri)
        }

        // This triggers onCreateOptionsMenu again, which now sees the non-null shareIntent and
        // adds the share item.
        invalidateOptionsMenu()
    }

    private fun clearShareIntent() {
        shareIntent = null
        invalidateOptionsMenu()
    }

    private fun startShareChooser() {
        // The chooser opens only while the activity is at least RESUMED, is not finishing, and
        // some installed activity can handle the intent. Otherwise the tap does nothing.
        val isCreated = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

        shareIntent?.let { shareIntent ->
            if (isCreated && !isFinishing && shareIntent.resolveActivity(packageManager) != null) {
                shareIntent.let { startActivity(Intent.createChooser(it, null)) }
            }
        }
    }

    private fun showErrorStatus() {
        statusView.setTitleText(LocalizedStrings.getNoNetworkTitle())
        statusView.setBodyText(LocalizedStrings.getNoNetworkMessage())
        statusView.show()
    }
}
