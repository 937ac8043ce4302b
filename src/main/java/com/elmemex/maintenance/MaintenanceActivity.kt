/*
 * Shows a maintenance screen that blocks back navigation and leaves only when a check says
 * maintenance is over. The activity builds a MaintenanceDataManager with itself as observer, the
 * device locale's language and English as the fallback. A check runs on every resume and on every
 * pull-to-refresh. The manager answers with showMessage, which updates the status text, or with
 * onMaintenanceEnded, which routes the user onward.
 */
package com.elmemex.maintenance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmemex.LaunchDelegateActivity
import com.elmemex.NavigationRouter
import com.elmemex.R
import com.elmemex.base.GgmActivity
import com.elmemex.common.view.StatusView
import unnamed.CheckMaintenanceNetworkOperation
import unnamed.EventLogger
import unnamed.Language
import unnamed.LocalizedStrings
import unnamed.UserPreferences
import java.util.Locale

class MaintenanceActivity : GgmActivity(), MaintenanceDataManager.MaintenanceObserver {

    companion object Navigator {
        /**
         * Builds an explicit intent with no extras, and the activity reads nothing from its
         * intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MaintenanceActivity::class.java)
        }
    }

    /* PRIVATE */

    private lateinit var dataManager: MaintenanceDataManager

    private lateinit var pullToRefreshLayout: SwipeRefreshLayout
    private lateinit var statusView: StatusView

    /* ACTIVITY */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.maintenance_activity)

        /* Manager */

        dataManager = MaintenanceDataManager(autoDisposable, this, Language(Locale.getDefault()), Language(Locale.ENGLISH), CheckMaintenanceNetworkOperation.create())

        /* Views */

        // Pull-to-refresh layout
        pullToRefreshLayout = findViewById(R.id.maintenance_pull_to_refresh_layout)
        // The spinner started here is stopped only in the two observer callbacks below.
        pullToRefreshLayout.setOnRefreshListener { dataManager.checkMaintenance() }

        // Status view
        statusView = findViewById(R.id.maintenance_status_view)
        statusView.setTitleText(LocalizedStrings.getMaintenanceTitle())
        statusView.setBodyText(LocalizedStrings.getMaintenanceMessage())
        statusView.configure()

        // Disable back button navigation.
        onBackPressedDispatcher.addCallback(this) { }
    }

    override fun onResume() {
        super.onResume()

        // Running the check on every resume means coming back to the app rechecks without a manual
        // pull.
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.Maintenance)
        dataManager.checkMaintenance()
    }

    /* MAINTENANCE DATA MANAGER OBSERVER */

    override fun showMessage(message: String?) {
        pullToRefreshLayout.isRefreshing = false

        // A null message, such as when no translation was matched, falls back to the default
        // maintenance text.
        statusView.setBodyText(message ?: LocalizedStrings.getMaintenanceMessage())
    }

    override fun onMaintenanceEnded() {
        // Resume and refresh checks can both report an end, and this guard keeps a second callback
        // from starting another navigation after finish.
        if (isFinishing) {
            return
        }

        pullToRefreshLayout.isRefreshing = false

        // Close the activity: return to login if not logged in.
        val userPreferences = UserPreferences(this)
        val userId = userPreferences.currentUserId
        // A null or blank stored user id counts as logged out.
        if (userId == null || userId.isBlank()) {
            // Not logged in, return to login.
            val intent = Intent(this, LaunchDelegateActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // Logged in.
            NavigationRouter.resetToSettings().start(this)
            finish()
        }
    }
}
