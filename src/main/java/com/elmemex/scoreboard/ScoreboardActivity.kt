/*
 * Validates the arguments, builds a vertical layout of a rank line, a status view and a list, then
 * loads the scoreboard by id through ScoreboardApi on an IO thread. On the main thread, a result
 * goes through ScoreboardBuilder into the adapter and the rank line, and a failure goes to the
 * status view. Clicks on a row come back through the adapter's listener. Args are written to the
 * saved state under the same key they are read from, so a recreated screen finds them.
 */
package com.elmemex.scoreboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import com.elmemex.profile.publicprofile.PublicProfileActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import unnamed.ActivityStarter
import unnamed.DensityUtils
import unnamed.EventLogger
import unnamed.FontStyles
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.Scoreboard
import unnamed.ScoreboardApi
import unnamed.ServiceLocator
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.UserFeatureScoreboard
import unnamed.applyFont
import unnamed.messageOf

/**
 * One scoreboard: its users ranked by their campaign score, the current user's row highlighted
 * (and below the others when they are not among them) with the line telling their rank; a row
 * opens the user's profile.
 */
class ScoreboardActivity : GgmActionBarActivity(), ScoreboardAdapter.Listener {

    /**
     * Carries the api key and the scoreboard across the intent and the saved state; onCreate
     * rejects it when the key is blank or the scoreboard's id is not a number.
     */
    @Parcelize
    data class Args(val apiKey: String?, val scoreboard: UserFeatureScoreboard) : Parcelable

    companion object {
        private const val ARGS_KEY = "scoreboard_args_key"

        @JvmStatic
        fun createIntent(context: Context, apiKey: String?, scoreboard: UserFeatureScoreboard): Intent =
            Intent(context, ScoreboardActivity::class.java).putExtra(ARGS_KEY, Args(apiKey, scoreboard))
    }

    private lateinit var args: Args
    private lateinit var rankView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var statusView: StatusView
    private val adapter = ScoreboardAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        val parsedArgs = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // The id arrives as text: "17" becomes 17L, while null or "abc" gives null and closes the
        // screen.
        val scoreboardId = parsedArgs?.scoreboard?.id?.toLongOrNull()
        if (parsedArgs == null || parsedArgs.apiKey.isNullOrBlank() || scoreboardId == null) {
            Logger.warn("onCreate - args is invalid: $parsedArgs")
            // Finishing inside onCreate makes Android skip onStart and onResume, which read args,
            // and go straight to onDestroy.
            finish()
            return
        }
        args = parsedArgs

        val padding = DensityUtils.dpToPx(20)
        rankView = TextView(this).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
        }
        recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ScoreboardActivity)
            adapter = this@ScoreboardActivity.adapter
        }
        statusView = StatusView(this).apply { visibility = View.GONE }
        findViewById<FrameLayout>(R.id.controller_container).apply {
            setBackgroundColor(ThemeColors.gray)
            addView(LinearLayout(this@ScoreboardActivity).apply {
                orientation = LinearLayout.VERTICAL
                addView(rankView)
                addView(statusView)
                // A height of 0 with weight 1 lets the list take the space left under the rank
                // line and the status view.
                addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            })
        }

        // Nothing is shown while loading: the rank line and the status view stay gone until show
        // or showError runs.
        addDisposable(ServiceLocator.getInstance().get(ScoreboardApi::class.java).getScoreboards(scoreboardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show, ::showError))
    }

    override fun onStart() {
        super.onStart()
        // Uses the scoreboard's own title and falls back to the localized scoreboard title when it
        // is null.
        setToolbarTitle(args.scoreboard.title ?: LocalizedStrings.getScoreboardNavTitle())
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.Scoreboard)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    private fun show(scoreboard: Scoreboard) {
        val data = ScoreboardBuilder(scoreboard, true, LocalizedStrings.getScoreboardRankFormat()).scoreboard
        adapter.setScoreboard(data)
        rankView.text = data.currentRankText()
        // The rank line stays hidden when the built text is null or empty.
        rankView.visibility = if (rankView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Without a current index, the list stays at its top.
        data.currentIndex?.let(recyclerView::scrollToPosition)
    }

    private fun showError(error: Throwable) {
        Logger.error(error, "scoreboard not loaded")
        // The list stays empty, and the failure's message shows under the no-network title.
        statusView.showError(LocalizedStrings.getNoNetworkTitle(), error.messageOf())
    }

    override fun onScoreboardItemClick(scoreboardItem: ScoreboardViewable) {
        ActivityStarter.start(this, PublicProfileActivity.createIntent(this, scoreboardItem.userId))
    }
}
