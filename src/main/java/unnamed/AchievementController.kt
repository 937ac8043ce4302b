/*
 * Loads the user's received achievements on the io scheduler and renders them on the main thread
 * as rows in a ReceivedAchievementView. The same load also refills records, keyed by pin id. The
 * view calls back in two ways: its retry lambda runs load again, and its taps arrive as onUpdate.
 * onUpdate looks the tapped id up in records and pushes that pin's detail.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.pin.lifetimepoints.received.ReceivedAchievementView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * The achievements tab of lifetime points: the user's points against the company's point levels,
 * then the achievements they received (how often each); a tap on one shows its detail.
 */
class AchievementController : ToolbarFragment(), UpdateListener {

    /** The achievements of the last load, by pin id. */
    private val records = mutableMapOf<Int, PinRecord>()

    override fun getToolbarTitle(): String = LocalizedStrings.getMyAchievementNavTitle()

    override fun getToolbarContentState() = ToolbarContentState.DO_NOT_HANDLE

    /**
     * The view gets a retry callback that reloads and returns UnitValue, and this controller as
     * the listener for row taps.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        ReceivedAchievementView(container.context, { load(); UnitValue }, this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Runs each time the view is created, so records and rows are rebuilt for each new view.
        load()
    }

    private fun load() {
        // On success, records is cleared and refilled before the rows are built, so taps resolve
        // only against the latest load. The rows are the points header when userPoints is present,
        // then one row per pin, then the empty-state row if there are no pins. For example, null
        // userPoints with zero pins gives only the empty row.
        disposables.add(PinRepository.getInstance().getReceivedAchievements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { (view as? ReceivedAchievementView)?.showLoading() }
            .subscribeBy(
                onError = { (view as? ReceivedAchievementView)?.handleError(it) },
                onSuccess = { response ->
                    records.clear()
                    response.getPins().forEach { records[it.pin.id] = it }
                    val rows = mutableListOf<ViewItem>()
                    response.userPoints?.let { rows.add(LifetimePointsItemViewModel.createFromUserPoints(it)) }
                    rows.addAll(ReceivedPinItemViewModel.createList(response.getPins()))
                    if (records.isEmpty()) rows.add(RoundedEmptyViewModel.receivedAchievements)
                    (view as? ReceivedAchievementView)?.setItems(rows)
                }
            ))
    }

    override fun onUpdate(viewable: TaskSummary) {
        // A tap whose id is not among the last loaded pins is ignored.
        val record = records[viewable.id] ?: return
        // While detached, the tap is dropped rather than pushed.
        if (isDetached) return
        // Shown over the tabs, in the activity's router.
        val router = (activity as? ControllerHost)?.getRouter() ?: router
        // The detail reuses this tab's title. FadeChangeHandler(false) keeps the tabs' view in
        // place under the pushed screen while it fades in.
        router.pushController(RouterTransaction.with(PinInfoFragment(getToolbarTitle(), PinDetailBuilder.fromPinRecord(record)))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler()))
    }
}
