package unnamed;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: an analytics logger whose open page-view timers end when the
 * fragment pauses, and a set of subscriptions disposed of with the fragment. Written in Java so
 * that Kotlin callers reach each accessor both as a property and as a call.
 */
public abstract class BaseFragment extends Fragment {

    private EventLogger eventLogger;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Created on first use, so the fragment must be attached then. */
    public EventLogger getEventLogger() {
        if (eventLogger == null) {
            eventLogger = EventLogger.create(requireContext());
        }
        return eventLogger;
    }

    public EventLogger eventLogger() { return getEventLogger(); }

    public EventLogger getAnalytics() { return getEventLogger(); }

    public EventLogger getAnalyticsSystem() { return getEventLogger(); }

    /** Where the signed-in user is kept; the fragment must be attached. */
    public UserStore getUserStore() { return new UserPreferences(requireContext()); }

    public CompositeDisposable getDisposables() { return disposables; }

    public CompositeDisposable disposables() { return disposables; }

    public CompositeDisposable getCompositeDisposable() { return disposables; }

    public CompositeDisposable createDisposables() { return disposables; }

    public CompositeDisposable getRxJavaDisposable() { return disposables; }

    public CompositeDisposable detachDisposable() { return disposables; }

    private final CompositeDisposable secondaryDisposables = new CompositeDisposable();

    /** A second set, for work that clearing the first must not cancel; disposed with the fragment. */
    public CompositeDisposable createSecondaryDisposables() { return secondaryDisposables; }

    @Override
    public void onPause() {
        if (eventLogger != null) {
            eventLogger.flush();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        secondaryDisposables.dispose();
        super.onDestroy();
    }
}
