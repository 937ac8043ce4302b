/*
 * Walks a photo picked from the library through ImagePickerHelper. The pick is handed to the
 * helper as a result, the crop intent it starts through the host is run as a real crop screen, and
 * that screen's result is fed back until the helper gives a file to its callback.
 */
package com.elmemex.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BitmapUtils
import unnamed.CropShape

@RunWith(RobolectricTestRunner::class)
class ImagePickerHelperTest {

    /**
     * A photo picked from the library goes through the crop screen with the square shape, and the
     * cropped file that comes back decodes within the 600 by 600 box that profile photos use.
     */
    @Test
    fun pickedPhotoIsCroppedSquareAndDecodedWithinTheProfileBox() {
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        picked.outputStream().use {
            // A 2000 by 1500 source: wider than tall, and above 600 on both sides.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Filled by the fake host and the callback, so the test can read what the helper started
        // and which file it produced.
        var started: Intent? = null
        var ready: File? = null
        val host = object : ImagePickerHelper.ActivityHost {
            override fun startActivityForResult(intent: Intent, requestCode: Int) { started = intent }
            override fun requestPermissions(permissions: Array<String>, requestCode: Int) {}
        }
        val helper = ImagePickerHelper(CropShape.Square, object : ImagePickerHelper.FileCallback {
            override fun onFileReady(file: File?) { ready = file }
        })

        helper.onActivityResult(host, 200, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Only create is run; the crop screen has set its result by then, as the next assertion
        // checks.
        val crop = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, started).create().get())
        assertEquals(Activity.RESULT_OK, crop.resultCode)
        helper.onActivityResult(host, 69, crop.resultCode, crop.resultIntent)

        // The square crop of the 4:3 source must come back with equal sides, and both are checked
        // at exactly 600.
        val photo = BitmapUtils.decodeScaled(ready, 600, 600)!!
        assertEquals(600, photo.width)
        assertEquals(600, photo.height)
    }
}
