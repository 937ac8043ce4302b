package com.elmemex.profile.publicprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.Logger
import unnamed.UserPreferences

/**
 * A [PublicProfileActivity] is a holder for a [PublicProfileFragment].
 */
class PublicProfileActivity : BaseToolbarFragmentActivity() {

    /**
     * Callers pass the user ID as a String. The Long and Int overloads convert it with toString,
     * so all three put the same extra.
     */
    companion object {
        /**
         * Constant:  The key for the [String] value containing the user ID.
         */
        const val KEY_USER_ID: String = "key_user_id"

        /**
         * Creates the argument [Intent] for a starting the activity with a given [Context].
         *
         * @param context  The [Context] used to create this argument [Intent].
         * @param userId  The user ID.
         */
        @JvmStatic
        fun createIntentForUserId(context: Context, userId: String): Intent {
            val intent = Intent(context, PublicProfileActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            return intent
        }

        /**
         * @see #createIntentForUserId
         */
        fun createIntentForLong(context: Context, userId: Long): Intent { return createIntentForUserId(context, userId.toString()) }

        /**
         * @see #createIntentForUserId
         */
        fun createIntentForInt(context: Context, openProfileId: Int): Intent { return createIntentForUserId(context, openProfileId.toString()) }

        /** The spellings callers use: the ID as an Int, Long or String, through this companion or its name `launcher`. */
        @JvmStatic fun createIntent(context: Context, userId: Any): Intent = createIntentForUserId(context, userId.toString())
        fun newIntent(context: Context, userId: Any) = createIntent(context, userId)
        operator fun invoke(context: Context, userId: Any) = createIntent(context, userId)
        val launcher get() = this
    }

    /**
     * The user ID associated with the [PublicProfileFragment] displayed by this [PublicProfileActivity].
     */
    lateinit var userId: String

    /**
     * Called on creating the [PublicProfileActivity].
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The API key is read only to check that a user is signed in. It is not passed on.
        val userPrefs = UserPreferences(this)
        val currentUser = userPrefs.getUser()
        val apiKey = currentUser.getApiKey()

        // Get the arguments passed to this activity.
        val argUserId = run {
            // Get the argument from the intent used to start this activity.
            var tempUserId: String? = null
            if (intent.extras != null) {
                tempUserId = intent.extras!!.getString(KEY_USER_ID)
            }

            // Replace it with a saved instance, if any.
            if (savedInstanceState != null) {
                // Saved state takes precedence over the intent. If a saved bundle lacks the key,
                // the ID becomes null and the activity finishes below.
                tempUserId = savedInstanceState.getString(KEY_USER_ID)
            }

            // Return the final value.
            tempUserId
        }

        // Finish this activity under invalid conditions.
        if (argUserId == null || argUserId.isBlank() || apiKey == null || apiKey.isBlank()) {
            Logger.error("onCreate - args is invalid: $argUserId, currentUser: $currentUser")
            // A blank or missing ID or API key ends the activity before userId is assigned, so no
            // fragment is created.
            finish()
            return
        }

        // Set state variables.
        userId = argUserId

        // Stop here if we're retaining data while recreating the fragment.
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the existing fragment, and adding a new
            // one here would replace it.
            return
        }

        // Create the public profile fragment.
        val fragment = PublicProfileFragment.newInstance(userId)
        replaceFragment(fragment)
    }

    /**
     * Called on saving the instance state.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        // Save arguments.
        outState.putString(KEY_USER_ID, userId)

        // Continue the standard procedure.
        super.onSaveInstanceState(outState)
    }
}
