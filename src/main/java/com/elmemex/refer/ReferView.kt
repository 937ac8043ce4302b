/*
 * A pull-to-refresh list for the refer screen that turns row clicks into requests on its own
 * Observer. The adapter is built from row delegates for the app invite, a separator, the company
 * invite, the accepted-user summary and text rows. The three row delegates report clicks back to
 * this view, which forwards each one to a single Observer method. Pulling to refresh forwards as
 * onRefreshRequested. While observer is null, every event is dropped.
 */
package com.elmemex.refer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.refer.row.acceptedsummary.ReferAcceptedUserSummaryView
import com.elmemex.refer.row.acceptedsummary.SummaryAdapter
import com.elmemex.refer.row.company.ReferToCompanyAdapter
import com.elmemex.refer.row.company.ReferToCompanyView
import com.elmemex.refer.row.invite.ReferToAppAdapter
import com.elmemex.refer.row.invite.ReferToAppView
import unnamed.Language
import unnamed.ReferSeparatorAdapter
import unnamed.RowDelegateAdapter
import unnamed.TextRowDelegate
import unnamed.ThemeColors
import unnamed.VerticalDividerDecoration

class ReferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BasePullRecyclerContainer(context, attrs, defStyleAttr),
    ReferToAppView.Observer,
    ReferToCompanyView.Observer,
    ReferAcceptedUserSummaryView.Observer {

    interface Observer {
        fun onCopyCompanyLinkRequested()
        fun onShareCompanyLinkRequested()
        fun onCopyAppLinkRequested()
        fun onShareAppLinkRequested()
        fun onRefreshRequested()
        fun onInviteAppRequested()
        fun onInviteCompanyRequested()
        fun onAcceptedUserSelected()
        fun onReferralLoaded()
        fun onCompanySelected()
        fun onLanguageChanged(language: Language)
    }

    // region View Properties

    var observer: Observer? = null

    // endregion

    // region Lifecycle

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Each row delegate gets this view as its observer, so the view is the callback target
        // from construction, before any outer observer exists.
        recyclerView.adapter = RowDelegateAdapter().apply {
            addDelegate(ReferToAppAdapter(observer = this@ReferView))
            addDelegate(ReferSeparatorAdapter())
            addDelegate(ReferToCompanyAdapter(observer = this@ReferView))
            addDelegate(SummaryAdapter(observer = this@ReferView))
            addDelegate(TextRowDelegate())
        }

        setPullToRefreshListener {
            observer?.onRefreshRequested()
        }
        recyclerView.addItemDecoration(VerticalDividerDecoration())
    }

    // endregion

    // region ReferToAppView.Observer

    override fun onShareClicked() {
        // The app row's share click becomes an app invite request, and its language pick is passed
        // on unchanged.
        observer?.onInviteAppRequested()
    }

    override fun onLanguageSelected(language: Language) {
        observer?.onLanguageChanged(language)
    }

    /**
     * The app row's e-mail click is forwarded as onCompanySelected, and its SMS click below as
     * onReferralLoaded.
     */
    override fun onEmailClicked() {
        observer?.onCompanySelected()
    }

    override fun onSmsClicked() {
        observer?.onReferralLoaded()
    }

    // endregion

    // region ReferToCompanyView.Observer

    override fun onInviteClicked() {
        observer?.onInviteCompanyRequested()
    }

    /**
     * The company row's e-mail and SMS clicks forward to the app link copy and share requests
     * respectively.
     */
    override fun onEmailClicked2() {
        observer?.onCopyAppLinkRequested()
    }

    override fun onSmsClicked2() {
        observer?.onShareAppLinkRequested()
    }

    // endregion

    // region ReferAcceptedUserSummaryView.Observer

    override fun onCopyLinkClicked2() {
        // The summary row's three clicks forward to onAcceptedUserSelected,
        // onCopyCompanyLinkRequested and onShareCompanyLinkRequested. These overrides are the only
        // place each click is paired with a request, so changing a pairing means editing them
        // here.
        observer?.onAcceptedUserSelected()
    }

    override fun onShareClicked2() {
        observer?.onCopyCompanyLinkRequested()
    }

    override fun onCopyLinkClicked() {
        observer?.onShareCompanyLinkRequested()
    }

    // endregion
}
