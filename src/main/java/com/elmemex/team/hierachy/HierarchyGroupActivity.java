/*
 * Lists the team groups the signed-in user can manage, one page at a time, and opens
 * MyTeamActivity for the chosen group. Each load first gets the group permissions, which are
 * cached in a field after the first fetch, picks a vetting or metrics label from them, and
 * requests one page of the manager hierarchy on an IO thread. Results come back on the main
 * thread, set the action bar title and go to HierarchyGroupPageLoader, which rebuilds the rows and
 * calls back onGroupsLoaded or onSingleGroup. Pull-to-refresh and every resume reload page 1,
 * while the load-more row asks for the next page; around this the screen switches between loading,
 * list and error states.
 */
package com.elmemex.team.hierachy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmemex.R;
import com.elmemex.base.GgmActionBarActivity;
import com.elmemex.common.view.StatusView;
import com.elmemex.team.MyTeamActivity;

import java.util.List;

import unnamed.AccessLevel;
import unnamed.Consumer2;
import unnamed.ViewItem;
import unnamed.EventLogger;
import unnamed.GroupPermissions;
import unnamed.HierarchyGroupDelegate;
import unnamed.HierarchyGroupItem;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreDelegate;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ManagerHierarchyItem;
import unnamed.ManagerHierarchyRequest;
import unnamed.RowDelegateAdapter;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.ServiceProvider;
import unnamed.ThemeColors;
import unnamed.UserPreferences;

public class HierarchyGroupActivity extends GgmActionBarActivity implements HierarchyGroupPageLoader.HierarchyGroupListener, HierarchyGroupDelegate.Listener, LoadMoreDelegate.Listener {

    // Page loader and adapter
    public HierarchyGroupPageLoader hierarchyPageLoader;
    public RowDelegateAdapter hierarchyAdapter;
    /**
     * 1-based index of the last requested page; reloadFirstPage resets it to 1 and loadNextPage
     * increases it.
     */
    public int pageNumber = 1;
    /**
     * Subscription for the newest load; disposing it cancels a load that a newer request replaces.
     */
    private Disposable currentLoad;

    // Permissions and requests
    public GroupPermissions groupPermissions;
    public String userId;

    // Views
    public StatusView statusView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    // region Activity Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hierarchy_group_activity);
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor);

        // Retrieve the userId
        UserPreferences userPreferences = new UserPreferences(this);
        // Read once per creation and passed to each load.
        userId = userPreferences.getUser().getId();

        // Status view
        statusView = (StatusView) findViewById(R.id.hierarchy_group_status_view);

        // Page loader and adapter
        hierarchyPageLoader = new HierarchyGroupPageLoader(this);
        hierarchyAdapter = new RowDelegateAdapter();
        // Group rows and the load-more row each have their own delegate, registered with distinct
        // ids.
        hierarchyAdapter.addDelegate(new HierarchyGroupDelegate(1, this));
        hierarchyAdapter.addDelegate(new LoadMoreDelegate(999, this));

        // RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.hierarchy_group_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setAdapter(hierarchyAdapter);

        // Refresh/pull-to-refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_vet_group_pull_to_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from page 1, so the collected pages are
                // dropped when the first page arrives.
                reloadFirstPage();
            }
        });

        // The loading state stays until the first result arrives; onResume starts that first load.
        showLoadingState();
    }
    // endregion

    // region Action Bar Menu Interface
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // NOTE: This is the back button of the actionbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
    // endregion

    // region Activity Lifecycle
    @Override
    public void onResume() {
        super.onResume();

        getLifecycleHelper().logPageView(EventLogger.PageViewEvent.VetGroups);
        // Reloads on every resume, including when coming back from MyTeamActivity, so the list
        // starts again from page 1.
        reloadFirstPage();
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
    }
    // endregion

    public final void loadGroups(GroupPermissions groupPermissions, String userId, int page) {
        // A load that is still running is cancelled first, so results from an older request cannot
        // arrive after a newer one.
        if (currentLoad != null) {
            currentLoad.dispose();
        }
        addDisposable(currentLoad =
                (createPermissionsSource(groupPermissions)
                        .flatMap(new Function<GroupPermissions, Observable<ManagerHierarchyItem>>() {
                            @Override
                            public Observable<ManagerHierarchyItem> apply(GroupPermissions permissions)  {
                                // Stores the permissions so later loads take the Observable.just
                                // path in createPermissionsSource and skip the fetch;
                                // onGroupSelected also needs them.
                                HierarchyGroupActivity.this.groupPermissions = permissions;

                                // Determine permission
                                String permission = resolvePermissionLabel(permissions);

                                // Load request
                                ManagerHierarchyRequest request = ManagerHierarchyRequest.create(permission, page);
                                return request.load();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer2<ManagerHierarchyItem>() {
                            // Runs on the main thread for each page: the title comes from the
                            // response and the page loader merges the groups.
                            @Override
                            public void accept(ManagerHierarchyItem item) {
                                // Update title
                                setActionBarTitle(item.getTitle());

                                // Update list
                                hierarchyPageLoader.onPageLoaded(item);
                            }
                        }, new Consumer2<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On failure the refresh spinner stops and the error message
                                // replaces the list, whatever page was being loaded.
                                Logger.error(throwable, "handleLoadingData error");
                                swipeRefreshLayout.setRefreshing(false);
                                showEmptyStatus();
                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                // On success the spinner stops only when the stream completes.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        })
        );
    }

    public final String resolvePermissionLabel(GroupPermissions groupPermissions) {
        // Vetting takes precedence, so a user with both permissions gets the vetting hierarchy.
        return groupPermissions.hasVettingPermission() ? "vetting" : "metrics";
    }

    public final Observable<GroupPermissions> createPermissionsSource(GroupPermissions cachedPermissions) {
        // Uses the cached permissions when present; otherwise asks the permissions service, and
        // loadGroups then caches the result.
        return cachedPermissions != null
                ? Observable.just(cachedPermissions)
                : ServiceProvider.getInstance().getPermissionsService().fetchPermissions();
    }

    public final void loadNextPage() {
        // Skips while the current load exists and is not yet disposed, so repeated load-more
        // requests do not advance pageNumber twice for one page.
        if (currentLoad != null && !currentLoad.isDisposed()) {
            return;
        }
        pageNumber += 1;
        loadGroups(groupPermissions, userId, pageNumber);
    }

    public final void reloadFirstPage() {
        pageNumber = 1;
        loadGroups(groupPermissions, userId, pageNumber);
    }

    // region State - Error
    public final void showEmptyStatus() {
        // Used both for a failed load and for an empty result, with the same error text.
        recyclerView.setVisibility(View.GONE);
        statusView.setTitleText(LocalizedStrings.getUserVetGroupErrorTitle());
        statusView.setBodyText(LocalizedStrings.getUserVetGroupErrorMessage());
        statusView.showMessage();
    }
    // endregion

    // region State - Loading
    public final void showLoadingState() {
        recyclerView.setVisibility(View.GONE);
        statusView.showLoading();
    }
    // endregion

    // region State - List
    public final void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }
    // endregion

    // region HierarchyGroupPageLoader.HierarchyGroupListener Interface
    @Override
    public void onSingleGroup(HierarchyGroupItem singleGroup) {
        Logger.debug("onlyOneGroup - %s", singleGroup);

        // With only one group on the first page, the user goes straight to it and this screen
        // closes. onGroupSelected needs groupPermissions, which loadGroups stores before the page
        // request is made.
        onGroupSelected(singleGroup);
        finish();
    }

    @Override
    public void onGroupsLoaded(List<ViewItem> diffItems) {
        // An empty result shows the error status rather than an empty list.
        if (diffItems.isEmpty()) {
            showEmptyStatus();
        } else {
            showList();
            hierarchyAdapter.setItems(diffItems);
        }
    }
    // endregion

    // region HierarchyGroupDelegate.Listener Interface
    @Override
    public void onGroupSelected(HierarchyGroupItem hierarchyGroupItem) {
        // The permissions are needed to build the metrics access level and the vetting flag passed
        // to the team screen.
        if (isFinishing() || groupPermissions == null) {
            return;
        }

        // Convert permissions
        AccessLevel metricsAccessLevel = AccessLevel.fromPermissions(groupPermissions.getMetricsPermission(), groupPermissions.getMetricsAccessScope());
        boolean hasVettingPermission = groupPermissions.hasVettingPermission();

        // Start the activity
        Intent intent = MyTeamActivity.newIntent(this,
                hierarchyGroupItem.getGroupId(),
                hierarchyGroupItem.getGroupName(),
                hierarchyGroupItem.getNumberOfUsersToReview(),
                metricsAccessLevel,
                hasVettingPermission);
        startActivity(intent);
    }
    // endregion

    // region LoadMoreDelegate.Listener Interface
    @Override
    public void onLoadMore() {
        loadNextPage();
    }
    // endregion
}
