/*
 * Base activity for screens without an action bar. It hides the bar, owns a CompositeDisposable
 * and an event logger, and checks Google Play Services each time it resumes. The lifecycle order
 * matches the toolbar base: the container is created in onCreate and disposed in onDestroy, a new
 * logger is made in onStart and flushed in onPause.
 */
package com.elmemex.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EventLogger;
import unnamed.Logger;
import unnamed.PlayServicesChecker;
import unnamed.PlayServicesRepairer;
import unnamed.PlayServicesUnavailableException;
import unnamed.RecoverablePlayServicesException;
import unnamed.ResumeTracker;
import unnamed.StatusBarHelper;

public abstract class GgmActivity extends AppCompatActivity {

    public EventLogger lifecycleHelper;
    public CompositeDisposable disposables;

    /**
     * The activity carries on in both failure cases. A repairable failure is logged to both
     * loggers and handed to PlayServicesRepairer. An unavailable service is only logged.
     */
    public final void checkPlayServices() {
        try {
            PlayServicesChecker.ensureAvailable(this);
        } catch (RecoverablePlayServicesException e) {
            Logger.error(e, "Google Play Services repairable.");
            AppLogger.logExceptionInfo(e, "Google Play Services repairable.");
            PlayServicesRepairer.repair(this);
        } catch (PlayServicesUnavailableException e) {
            Logger.error(e, "Google Play Services not available.");
            AppLogger.logExceptionInfo(e, "Google Play Services not available.");
        }
    }

    /**
     * A null disposable is ignored; the container exists only after onCreate.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            this.disposables.add(disposable);
        }
    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public CompositeDisposable getAutoDisposable() { return this.disposables; }

    /**
     * Created on demand if requested before onStart.
     */
    public EventLogger getLifecycleHelper() {
        if (this.lifecycleHelper == null) {
            this.lifecycleHelper = EventLogger.create(this);
        }
        return this.lifecycleHelper;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The action bar, if one exists at this point, is hidden before the framework's own
        // onCreate runs.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        super.onCreate(bundle);
        this.disposables = new CompositeDisposable();
        StatusBarHelper.applyStatusBarStyle(this);
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
        // Runs after the resume is tracked, so the check repeats on every return to the screen.
        checkPlayServices();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces any logger from an earlier start.
        this.lifecycleHelper = EventLogger.create(this);
    }
}
