/*
 * Hosts the profile screen. On creation it reads the stored user and closes itself if that user
 * has no usable API key. Otherwise it places a ProfileFragment in its container, but only on a
 * fresh start. The companion builds the launch intent.
 */
package com.elmemex.profile.myprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.Logger
import unnamed.UserPreferences

class MyProfileActivity : BaseToolbarFragmentActivity() {

    companion object Navigator {
        val navigator get() = this

        fun createIntent(context: Context) =
            Intent(context, MyProfileActivity::class.java)
    }

    //region Lifecycle
    //------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Final check to make sure we have a valid user
        val currentUser = UserPreferences(this).user
        // A null, empty or whitespace-only key counts as invalid, and the return keeps the
        // fragment from being added after finish().
        if (currentUser.apiKey.isNullOrBlank()) {
            Logger.error("onCreate - invalid currentUser: $currentUser")
            finish()
            return
        }

        // A non-null bundle means the activity is being recreated with its earlier fragment
        // restored, so the fragment is added only on first creation.
        if (savedInstanceState != null) {
            return
        }

        replaceFragment(ProfileFragment())
    }

    //------------------------------------------------------------------------------------------
    //endregion
}
