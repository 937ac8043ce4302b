/*
 * Shows one team group as tabbed pages. The group id, name, number of users to review, metrics
 * access level and vetting flag arrive as intent extras built by newIntent, are replaced by saved
 * instance state when there is some, and are handed to MyTeamPagerAdapter, which feeds a ViewPager
 * linked to a TabLayout. Each tab gets a custom TextView whose text comes from the adapter and
 * whose style switches between bold and semibold as the selection changes. Review fragments report
 * back through the ReviewListener callbacks, which move the pager or refresh the tab titles. Both
 * the system back gesture and the action bar home button ask the adapter whether leaving needs
 * confirmation, and show a dialog if it does.
 */
package com.elmemex.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elmemex.DialogDisplayManager;
import com.elmemex.R;
import com.elmemex.base.GgmActionBarActivity;

import unnamed.AccessLevel;
import unnamed.AlertDialogBuilder;
import unnamed.BackCallbackHandler;
import unnamed.DensityUtils;
import unnamed.FontStyles;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.MyTeamPagerAdapter;
import unnamed.MyTeamReviewFragment;
import unnamed.StringUtils2;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class MyTeamActivity extends GgmActionBarActivity implements MyTeamReviewFragment.ReviewListener {

    /**
     * Keys shared by the intent extras written in newIntent and the saved-state bundle, so both
     * sources are read with the same names.
     */
    private static final String GROUP_ID_KEY = "my_team_group_id_key";
    private static final String GROUP_NAME_KEY = "my_team_group_name_key";
    private static final String NUMBER_OF_USER_REVIEWS_KEY = "number_of_users_to_review_key";
    private static final String METRICS_PERMISSION_KEY = "my_team_metrics_permission_key";
    private static final String VETTING_PERMISSION_KEY = "my_team_has_vetting_permission_key";

    /**
     * Boxed so that null can mean no group was supplied; onCreate finishes the activity in that
     * case.
     */
    public Long groupId;
    public String groupName;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public MyTeamPagerAdapter adapter;
    public int numberOfUsersToReview;
    public AccessLevel metricsPermission;
    public boolean hasVettingPermission;

    /**
     * A boxed Long or Integer passed to putExtra resolves to the Serializable overload, because
     * Java prefers a match without unboxing. onCreate therefore reads the id back with
     * getSerializable, and a null count reads as 0 through getInt's default.
     */
    public static Intent newIntent(Context context,
                                   Long groupId,
                                   String groupName,
                                   Integer numberOfUsersToReview,
                                   AccessLevel metricsPermission,
                                   boolean hasVettingPermission) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(GROUP_NAME_KEY, groupName);
        intent.putExtra(NUMBER_OF_USER_REVIEWS_KEY, numberOfUsersToReview);
        intent.putExtra(METRICS_PERMISSION_KEY, metricsPermission);
        intent.putExtra(VETTING_PERMISSION_KEY, hasVettingPermission);
        return intent;
    }

    // region Activity Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_team_activity);

        // Inflate the state if available
        Bundle restoredInstanceState = getIntent().getExtras();
        // Intent extras are read first and saved state second, so after a recreation the saved
        // values replace the launch values.
        if (restoredInstanceState != null) {
            groupId = (Long) restoredInstanceState.getSerializable(GROUP_ID_KEY);
            groupName = restoredInstanceState.getString(GROUP_NAME_KEY);
            numberOfUsersToReview = restoredInstanceState.getInt(NUMBER_OF_USER_REVIEWS_KEY, 0);
            metricsPermission = (AccessLevel) restoredInstanceState.getSerializable(METRICS_PERMISSION_KEY);
            hasVettingPermission = restoredInstanceState.getBoolean(VETTING_PERMISSION_KEY, false);
        }

        // Inflate the state if available
        if (savedInstanceState != null) {
            // onSaveInstanceState stores the id with putLong, so here it is read as a primitive
            // and autoboxed.
            groupId = savedInstanceState.getLong(GROUP_ID_KEY);
            groupName = savedInstanceState.getString(GROUP_NAME_KEY);
            numberOfUsersToReview = savedInstanceState.getInt(NUMBER_OF_USER_REVIEWS_KEY, 0);
            metricsPermission = (AccessLevel) savedInstanceState.getSerializable(METRICS_PERMISSION_KEY);
            hasVettingPermission = savedInstanceState.getBoolean(VETTING_PERMISSION_KEY, false);
        }

        // This is reached when no bundle supplies a group id. Without a group there is nothing to
        // page, so the activity ends before any view setup.
        if (groupId == null) {
            Logger.warn("onCreate - groupId is null! finishing this activity");
            finish();
            return;
        }

        // The adapter gets every launch value plus this activity as its ReviewListener, so its
        // fragments can call onDataChanged and onCountUpdated.
        adapter = new MyTeamPagerAdapter(getSupportFragmentManager(), groupId, groupName, metricsPermission, hasVettingPermission, numberOfUsersToReview, this);

        viewPager = findViewById(R.id.my_team_viewpager);
        viewPager.setAdapter(adapter);
        // Opens on the first page without animation.
        viewPager.setCurrentItem(0, false);
        // Keeps up to two pages on each side of the current one alive, so nearby fragments keep
        // their state when the user swipes.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(R.id.my_team_tab_layout);
        // Tabs are created from the adapter here. setupTabs must run after this, because before it
        // getTabCount is zero and no custom views would be added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ThemeColors.getTabIndicatorColor());
        tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dpToPx(5));
        setupTabs();

        // Uses the same exit rule as the action bar home button: it confirms only when
        // adapter.shouldConfirmExit() is true and otherwise finishes at once.
        getOnBackPressedDispatcher().addCallback(this, new BackCallbackHandler(true) {
            @Override
            public void handleBackPress() {
                if (adapter != null && adapter.shouldConfirmExit()) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        });
    }

    // region Save Instance State Interface (MUST BE CALLED BEFORE super.onSaveInstanceState(savedInstanceState))
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // groupId is unboxed here, matching the getLong read in onCreate.
        savedInstanceState.putLong(GROUP_ID_KEY, groupId);
        savedInstanceState.putString(GROUP_NAME_KEY, groupName);
        savedInstanceState.putInt(NUMBER_OF_USER_REVIEWS_KEY, numberOfUsersToReview);
        savedInstanceState.putSerializable(METRICS_PERMISSION_KEY, metricsPermission);
        savedInstanceState.putBoolean(VETTING_PERMISSION_KEY, hasVettingPermission);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the title is applied again when returning to the activity; a
        // null or empty name leaves the current title in place.
        updateTitle(groupName);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    // endregion

    // region Action Bar Menu Interface
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // NOTE: This is the back button of the actionbar.
        if (item.getItemId() == android.R.id.home) {
            // Mirrors the back press handler, so both ways out follow the same confirmation rule.
            if (adapter != null && adapter.shouldConfirmExit()) {
                confirmExit();
            } else {
                finish();
            }
        }

        // Every item is reported as handled, including items other than home.
        return true;
    }
    // endregion

    // region Tabs
    public final void updateTabTitles() {
        // Changes text only. It relies on setupTabs having set a TextView as each tab's custom
        // view, and does nothing once the activity is finishing.
        if (tabLayout == null || adapter == null || viewPager == null || isFinishing()) {
            return;
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CharSequence title = adapter.getTabTitle(i);
            TextView tabView = (TextView) tabLayout.getTabAt(i).getCustomView();
            tabView.setText(title);
        }
    }

    public final void updateTitle(String name) {
        if (StringUtils2.isNullOrEmpty(name)) {
            return;
        }

        setActionBarTitle(name);
    }

    public final void setupTabs() {
        if (tabLayout == null || adapter == null || viewPager == null || isFinishing()) {
            return;
        }

        // Add tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CharSequence title = adapter.getTabTitle(i);
            // A new TextView for each tab replaces the default tab view, so font, colour and
            // single-line ellipsizing can be set here.
            TextView tabView = new TextView(this); 
            tabView.setText(title);
            tabView.setMaxLines(1);
            tabView.setEllipsize(TextUtils.TruncateAt.END);

            // The tab that matches the pager's current page starts in the selected style; onCreate
            // sets that page to 0.
            if (viewPager.getCurrentItem() == i) {
                styleSelectedTab(tabView);
            } else {
                styleUnselectedTab(tabView);
            }
            tabLayout.getTabAt(i).setCustomView(tabView);
        }

        // Selection listener
        if (tabSelectedListener == null) {
            // Created only once and kept in the field, so a second call to setupTabs restyles the
            // views without adding a second listener.
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // NOOP
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Keeps the pager in step with a tapped tab; the text is reloaded from the
                    // adapter before the style changes.
                    viewPager.setCurrentItem(tab.getPosition());

                    CharSequence title = adapter.getTabTitle(tab.getPosition());
                    TextView selectedTabView = (TextView) tab.getCustomView();
                    selectedTabView.setText(title);
                    styleSelectedTab(selectedTabView);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // A tab that loses the selection gets the semibold style and the same reloaded
                    // title.
                    CharSequence title = adapter.getTabTitle(tab.getPosition());
                    TextView selectedTabView = (TextView) tab.getCustomView();
                    selectedTabView.setText(title);

                    styleUnselectedTab(selectedTabView);
                }
            };
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
    }
    // endregion

    // region MyTeamReviewFragment.ReviewListener Interface
    @Override
    public void onDataChanged() {
        // A negative index means no page needs to be shown; otherwise the pager jumps there
        // without animation.
        int changedPageIndex = adapter.getChangedPageIndex();
        if (changedPageIndex >= 0) {
            viewPager.setCurrentItem(changedPageIndex, false);
        }
    }

    @Override
    public void onCountUpdated(int total) {
        // The count is stored here and in the adapter, and the tab titles are then read again from
        // the adapter so they match its updated state.
        numberOfUsersToReview = total;
        adapter.setNumberOfUsersToReview(total);
        updateTabTitles();
    }
    // endregion

    public final void confirmExit() {
        // No dialog is shown once the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        // Cancel has no listener and only closes the dialog. The positive button, labelled with
        // the alert title string, finishes the activity through onExitConfirmed.
        AlertDialog confirmAlertDialog = new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getUserVettingExitAlertTitle())
                .setMessage(LocalizedStrings.getUserVettingExitAlertMessage())
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
                .setPositiveButton(LocalizedStrings.getUserVettingExitAlertTitle(), (dialog, which) -> this.onExitConfirmed(dialog, which))
                .create();

        DialogDisplayManager.showDialog(confirmAlertDialog);
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }

    // region Styles
    public final void styleSelectedTab(TextView tabView) {
        // Null views are ignored, which covers tabs that have no custom view.
        if (tabView == null) {
            return;
        }

        // Selected tabs use bold 15sp text in the selected colour, centred; styleUnselectedTab
        // differs only in weight and colour.
        ViewExtensionsKt.applyFont(tabView, FontStyles.boldStyle(TextSize.SP_15));
        tabView.setTextColor(ThemeColors.getSelectedTabTextColor());
        tabView.setGravity(Gravity.CENTER);
    }

    public final void styleUnselectedTab(TextView tabView) {
        if (tabView == null) {
            return;
        }

        ViewExtensionsKt.applyFont(tabView, FontStyles.semiboldStyle(TextSize.SP_15));
        tabView.setTextColor(ThemeColors.getUnselectedTabTextColor());
        tabView.setGravity(Gravity.CENTER);
    }
    // endregion
}
