/*
 * Shows a group's statistics as a list and turns taps on its rows into analytics events and
 * activity launches. newInstance packs the group id, name and access level into the arguments.
 * onAttach reads the user id, onCreate reads the arguments, and onCreateView builds a
 * TeamStatsPresenter from both, which reports back through showItems or onError. onStart creates
 * the analytics tracker and starts the presenter, onPause flushes the tracker and pauses the
 * presenter, and onDestroy destroys it. Row delegates registered on the adapter call back into the
 * listener methods here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmemex.R;
import com.elmemex.common.recyclerview.update.UpdateAdapter;
import com.elmemex.common.recyclerview.update.UpdateView;
import com.elmemex.common.view.StatusView;
import com.elmemex.insight.InsightActivity;
import com.elmemex.insight.cheers.InsightCheersActivity;
import com.elmemex.team.CustomSwipeRefreshLayout;
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter;
import com.elmemex.team.statistics.header.row.StatsHeaderItemDelegate;
import com.elmemex.team.statistics.info.StatsInfoActivity;
import com.elmemex.team.statistics.metric.row.MetricRowItem;

import java.util.ArrayList;
import java.util.List;

public class TeamStatsFragment extends Fragment
        implements TeamStatsPresenter.View,
        MetricItemDelegate.Listener,
        StatsHeaderItemDelegate.Listener,
        InsightRowDelegate.Listener,
        UpdateView.UpdateObserver {

    /**
     * Assigned in onStart, so every handler that logs through it relies on onStart having run
     * first.
     */
    public EventLogger analyticsTracker;
    public Long groupId;
    public String groupName;
    public RowDelegateAdapter adapter;
    public StatusView statusView;
    public RecyclerView recyclerView;
    public CustomSwipeRefreshLayout refreshLayout;
    public String userId;
    public AccessLevel statsPermission;
    public TeamStatsPresenter presenter;

    /**
     * Stores values in the argument bundle so onCreate can read them back. putLong unboxes
     * groupId, so passing null throws a NullPointerException.
     */
    public static TeamStatsFragment newInstance(Long groupId, String groupName, AccessLevel statsPermission) {
        TeamStatsFragment fragment = new TeamStatsFragment();

        Bundle args = new Bundle();
        args.putLong("stats_fragment_group_id_key", groupId);
        args.putString("stats_fragment_group_name_key", groupName);
        args.putSerializable("stats_permission_key", statsPermission);
        fragment.setArguments(args);

        return fragment;
    }

    // UpdateView.UpdateObserver implementation.

    @Override
    public void onUpdateClicked() {
        // Returns early when the fragment is detached or its activity is finishing, so no event is
        // logged and no activity is started from a closing screen.
        if (getContext() == null || getActivity().isFinishing()) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.put("group_id", this.groupId);
        this.analyticsTracker.trackInteractionWith(EventLogger.AppInteractionEvent.InsightUpdateApp, event);

        Intent intent = AppUpdateIntents.create(getContext());
        startActivity(intent);
    }

    // InsightRowDelegate.Listener implementation.

    @Override
    public void onInsightClicked(InsightSummary item) {
        if (getContext() == null || getActivity().isFinishing()) {
            return;
        }

        Intent intent;
        // Cheers-sent and cheer-received insights open the cheers screen with an Args object.
        // Every other insight type opens the generic insight screen, with the item id boxed to
        // Long.
        if (item.getInsightType().equals(InsightType.CHEERS_SENT) || item.getInsightType().equals(InsightType.CHEER_RECEIVED)) {
            intent = InsightCheersActivity.createIntent(getContext(), new InsightCheersActivity.Args(item.getInsightType(), item.getId(), this.groupId.longValue(), this.statsPermission));
        } else {
            intent = InsightActivity.createIntent(getContext(), this.groupId, Long.valueOf(item.getId()), item.getInsightType(), this.statsPermission);
        }
        startActivity(intent);
    }

    // StatsHeaderItemDelegate.Listener implementation.

    @Override
    public void onStatsHeaderSelected(InsightItem item) {
        if (getContext() == null || getActivity().isFinishing()) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.put("group_id", this.groupId);

        // Only the METRIC type logs MetricInfo; any other header type logs InsightInfo. Both then
        // open the same info screen, keyed by that type.
        if (item.getType() == InsightItem.InsightType.METRIC) {
            this.analyticsTracker.trackInteractionWith(EventLogger.AppInteractionEvent.MetricInfo, event);
        } else {
            this.analyticsTracker.trackInteractionWith(EventLogger.AppInteractionEvent.InsightInfo, event);
        }
        startActivity(StatsInfoActivity.createIntent(getContext(), this.groupName, item.getType()));
        // Must follow startActivity so the fade animations apply to the transition it just
        // started.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // MetricItemDelegate.Listener implementation.

    @Override
    public void onMetricToggled(MetricRowItem item) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.put("group_id", this.groupId);
        event.putNumber("metrics_id", item.getId());

        // isExpanded is read before toggleMetric runs, so it gives the state before the tap: an
        // expanded row logs MetricCollapse, and a collapsed one logs MetricExpand.
        if (item.isExpanded()) {
            this.analyticsTracker.trackInteractionWith(EventLogger.AppInteractionEvent.MetricCollapse, event);
        } else {
            this.analyticsTracker.trackInteractionWith(EventLogger.AppInteractionEvent.MetricExpand, event);
        }
        this.presenter.toggleMetric(item);
    }

    // TeamStatsPresenter.View implementation.

    @Override
    public void showItems(List<ViewItem> items) {
        // An empty result is copied into a new ArrayList before the placeholder from
        // ViewItemFactory.empty is added. This leaves the presenter's list unmodified, and the
        // adapter gets exactly one item.
        if (items.isEmpty()) {
            items = new ArrayList<>(items);
            items.add(ViewItemFactory.empty());
        }
        this.adapter.setItems(items);
        // Stops the pull-to-refresh spinner and swaps the status view out for the list; onError
        // does the reverse.
        this.refreshLayout.setRefreshing(false);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.statusView.setVisibility(View.GONE);
    }

    // Fragment implementation.

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UserPreferences userPreferences = new UserPreferences(context);
        // userId must be set here because onCreateView passes it to the presenter constructor.
        this.userId = userPreferences.getUser().getUserId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects the bundle built by newInstance. getLong returns 0 when the key is absent, and
        // the value is boxed into the Long field.
        this.groupId = args.getLong("stats_fragment_group_id_key");
        this.groupName = args.getString("stats_fragment_group_name_key");
        this.statsPermission = (AccessLevel) args.getSerializable("stats_permission_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stats_fragment, container, false);

        // Needs userId from onAttach and groupId and groupName from onCreate, which the lifecycle
        // runs before this method.
        this.presenter = new TeamStatsPresenter(this.userId, this.groupId, this.groupName, this);

        RowDelegateAdapter adapter = new RowDelegateAdapter();
        this.adapter = adapter;
        adapter.addDelegate(new MetricItemDelegate(1, this));
        this.adapter.addDelegate(new StatsHeaderItemDelegate(2, this));
        this.adapter.addDelegate(new InsightRowDelegate(3, this));
        this.adapter.addDelegate(new UpdateAdapter(this));
        this.adapter.addDelegate(new SpacerRowDelegate(5));
        this.adapter.addDelegate(new RoundedEmptyAdapter());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView = view.findViewById(R.id.stats_fragment_recyclerview);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.addItemDecoration(new VerticalDividerDecoration(getContext(), 1));
        this.recyclerView.setAdapter(this.adapter);
        this.statusView = view.findViewById(R.id.stats_fragment_status_view);
        CustomSwipeRefreshLayout customSwipeRefreshLayout = view.findViewById(R.id.stats_fragment_pull_refresh_layout);
        this.refreshLayout = customSwipeRefreshLayout;
        customSwipeRefreshLayout.setRecyclerView(this.recyclerView);
        // A pull to refresh asks the presenter to reload; the spinner is stopped again only in
        // showItems or onError.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter at the end of the lifecycle; it was created in onCreateView.
        this.presenter.destroy();
    }

    @Override
    public void onError(Throwable throwable) {
        this.refreshLayout.setRefreshing(false);
        this.recyclerView.setVisibility(View.GONE);
        this.statusView.showError(LocalizedStrings.getNoNetworkTitle(), LocalizedStrings.getNoNetworkMessage());
    }

    @Override
    public void onPause() {
        // Flushes queued analytics before the fragment pauses, then pauses the presenter.
        this.analyticsTracker.flush();
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        // Logged on every resume, so returning to this screen records another TeamStats page view.
        AnalyticsEvent event = new AnalyticsEvent().put("group_id", this.groupId);
        this.analyticsTracker.trackPageViewWith(EventLogger.PageViewEvent.TeamStats, event);

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new tracker is created on each start, replacing the previous one.
        this.analyticsTracker = EventLogger.create(getContext());
        // The presenter created in onCreateView begins work here; pause in onPause is its
        // counterpart.
        this.presenter.start();
    }
}
