/*
 * Base activity that makes a themed toolbar the support action bar and ties a disposable container
 * and an event logger to the lifecycle. onCreate creates the CompositeDisposable and styles the
 * status bar. onStart makes a fresh logger and builds the toolbar the first time. onPause flushes
 * the logger, and onDestroy disposes every subscription that was added. Title and up-button
 * requests made before the toolbar exists are kept in fields and applied by initToolbar. The many
 * title and back-button setters all pass through setToolbarTitle and setHomeButtonEnabled.
 */
package com.elmemex.base;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.elmemex.R;
import com.elmemex.common.view.CenteredToolbar;

import unnamed.ActionBarHost;
import unnamed.AnalyticsTracker;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EventLogger;
import unnamed.IconDrawables;
import unnamed.ResourceDrawables;
import unnamed.ResumeTracker;
import unnamed.StatusBarHelper;
import unnamed.StringUtils2;
import unnamed.ThemeColors;

public abstract class GgmActionBarActivity extends AppCompatActivity implements ActionBarHost {

    public CompositeDisposable disposables;
    private EventLogger lifecycleHelper;
    public CenteredToolbar toolbar;
    /** A title set before the toolbar is made, shown once initToolbar makes it. */
    private String pendingTitle;
    /** Whether the up button shows, kept so initToolbar honours a request made before it runs. */
    private boolean homeButtonEnabled = true;

    /**
     * Runs on every onStart but does its work only once, because a non-null toolbar returns early.
     * The content view must already hold views with the ids toolbar, appbar and
     * appbar_bottom_divider, since each is cast and used directly.
     */
    public final void initToolbar() {
        if (this.toolbar != null) {
            return;
        }
        View viewFindViewById = findViewById(R.id.toolbar);
        CenteredToolbar centeredToolbar = (CenteredToolbar) viewFindViewById;
        // The title colour is the contrast of the toolbar colour, so text stays readable on any
        // theme.
        centeredToolbar.setTitleTextColor(ThemeColors.contrastColor(ThemeColors.toolbarColor()));
        this.toolbar = centeredToolbar;
        setSupportActionBar(centeredToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(new ColorDrawable(ThemeColors.toolbarColor()));
        supportActionBar.setLogo(IconDrawables.getLogoDrawable());
        // The built-in title is switched off; titles are drawn through the toolbar's
        // setCenteredTitle instead.
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayUseLogoEnabled(true);
        // Applies any setHomeButtonEnabled call made before the toolbar existed.
        supportActionBar.setDisplayHomeAsUpEnabled(homeButtonEnabled);
        View viewFindViewById2 = findViewById(R.id.appbar);
        AppBarLayout appBarLayout = (AppBarLayout) viewFindViewById2;
        // Keep the app bar flat in every state
        ObjectAnimator elevationAnimator = ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0f);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // An empty state array matches every view state, so the zero-elevation animator is always
        // the one chosen.
        stateListAnimator.addState(new int[0], elevationAnimator);
        appBarLayout.setStateListAnimator(stateListAnimator);
        findViewById(R.id.appbar_bottom_divider).setBackgroundColor(ThemeColors.dividerColor());
        // The back arrow gets the same contrast tint as the title text.
        supportActionBar.setHomeAsUpIndicator(tintDrawable(ResourceDrawables.getDrawable(this, R.drawable.back_arrow), ThemeColors.contrastColor(ThemeColors.toolbarColor())));
        // Replays the title stored by setToolbarTitle while the toolbar was still null.
        setToolbarTitle(pendingTitle);
    }

    /**
     * Wraps the drawable so the tint can be applied through DrawableCompat. Callers must use the
     * returned drawable, not the one passed in.
     */
    public final Drawable tintDrawable(Drawable icon, int color) {
        Drawable drawableWrap = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(drawableWrap, color);
        return drawableWrap;
    }

    /**
     * A null disposable is ignored. Only call this after onCreate has created the container;
     * everything added is disposed in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            this.disposables.add(disposable);
        }
    }

    @Override
    public void clearToolbarTitle() {
        // Does nothing before the toolbar exists. Otherwise it removes both the centred title and
        // the logo, leaving the bar empty.
        CenteredToolbar centeredToolbar = this.toolbar;
        if (centeredToolbar == null) {
            return;
        }
        centeredToolbar.setCenteredTitle(null);
        this.toolbar.setLogo(null);
    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public CompositeDisposable getActivityCompositeDisposable() { return this.disposables; }

    /**
     * Creates a logger on demand if it is asked for before onStart. onStart replaces it with a new
     * one anyway.
     */
    public EventLogger getLifecycleHelper() {
        if (this.lifecycleHelper == null) {
            this.lifecycleHelper = EventLogger.create(this);
        }
        return this.lifecycleHelper;
    }

    @Override
    public void setHomeButtonEnabled(boolean enabled) {
        // The flag is stored first so that initToolbar can apply it later if the action bar does
        // not exist yet.
        this.homeButtonEnabled = enabled;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public void setActionBarVisible(boolean visible) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        if (visible) {
            supportActionBar.show();
        } else {
            supportActionBar.hide();
        }
    }

    /**
     * This setter and the four after it are aliases that only forward to setHomeButtonEnabled.
     */
    public void setBackButtonVisible(boolean visible) { setHomeButtonEnabled(visible); }

    public void showBackButton(boolean visible) { setHomeButtonEnabled(visible); }

    public void setHomeAsUpEnabled(boolean enabled) { setHomeButtonEnabled(enabled); }

    public void configureToolbar(boolean backButtonVisible) { setHomeButtonEnabled(backButtonVisible); }

    public void customizeActionBarAppearance(boolean backButtonVisible) { setHomeButtonEnabled(backButtonVisible); }

    /** Gives the status bar the company theme's colours again (the theme may have changed since onCreate). */
    public void applyStyle() { StatusBarHelper.applyStatusBarStyle(this); }

    /**
     * Whether this screen's analytics events carry the stored user (a registering user has not
     * signed in yet). Holds until the next onStart, which makes a new logger.
     */
    public void setUserLoggingEnabled(boolean enabled) {
        // Only an AnalyticsTracker backend is changed. Enabling reloads the stored session, and
        // disabling clears it; other backends are left alone.
        if (getLifecycleHelper().backend instanceof AnalyticsTracker) {
            AnalyticsTracker tracker = (AnalyticsTracker) getLifecycleHelper().backend;
            if (enabled) {
                tracker.loadSession();
            } else {
                tracker.session = null;
            }
        }
    }

    /**
     * These four title setters, like setNavTitle, only forward to setToolbarTitle.
     */
    public void setActionBarTitle(String title) { setToolbarTitle(title); }

    public void setupActionBar(String title) { setToolbarTitle(title); }

    public void setViewTitle(String title) { setToolbarTitle(title); }

    public void setTitleString(String title) { setToolbarTitle(title); }

    /** The toolbar's title, as screens that name it so read and set it. */
    public String getNavTitle() {
        // Returns null when there is no toolbar yet or no centred title is set. A title that is
        // still pending is not reported.
        return toolbar == null || toolbar.getCenteredTitle() == null ? null : toolbar.getCenteredTitle().toString();
    }

    public void setNavTitle(String title) { setToolbarTitle(title); }

    @Override
    public void setToolbarTitle(String str) {
        // Before initToolbar has run, the title is only stored, and the last call before then
        // wins.
        if (this.toolbar == null) {
            this.pendingTitle = str;
            return;
        }
        // A blank title puts the logo on the toolbar instead of calling setCenteredTitle. Any
        // other title becomes the centred title.
        if (StringUtils2.isBlank(str)) {
            this.toolbar.setLogo(IconDrawables.getLogoDrawable());
        } else {
            this.toolbar.setCenteredTitle(str);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is created after super.onCreate, so addDisposable and the getters give
        // null before this point.
        this.disposables = new CompositeDisposable();
        StatusBarHelper.applyStatusBarStyle(this);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the framework tears the activity down.
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Flushes only if a logger was created, either by onStart or by getLifecycleHelper.
        EventLogger eventLogger = this.lifecycleHelper;
        if (eventLogger != null) {
            eventLogger.flush();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ResumeTracker.trackResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new logger is made on each start, replacing the one from the previous start.
        this.lifecycleHelper = EventLogger.create(this);
        // Called here, after onCreate, so the content view set there can supply the toolbar views.
        initToolbar();
    }
}
