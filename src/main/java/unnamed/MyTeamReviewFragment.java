/*
 * Shows one group's pending vetting review list, loaded page by page, and lets the user mark each
 * person as vetted or rejected before confirming. The group id comes from the fragment arguments
 * and the user id from stored preferences. Loads run on an io thread and deliver on the main
 * thread into VettingManager, which hands rows back through onRowsChanged. Row clicks and footer
 * state follow the manager's pending changes. Confirming submits the vetted and rejected ids, and
 * success reloads from page 1. Subscriptions live in one CompositeDisposable that is cleared on
 * pause and disposed on destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmemex.DialogDisplayManager;
import com.elmemex.R;
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter;
import com.elmemex.common.view.FooterActionView;
import com.elmemex.common.view.StatusView;
import com.elmemex.profile.publicprofile.PublicProfileActivity;
import com.elmemex.team.CustomSwipeRefreshLayout;
import com.elmemex.team.vetting.row.MyTeamVettingAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows the vetting review list of a group
 */
public class MyTeamReviewFragment extends Fragment implements VettingManager.Listener, LoadMoreAdapter.Listener,
        MyTeamVettingAdapter.VettingRowObserver, FooterActionObserver, RoundedEmptyAdapter.ButtonListener {

    /**
     * This is the argument key under which newInstance stores the group id and onCreate reads it
     * back.
     */
    public static String groupIdKey = "my_team_review_fragment_group_id_key";

    public RowDelegateAdapter rowAdapter;
    public RecyclerView recyclerView;
    public FooterActionView footerView;
    public CustomSwipeRefreshLayout refreshLayout;
    public StatusView statusView;
    public VettingManager vettingManager;

    public String userId;
    public Long groupId;
    public CompositeDisposable disposables;
    /**
     * Pages are 1-based: reloadFirstPage sets this to 1, and loadNextPage adds one before
     * requesting.
     */
    public int page = 1;
    /**
     * This is the load now in flight. It is kept apart from disposables so a new load can cancel
     * only the previous one.
     */
    private Disposable currentLoad;
    public EventLogger analytics;
    public ReviewListener listener;

    /**
     * Listener notified of the loaded count and of the empty row's button
     */
    public interface ReviewListener {
        void onDataChanged();
        void onCountUpdated(int count);
    }

    public static MyTeamReviewFragment newInstance(Long groupId) {
        MyTeamReviewFragment fragment = new MyTeamReviewFragment();
        Bundle args = new Bundle();
        // putLong takes a primitive, so a null groupId would fail here while unboxing.
        args.putLong(groupIdKey, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UserPreferences preferences = new UserPreferences(context);
        User2 user = preferences.getUser();
        // userId is set here, before onCreate and onStart, so it is in place by the time onStart
        // triggers the first load.
        userId = user.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the key is missing, so a fragment created without newInstance
        // would load group 0.
        groupId = getArguments().getLong(groupIdKey);
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_team_review_fragment, container, false);

        vettingManager = new VettingManager(this);

        rowAdapter = new RowDelegateAdapter();
        // The row adapter is built from three delegates: a load-more row, vetting rows and a
        // rounded empty row. Each is given this fragment as its callback.
        rowAdapter.addDelegate(new LoadMoreAdapter(999, this));
        rowAdapter.addDelegate(new MyTeamVettingAdapter(this));
        rowAdapter.addDelegate(new RoundedEmptyAdapter(9000, this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_team_review_fragment_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(rowAdapter);

        footerView = (FooterActionView) rootView.findViewById(R.id.my_team_review_fragment_footer_view);
        footerView.setTextAndColor(LocalizedStrings.getConfirmButtonTitle(), ThemeColors.actionColor);
        footerView.setFooterActionObserver(this);

        refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.my_team_review_fragment_pull_refresh_layout);
        // The refresh layout is given the list, and a pull-to-refresh always restarts at page 1.
        refreshLayout.setRecyclerView(recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

        statusView = (StatusView) rootView.findViewById(R.id.my_team_review_fragment_status_view);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose, unlike the clear in onPause, leaves the container unusable, so nothing can be
        // added to it after this.
        disposables.dispose();
    }

    @Override
    public void onPause() {
        // The analytics are flushed before pausing. Clearing the disposables cancels any load or
        // submit in flight, including currentLoad.
        analytics.flush();
        super.onPause();
        disposables.clear();
    }

    @Override
    public void onResume() {
        // analytics is non-null here because onStart, which creates it, runs before onResume.
        analytics.trackPageView(EventLogger.PageViewEvent.VetUsers);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        analytics = EventLogger.create(getContext());
        // Every start reloads page 1, so returning to the fragment replaces whatever pages were
        // shown before.
        reloadFirstPage();
    }

    public boolean hasUnsavedChanges() {
        // vettingManager is only created in onCreateView, so before that there are reported to be
        // no unsaved changes.
        if (vettingManager == null) {
            return false;
        }
        return vettingManager.hasChanges();
    }

    /**
     * @param userId Current user ID
     * @param groupId Group ID
     * @param page Page number, the first page is 1
     */
    public final void loadVettedUsers(final String userId, final Long groupId, final int page) {
        GroupUsersRequest resultFlow = GroupUsersRequest.create(groupId, "vetting", "review", page);

        // The previous load is cancelled first, so a refresh that arrives during a load-more does
        // not let both results reach vettingManager.
        if (currentLoad != null) {
            currentLoad.dispose();
        }
        disposables.add(currentLoad = resultFlow.fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer2<UserPage>() {
                    @Override
                    public void accept(UserPage result) {
                        // Each page goes to vettingManager, the status view is hidden, and the
                        // list is shown. The listener, if set, receives the count that the page
                        // reports.
                        vettingManager.setPage(result);
                        statusView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onCountUpdated(result.getCount());
                        }
                    }
                }, new Consumer2<Throwable>() {
                    @Override
                    public void accept(final Throwable e) {
                        Logger.error(e, "handleLoadingData error");
                        // On failure the spinner is stopped and the empty state is shown, and that
                        // empty state clears vettingManager.
                        refreshLayout.setRefreshing(false);
                        showEmptyState();
                    }
                }, new CompletionAction() {
                    @Override
                    public void run() {
                        // The spinner is stopped on completion too, which covers a successful load
                        // that ends normally.
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    public final void showEmptyState() {
        // Clearing the manager also clears pending changes, so the footer check that follows hides
        // the footer.
        vettingManager.clear();
        updateFooterVisibility();
        statusView.showMessage(LocalizedStrings.getNoNetworkTitle(), LocalizedStrings.getNoNetworkMessage());
        recyclerView.setVisibility(View.GONE);
    }

    public final void loadNextPage() {
        // A load-more request is ignored while the current load is still active. This stops page
        // from advancing twice for one load, for example going 2 then 3 with nothing shown for 2.
        if (currentLoad != null && !currentLoad.isDisposed()) {
            return;
        }
        page++;
        loadVettedUsers(userId, groupId, page);
    }

    public final void reloadFirstPage() {
        page = 1;
        loadVettedUsers(userId, groupId, 1);
    }

    public void setListener(ReviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRowsChanged(List<ViewItem> rows) {
        if (rows.isEmpty()) {
            // An empty list gets the empty-state row appended in place, so the adapter shows a
            // placeholder instead of nothing. This adds to the caller's list.
            List<ViewItem> emptyRows = rows;
            emptyRows.add(EmptyRowFactory.create());
        }
        rowAdapter.setItems(rows);
        updateFooterVisibility();
    }

    @Override
    public void onRowClick(String userId) {
        // An empty user id is ignored by this handler and by both vetting handlers below.
        if (StringUtils2.isEmpty(userId)) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.put("source", AnalyticsEvent.Source.My_Team);
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, event);

        Intent intent = PublicProfileActivity.createIntent(getContext(), userId);
        startActivity(intent);
    }

    @Override
    public void onPositiveClick(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        vettingManager.markVetted(userId);
        // The footer is re-evaluated after each mark, because the mark may create or remove the
        // pending changes that decide whether it shows.
        updateFooterVisibility();
    }

    @Override
    public void onNegativeClick(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        vettingManager.markRejected(userId);
        updateFooterVisibility();
    }

    @Override
    public void onFooterAction() {
        // The footer does nothing unless there are pending changes to submit.
        if (vettingManager.hasChanges()) {
            showSubmitDialog();
        }
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    public final void showSubmitDialog() {
        // The dialog is skipped once the fragment has no context or activity, or the activity is
        // finishing.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogDisplayManager.show(
                new AlertDialogBuilder(getContext())
                        .setTitle(LocalizedStrings.getUserVettingConfirmAlertTitle())
                        .setMessage(LocalizedStrings.getUserVettingConfirmAlertMessage())
                        .setPositiveButton(LocalizedStrings.getConfirmButtonTitle(), (dialog, which) -> onUnvetConfirmed(dialog, which))
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
                .build());
    }

    private void onUnvetConfirmed(DialogInterface dialog, int i) {
        submitVettedIds();
    }

    public final void submitVettedIds() {
        if (vettingManager.hasChanges()) {
            // The ids are copied into new lists before the asynchronous submit, so the request
            // carries the ids as they were at this moment.
            ArrayList<String> vettedIds = new ArrayList<>(vettingManager.getVettedIds());
            ArrayList<String> unvettedIds = new ArrayList<>(vettingManager.getRejectedIds());

            Logger.debug("submitVettedIdsToServer - vettedIds: %s", vettedIds);
            Logger.debug("submitVettedIdsToServer - rejectedIds: %s", unvettedIds);

            disposables.add(VettingSubmitter.forGroup(groupId)
                    .submit(vettedIds, unvettedIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onSubmitSuccess(), e -> onSubmitError(e)));
        }
    }

    private void onSubmitSuccess() {
        reloadFirstPage();
    }

    private void onSubmitError(Throwable e) {
        showError(e);
    }

    public final void updateFooterVisibility() {
        // Show and hide are called only when the footer's visibility does not already match, so
        // repeated calls with the same state do nothing.
        if (vettingManager.hasChanges() && footerView.getVisibility() != View.VISIBLE) {
            footerView.show();
        }
        if (!vettingManager.hasChanges() && footerView.getVisibility() == View.VISIBLE) {
            footerView.hide();
        }
    }

    public final void showError(Throwable e) {
        Activity activity = getActivity();
        // As with the submit dialog, no dialog is shown for a detached fragment or a finishing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogDisplayManager.show(ErrorDialogs.create(activity, e));
    }

    @Override
    public void onButtonClick() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
