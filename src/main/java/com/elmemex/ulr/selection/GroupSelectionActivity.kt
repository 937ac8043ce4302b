/*
 * Runs the group-selection screen for one registration step. onCreate reads GroupSelectionArgs,
 * builds a GroupSelectionView and a GroupSelectionPresenter that share one CompositeDisposable,
 * and wires the view's callbacks to presenter calls. Presenter state changes flow back into the
 * view through a ResultObserver. The presenter's selected groups are written into the saved args
 * when state is saved, and are returned to the caller as a GroupSelectionResponse when the footer
 * is clicked.
 */
package com.elmemex.ulr.selection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.Analytics
import io.reactivex.disposables.CompositeDisposable
import unnamed.ErrorDialogs
import unnamed.EventParams
import unnamed.GroupListRepository
import unnamed.GroupSelectionArgs
import unnamed.GroupSelectionResponse
import unnamed.GroupSelectionState
import unnamed.IntentArgsReader
import unnamed.PageTitle
import unnamed.toItems

/**
 * Activity for selecting the groups of a registration step.
 */
class GroupSelectionActivity: GgmActionBarActivity() {
    /**
     * Assigned only in setupViews. It is read by the view callbacks, onSaveInstanceState and
     * submitSelection, so it exists only after onCreate has found args.
     */
    private lateinit var dataManager: GroupSelectionPresenter

    private lateinit var groupSelectionView: GroupSelectionView
    /**
     * Handed to the presenter and cleared in onDestroy, so its subscriptions end with the
     * activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the step and its starting groups. Only saved copies made by withGroups carry the
     * current selection; this field keeps its starting groups.
     */
    private lateinit var args: GroupSelectionArgs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        // Read the args from the intent extras or the saved state. Could be null.
        val intentExtras = intent.extras
        val startArgs = IntentArgsReader.read(
            intentExtras,
            savedInstanceState,
            "GROUP_SELECTION_ARGS",
            GroupSelectionArgs::class.java
        )
        // Without args there is no step to show, so the activity closes before any view or
        // presenter is built.
        if (startArgs == null) {
            finish()
            return
        }

        this.args = startArgs
        val title = args.step.title
        val subtitle = args.step.instruction
        val stepId = args.step.stepId
        // The starting groups come from args.groups, so a copy saved with withGroups starts the
        // presenter from the earlier selection.
        val groups = GroupSelectionItem.fromRegistrationGroups(args.groups)
        setupViews(title, subtitle, stepId, groups)
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(Analytics.ScreenName.GroupSelection)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Update the stored state before saving.
        val selectedGroups = dataManager.selectedGroups
        val savedViewModels = selectedGroups.toItems()
        // The copy is stored under the same key onCreate passes to IntentArgsReader, so a
        // recreated activity can read the user's picks back.
        val updatedArgs = args.withGroups(savedViewModels)
        outState.putParcelable("GROUP_SELECTION_ARGS", updatedArgs)

        super.onSaveInstanceState(outState)
    }

    private fun setupViews(
        title: String,
        subtitle: String,
        stepId: String,
        groups: List<GroupSelectionItem>
    ) {
        // setup the selection view
        this.groupSelectionView = GroupSelectionView(this).apply {
            setPageTitle(PageTitle(title, subtitle))
            // Reloads the groups when the user pulls to refresh.
            setPullToRefreshListener { dataManager.reset() }
            // Each view event maps to one presenter call: load-more reloads, a tap toggles that
            // group, a query change is passed to setQuery, and a footer click submits.
            setObserver(object: GroupSelectionView.GroupSelectionObserver {
                override fun onLoadMore() {
                    dataManager.reload()
                }

                override fun onGroupSelected(viewModel: GroupSelectionItem) {
                    dataManager.toggleGroup(viewModel)
                }

                override fun onQueryChanged(query: String?) {
                    dataManager.setQuery(query)
                }

                override fun onFooterClicked() {
                    submitSelection()
                }
            })
        }

        // setup the group selection view inside the activity's container layout area.
        val containerLayout = findViewById<FrameLayout>(R.id.controller_container)
        containerLayout.addView(groupSelectionView)

        // create & update the data manager with the initial groups.
        val dataSource = GroupListRepository.create(stepId)
        // The presenter gets the step id, a repository made for that step, and the starting
        // groups. Its observer pushes each new state to the view and shows errors as dialogs.
        this.dataManager = GroupSelectionPresenter(
            disposables,
            dataSource,
            stepId,
            groups,
            object: GroupSelectionPresenter.ResultObserver {
                override fun onError(throwable: Throwable) {
                    // No error dialog is shown once the activity is finishing.
                    if (!isFinishing) {
                        val errorDialog = ErrorDialogs.create(
                            this@GroupSelectionActivity,
                            throwable
                        )
                        DialogDisplayManager.showDialog(errorDialog!!)
                    }
                }

                override fun onStateChanged(viewModel: GroupSelectionState) {
                    groupSelectionView.accept(viewModel)
                }
            }
        )

        // The first load starts only after the view and presenter are both assigned, because the
        // observer callbacks use groupSelectionView.
        this.dataManager.reset()
    }

    /**
     * Submits the selection to the calling activity.
     */
    private fun submitSelection() {
        // Clicks that arrive after finish() has been called are ignored, so the result is set only
        // once.
        if (isFinishing) {
            return
        }

        // Don't submit if nothing is selected.
        if (dataManager.selectedGroups.isEmpty()) {
            return
        }

        // Report the submission to analytics.
        lifecycleHelper.trackInteractionWith(
            Analytics.EventName.GroupSelectionSubmit,
            EventParams()
                .put("reg_step_id", args.step.stepId.toInt())
                .putList("result_ids", dataManager.selectedGroups.toItems().map { it.groupId.toInt() })
        )

        // If something has been selected, send the selections to the calling activity.
        this.setResult(
            Activity.RESULT_OK,
            Intent().apply {
                // The response carries the step and the selected groups, converted with toItems
                // just as in onSaveInstanceState.
                putExtra(
                    "GROUP_SELECTION_RESPONSE",
                    GroupSelectionResponse(
                        args.step,
                        dataManager.selectedGroups.toItems()
                    )
                )
            }
        )
        // Closing right after setResult gives the caller RESULT_OK together with the response
        // extra.
        finish()
    }

    companion object
}
