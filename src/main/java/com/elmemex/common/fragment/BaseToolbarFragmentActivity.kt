/*
 * Hosts one content fragment in a standard toolbar container layout. It remembers that fragment so
 * the fragment's toolbar content is reloaded each time the activity starts. It also turns the
 * toolbar's home button into a back press.
 */
package com.elmemex.common.fragment

import android.os.Bundle
import android.view.MenuItem
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity

open class BaseToolbarFragmentActivity : GgmActionBarActivity() {
    /**
     * This is the last fragment passed to replaceFragment; until then it is null and onStart skips
     * the toolbar reload.
     */
    private var currentFragment: ToolbarFragment? = null

    /**
     * Replace the content fragment in the standard container with the given fragment
     */
    fun replaceFragment(fragment: ToolbarFragment) {
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    ////////
    // Overrides
    ////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_fragment_container_activity)
    }

    override fun onStart() {
        super.onStart()
        currentFragment?.loadToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the home button through the back dispatcher so it acts like the system back
            // action.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
