package com.elmemex.imageviewer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.registration.waitFor
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalizedStrings
import unnamed.ServiceLocator
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest : ServerStandInTest() {

    /** The photo comes from the server stand-in; once shown, Share hands it to another app as a file of the app's FileProvider. */
    @Test
    fun sharesTheShownPhotoThroughTheFileProvider() {
        val app = RuntimeEnvironment.getApplication()
        // An app on the device that takes shared images.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/png"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.messages"; name = "ShareActivity" } })
        // The path is appended as is, so the base URL property is expected to end with a slash.
        val url = System.getProperty(ServiceLocator.BASE_URL_PROPERTY) + "files/window-display.png"
        val screen = Robolectric.buildActivity(ImageViewerActivity::class.java, ImageViewerActivity.createIntent(app, url)).setup().get()
        val menu = screen.toolbar.menu

        // The lookup gives null until the toolbar menu holds an item titled with the localized
        // Share title, so the test waits for it rather than reading the menu once.
        val share = waitFor("the share action") {
            (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title == LocalizedStrings.getShareButtonTitle() }
        }
        assertEquals(View.VISIBLE, screen.findViewById<PhotoView>(R.id.image_viewer_photo_view).visibility)
        menu.performIdentifierAction(share.itemId, 0)

        // The started activity is the chooser, not the send intent itself; the send intent travels
        // inside it as EXTRA_INTENT.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra overload is deprecated on newer API levels, hence the
        // suppression here and below.
        @Suppress("DEPRECATION")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The expected URI fixes the provider authority, the shared folder and the file name
        // together.
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("content://com.elmemex.files.release/nudge_images/image.png"), sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // A non-empty file shows the image bytes were actually written to the cache before
        // sharing.
        assertTrue(File(app.cacheDir, "nudge_images/image.png").length() > 0)
    }
}
