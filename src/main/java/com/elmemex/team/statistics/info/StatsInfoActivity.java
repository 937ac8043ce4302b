/*
 * Full-screen info screen for a stats header, showing either the metric explanation or the insight
 * explanation depending on the header type. createIntent packs a group name and type as extras.
 * onCreate reads them back, lets any saved instance state override them, and adds the matching
 * view into the scroll container. Both views report their done button through onDoneClick and also
 * close the screen when tapped anywhere. Every close goes through finish, so it fades out.
 */
package com.elmemex.team.statistics.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.elmemex.R;
import com.elmemex.base.GgmActionBarActivity;

import unnamed.InsightInfoViewModel;
import unnamed.InsightItem;
import unnamed.Logger;
import unnamed.StatsInfoObserver;
import unnamed.StatsMetricItem;
import unnamed.UserPreferences;

/**
 * An activity representing the stats info view
 */
public class StatsInfoActivity extends GgmActionBarActivity implements StatsInfoObserver {
    private static final String GROUP_NAME_KEY = "stats_info_group_name_key";
    private static final String HEADER_TYPE_KEY = "stats_info_header_type_key";

    public String groupName;
    public InsightItem.InsightType headerType;

    public UserPreferences presenter;

    /**
     * Create an activity launch intent from the given values.
     *
     * @param packageContext The package's context
     * @param groupName The group name
     * @param headerType The header type
     * @return The launch intent
     */
    public static Intent createIntent(Context packageContext, String groupName, InsightItem.InsightType headerType) {
        Intent intent = new Intent(packageContext, StatsInfoActivity.class);
        intent.putExtra(GROUP_NAME_KEY, groupName);
        // The enum type goes in as a Serializable extra, which restoreState reads back with get
        // and a cast.
        intent.putExtra(HEADER_TYPE_KEY, headerType);

        return intent;
    }

    /**
     * Finish the activity.
     */
    @Override
    public void onDoneClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade. This runs on every finish, including
        // the unsupported-type path in onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Add the insight info view.
     */
    public final void addInsightInfo(ViewGroup containerView) {
        
        InsightInfoView infoView = new InsightInfoView(this);
        infoView.setObserver(this);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        // presenter is created in onCreate before this method runs, so the feature lookup has an
        // object to call.
        boolean shouldShowCheers = presenter.hasCheersFeature();
        InsightInfoViewModel viewModel = new InsightInfoViewModel(shouldShowCheers);
        infoView.accept(viewModel);

        containerView.addView(infoView);
    }

    /**
     * Add the stats info view with the required values.
     */
    public final void addStatsInfo(ViewGroup containerView) {
        StatsInfoView infoView = new StatsInfoView(this);
        infoView.bindMetric(new StatsMetricItem(groupName));
        infoView.setObserver(this);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        containerView.addView(infoView);
    }

    /**
     * Reads both keys from whichever bundle it is given. An absent key gives null, so a bundle
     * without the type key leaves headerType null, and onCreate then finishes.
     */
    public final void restoreState(Bundle savedInstanceState) {
        groupName = savedInstanceState.getString(GROUP_NAME_KEY);
        headerType = (InsightItem.InsightType)savedInstanceState.get(HEADER_TYPE_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_info_activity);
        presenter = new UserPreferences(this);

        // Restore state.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            restoreState(bundle);
        }

        // Runs after the intent extras, so values written by onSaveInstanceState win over the
        // launch values after recreation.
        if (savedInstanceState != null) {
           restoreState(savedInstanceState);
        }

        // Add the appropriate content.
        ScrollView containerView = (ScrollView)findViewById(R.id.stats_info_activity_container);
        // Only METRIC and INSIGHT have a view. Any other value, including null, is logged and
        // closes the activity.
        if (headerType == InsightItem.InsightType.METRIC) {
            addStatsInfo(containerView);
        } else {
            if (headerType == InsightItem.InsightType.INSIGHT) {
                addInsightInfo(containerView);
            } else {
                Logger.warn("onCreate - unsupported info type: %s", headerType);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(GROUP_NAME_KEY, groupName);
        outState.putSerializable(HEADER_TYPE_KEY, headerType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The action bar is hidden on each start, not only at creation, so it stays hidden when
        // the screen returns.
        setActionBarVisible(false);
    }
}
