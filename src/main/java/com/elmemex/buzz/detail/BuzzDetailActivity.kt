/*
 * Hosts BuzzDetailFragment for one buzz. It uses BuzzDetailArgs that the companion factories put
 * in the intent, and onSaveInstanceState writes them back under the same key so a recreated
 * activity can read them again.
 */
package com.elmemex.buzz.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.buzz.detail.BuzzDetailFragment.BuzzDetailArgs
import com.elmemex.buzz.detail.BuzzDetailFragment.BuzzListArgs
import com.elmemex.buzz.detail.BuzzDetailFragment.BuzzRedirectArgs
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import unnamed.BuzzModel
import unnamed.IntentArgsReader
import unnamed.UserPreferences

class BuzzDetailActivity : BaseToolbarFragmentActivity() {
    private lateinit var args: BuzzDetailArgs

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // validate data
        val apiKey = UserPreferences(this).user.apiKey
        val loadedArgs = IntentArgsReader.read(intent.extras, bundle, ARGS_KEY, BuzzDetailArgs::class.java)

        // Without args or a non-blank API key the screen cannot load, so it closes before any
        // fragment is added.
        if (loadedArgs == null || apiKey == null || apiKey.isBlank()) {
            finish()
            return
        }

        args = loadedArgs

        // show fragment
        if (bundle == null) {
            // Runs only on first creation: after recreation the fragment manager restores the
            // existing fragment, and adding it again would duplicate it.
            replaceFragment(BuzzDetailFragment.newInstance(loadedArgs))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val ARGS_KEY = "BUZZ_DETAIL_ARGS_KEY"

        /**
         * Carries only the id; the detail presenter fetches the model for these args.
         */
        fun newIntentForId(context: Context, id: Long): Intent {
            return Intent(context, BuzzDetailActivity::class.java).apply {
                putExtra(ARGS_KEY, BuzzRedirectArgs(id))
            }
        }

        fun newIntentForBuzz(context: Context, buzzModel: BuzzModel): Intent {
            return Intent(context, BuzzDetailActivity::class.java).apply {
                putExtra(ARGS_KEY, BuzzListArgs(buzzModel))
            }
        }
    }
}
