package com.elmemex.pin.cheers.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elmemex.R
import com.elmemex.common.fragment.BaseToolbarFragmentActivity

/** About cheers: what cheers are, opened from the pin grid of give cheers; done closes it. */
class CheersInfoActivity : BaseToolbarFragmentActivity(), GiveCheersFragment.DoneListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? GiveCheersFragment
            ?: GiveCheersFragment().also { replaceFragment(it) }
        fragment.setListener(this)
    }

    override fun onDone() = finish()

    companion object {
        fun createIntent(context: Context) = Intent(context, CheersInfoActivity::class.java)
    }
}
