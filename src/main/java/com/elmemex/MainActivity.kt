package com.elmemex

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.buzz.BuzzFragment
import com.elmemex.buzz.detail.BuzzDetailActivity
import com.elmemex.common.view.CustomTab
import com.elmemex.nudgefeed.NudgeFeedFragment
import com.elmemex.pin.cheers.GiveCheersActivity
import com.elmemex.profile.myprofile.MyProfileActivity
import com.elmemex.more.MoreFragment
import com.elmemex.refer.ReferActivity
import com.elmemex.spark.SparkSessionFragment
import com.elmemex.spark.list.SparkListActivity
import unnamed.IntroNudgeController
import unnamed.ChatListFragment
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.SpotlightCategory

/**
 * The main screen: a bar of tabs (nudge feed, buzz, sparks, chat, More) over the selected tab's
 * screen. An intent names the tab to open by its index in the bar.
 */
class MainActivity : GgmActionBarActivity(), NudgeFeedFragment.RedirectObserver {

    /** A tab of the bar: its title, its icon (filled while selected) and the screen it shows. */
    private class Tab(
        val title: String?,
        val selectedIcon: Drawable?,
        val icon: Drawable?,
        val screen: (() -> Fragment)?
    )

    companion object {
        const val chatTabIndex = 3
        const val moreTabIndex = 4

        private const val EXTRA_TAB_INDEX = "main_tab_index"

        /** Opens the main screen on the tab at [tabIndex] (an index out of the bar opens the first). */
        @JvmStatic
        fun createIntent(context: Context, tabIndex: Int): Intent =
            Intent(context, MainActivity::class.java).putExtra(EXTRA_TAB_INDEX, tabIndex)

        fun newIntent(context: Context, tabIndex: Int) = createIntent(context, tabIndex)

        fun launchIntent(context: Context, tabIndex: Int) = createIntent(context, tabIndex)

        val launcher: Companion get() = this
    }

    /**
     * The tabs in bar order. A tab without a screen is in the bar with nothing under it.
     */
    private val tabs by lazy {
        listOf(
            Tab(LocalizedStrings.getNudgeFeedTabTitle(), IconDrawables.getTabBarIconNudgeFilled(), IconDrawables.getTabBarIconNudgeOutline(), ::NudgeFeedFragment),
            Tab(LocalizedStrings.getBuzzTabTitle(), IconDrawables.getTabBarIconBuzzFilled(), IconDrawables.getTabBarIconBuzzOutline(), ::BuzzFragment),
            Tab(LocalizedStrings.getSparkTabTitle(), IconDrawables.getTabBarIconSparkFilled(), IconDrawables.getTabBarIconSparkOutline(), ::SparkSessionFragment),
            Tab(LocalizedStrings.getChatTabTitle(), IconDrawables.getTabBarIconChatFilled(), IconDrawables.getTabBarIconChatOutline(), ::ChatListFragment),
            Tab(LocalizedStrings.getMoreTabTitle(), IconDrawables.getTabBarIconMoreFilled(), IconDrawables.getTabBarIconMoreOutline(), ::MoreFragment),
        )
    }

    private val tabViews = mutableListOf<CustomTab>()

    private var selectedTabIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> (fragment as? NudgeFeedFragment)?.setRedirectObserver(this) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        IntroNudgeController.scheduleReminder(this)

        val bar = findViewById<LinearLayout>(R.id.main_tab_bar)
        tabs.forEachIndexed { index, tab ->
            val view = CustomTab(this)
            view.setTitle(tab.title)
            view.setOnClickListener { selectTab(index) }
            bar.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            tabViews.add(view)
        }
        // After recreation the fragment manager has restored the selected tab's screen.
        val restored = savedInstanceState?.getInt(EXTRA_TAB_INDEX, -1) ?: -1
        if (restored >= 0) showTabSelected(restored) else selectTab(tabIndexOf(intent))
    }

    /** A running main screen reused for a new intent (SINGLE_TOP) opens the tab it names. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(tabIndexOf(intent))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TAB_INDEX, selectedTabIndex)
    }

    /** Shows the tab at [index] selected in the bar and its screen below; the selected tab again does nothing. */
    fun selectTab(index: Int) {
        if (index == selectedTabIndex) return
        showTabSelected(index)
        val container = supportFragmentManager.findFragmentById(R.id.main_tab_container)
        val screen = tabs[index].screen?.invoke()
        val transaction = supportFragmentManager.beginTransaction()
        when {
            screen != null -> transaction.replace(R.id.main_tab_container, screen)
            container != null -> transaction.remove(container)
        }
        transaction.commit()
    }

    private fun showTabSelected(index: Int) {
        selectedTabIndex = index
        tabs.forEachIndexed { i, tab ->
            tabViews[i].isSelected = i == index
            tabViews[i].setIcon(if (i == index) tab.selectedIcon else tab.icon)
        }
    }

    /** An answered nudge's redirect: the spark session or buzz it names, else the tab or screen of its kind. */
    override fun onSparkSessionRedirect(sparkSessionId: Long) = startActivity(SparkListActivity.createIntent(this, sparkSessionId))

    override fun onBuzzRedirect(buzzModelId: Long) = startActivity(BuzzDetailActivity.newIntentForId(this, buzzModelId))

    override fun onRedirect(kind: SpotlightCategory) = when (kind) {
        SpotlightCategory.SPARK_SESSION -> selectTab(2)
        SpotlightCategory.BUZZ -> selectTab(1)
        SpotlightCategory.CHAT -> selectTab(chatTabIndex)
        SpotlightCategory.MY_PROFILE -> startActivity(MyProfileActivity.createIntent(this))
        SpotlightCategory.CHEERS -> startActivity(GiveCheersActivity.createIntent(this))
        SpotlightCategory.REFERRAL -> startActivity(ReferActivity.createIntent(this))
        SpotlightCategory.UNKNOWN -> Unit
    }

    private fun tabIndexOf(intent: Intent?): Int =
        intent?.getIntExtra(EXTRA_TAB_INDEX, 0)?.takeIf { it in tabs.indices } ?: 0
}
