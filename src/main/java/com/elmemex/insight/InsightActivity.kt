/*
 * Reads its Args from the intent or the saved state and finishes at once for a missing Args, an
 * unknown type or a cheers insight. Otherwise it fetches the insight detail off the main thread.
 * The insight type then picks one of three views, each bound from a different parse of the detail
 * and placed in a fresh scroll view inside the container. A failed fetch puts a StatusView error
 * there instead. The same type picks the toolbar title, and the access level decides whether the
 * message-group option is passed to the view. The top spark view also keeps the parsed trend so
 * its button can open that spark.
 */
package com.elmemex.insight

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.broadcastmessage.compose.BroadcastMessageComposeActivity
import com.elmemex.common.view.StatusView
import com.elmemex.insight.focus.InsightFocusView
import com.elmemex.insight.knowledge.InsightKnowledgeRateView
import com.elmemex.insight.spark.high.InsightHighSparkView
import com.elmemex.spark.detail.SparkDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import unnamed.AccessLevel
import unnamed.ActivityStarter
import unnamed.InsightDetail
import unnamed.InsightFocusModel
import unnamed.InsightHighSparkObserver
import unnamed.InsightHighSparkViewable
import unnamed.InsightKnowledgeRateModel
import unnamed.InsightObserver
import unnamed.InsightOperation
import unnamed.InsightTrend
import unnamed.InsightType
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.ThemeColors
import unnamed.messageOf

/**
 * An insight of a group other than the cheers ones: the group's current focus, a high or low
 * knowledge rate (with the question's answers) or the group's top spark. A manager who may send
 * broadcasts messages the group from it; the top spark opens.
 */
class InsightActivity : GgmActionBarActivity(), InsightObserver, InsightHighSparkObserver {

    /**
     * Args is parcelable, so the same object travels in the intent and survives recreation through
     * onSaveInstanceState under the same key.
     */
    @Parcelize
    data class Args(val groupId: Long, val insightId: Long, val type: InsightType, val accessLevel: AccessLevel?) : Parcelable

    companion object {
        private const val ARGS_KEY = "insight_args_key"

        @JvmStatic
        fun createIntent(context: Context, groupId: Long, insightId: Long, type: InsightType, accessLevel: AccessLevel?): Intent =
            Intent(context, InsightActivity::class.java).putExtra(ARGS_KEY, Args(groupId, insightId, type, accessLevel))
    }

    private lateinit var args: Args
    private lateinit var container: FrameLayout
    /**
     * Null until a top spark detail has been shown. The other insight types leave it null.
     */
    private var topSpark: InsightTrend? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        val parsedArgs = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        if (parsedArgs == null || parsedArgs.type == InsightType.UNKNOWN || parsedArgs.type.isCheersInsight()) {
            Logger.warn("onCreate - not an insight this screen shows: $parsedArgs")
            // Returning right after finish leaves args and container unset. onStart, which reads
            // args, does not run, because an activity that finishes in onCreate goes straight to
            // onDestroy.
            finish()
            return
        }
        args = parsedArgs
        container = findViewById<FrameLayout>(R.id.controller_container).apply { setBackgroundColor(ThemeColors.backgroundColor) }
        addDisposable(InsightOperation.create(args.groupId, args.type, args.insightId).fetch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show, ::showError))
    }

    override fun onStart() {
        super.onStart()
        // Every type not listed here gets the top spark title.
        setToolbarTitle(when (args.type) {
            InsightType.FOCUS -> LocalizedStrings.getInsightInfoFocus()
            InsightType.HIGH_KNOWLEDGE_RATE -> LocalizedStrings.getInsightInfoHighKnowledgeRate()
            InsightType.LOW_KNOWLEDGE_RATE -> LocalizedStrings.getInsightInfoLowKnowledgeRate()
            else -> LocalizedStrings.getInsightInfoTopSpark()
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    private fun show(detail: InsightDetail) {
        // A null access level counts as no permission, since only an explicit true passes the
        // check.
        val canMessageGroup = args.accessLevel?.canSendBroadcastPermission() == true
        val insightView: View = when (args.type) {
            InsightType.FOCUS -> InsightFocusView(this).apply {
                setObserver(this@InsightActivity)
                bind(InsightFocusModel.create(detail.parseGroup(), canMessageGroup))
            }
            // Both knowledge-rate types share one view. The boolean passed to the model tells high
            // from low.
            InsightType.HIGH_KNOWLEDGE_RATE, InsightType.LOW_KNOWLEDGE_RATE -> InsightKnowledgeRateView(this).apply {
                setObserver(this@InsightActivity)
                bind(InsightKnowledgeRateModel.create(args.type == InsightType.HIGH_KNOWLEDGE_RATE,
                    detail.parseHistogram(), detail.parseTable(), canMessageGroup))
            }
            else -> InsightHighSparkView(this).apply {
                observer = this@InsightActivity
                val spark = detail.parseTrend()
                // Kept for onSparkButtonClick, which does nothing until this is set.
                topSpark = spark
                bindViewable(InsightHighSparkViewable(spark))
            }
        }
        // Clearing first keeps the container to a single child.
        container.removeAllViews()
        container.addView(ScrollView(this).apply { addView(insightView) })
    }

    private fun showError(error: Throwable) {
        Logger.error(error, "insight not loaded")
        container.removeAllViews()
        // The title is always the no-network one. The body carries the error's own message.
        container.addView(StatusView(this).apply { showError(LocalizedStrings.getNoNetworkTitle(), error.messageOf()) })
    }

    /** Messages the group. */
    override fun onButtonClick() {
        // Uses the group id from Args, whichever insight view raised the click.
        ActivityStarter.start(this, BroadcastMessageComposeActivity.createForGroup(this, args.groupId))
    }

    override fun onSparkButtonClick() {
        val spark = topSpark ?: return
        ActivityStarter.start(this, SparkDetailActivity.createIntent(this, spark.sparkId, spark.sparkSessionId, spark.sessionTitle))
    }
}
