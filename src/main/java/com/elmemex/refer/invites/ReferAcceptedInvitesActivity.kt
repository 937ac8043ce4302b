/*
 * Hosts ReferAcceptedInvitesFragment in a toolbar activity started through createIntent, which
 * carries no extras. If the stored user has a null or blank API key it finishes at once; otherwise
 * it adds the fragment on first creation only.
 */
package com.elmemex.refer.invites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.Logger
import unnamed.UserPreferences

class ReferAcceptedInvitesActivity : BaseToolbarFragmentActivity()
{
    companion object
    {
        /**
         * Creates an Intent for starting this activity.
         *
         * @param context Context.
         * @return Intent.
         */
        fun createIntent(context: Context): Intent
        {
            val intent = Intent(context, ReferAcceptedInvitesActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Only proceed with a valid user
        val preferences = UserPreferences(this)
        val currentUser = preferences.user

        // The check runs after super.onCreate, and returning right after finish keeps the fragment
        // from being added for an invalid user.
        if (currentUser.apiKey.isNullOrBlank())
        {
            Logger.error("onCreate - invalid currentUser: $currentUser")
            finish()
            return
        }

        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state prevents a duplicate.
        if (savedInstanceState == null)
        {
            replaceFragment(ReferAcceptedInvitesFragment())
        }
    }
}
