/*
 * Opens the chat-creation screen only for a user whose stored apiKey is non-null and non-empty;
 * otherwise it logs the user and finishes at once. ChatCreateFragment is added only on a fresh
 * start, because after recreation it comes back with the activity's saved state.
 */
package com.elmemex.chat.contact.createchat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.ChatCreateFragment
import unnamed.Logger
import unnamed.StringUtils
import unnamed.UserPreferences

class ChatCreateActivity : BaseToolbarFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentUser = UserPreferences(this).getUser()
        if (currentUser.apiKey == null || StringUtils.isEmpty(currentUser.apiKey)) {
            Logger.error("onCreate - invalid currentUser: $currentUser")
            finish()
            return
        }

        if (savedInstanceState == null) {
            replaceFragment(ChatCreateFragment())
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ChatCreateActivity::class.java)
    }
}
