package com.elmemex

import android.app.Activity
import android.content.Context
import androidx.work.Configuration
import com.urbanairship.UAirship
import unnamed.ActivityLifecycleTracker
import unnamed.ActivityTracker
import unnamed.AppLogger
import unnamed.EventLogger
import unnamed.EventSink
import unnamed.KinesisLogger
import unnamed.Logger
import unnamed.NotificationChannelPriority
import unnamed.PushNotificationFactory
import unnamed.PushNotificationListener
import unnamed.ServiceLocator
import unnamed.ThemeApplier
import unnamed.UserPreferences
import unnamed.VersionCheckScheduler

/**
 * The app's process-wide start: sets up strings, theme, the API client with the stored user's key,
 * logging, the analytics stream and the activity trackers. Code
 * without a Context of its own reaches the application and the current activity through the
 * companion.
 */
class Application : android.app.Application(), Configuration.Provider {

    /** This application as a Context. */
    val context: Context get() = this

    override fun onCreate() {
        super.onCreate()
        application = this
        ThemeApplier.load(this)
        val userPreferences = UserPreferences(this)
        // Until sign-in, a registration's requests go with the registering user's key.
        ServiceLocator.start { userPreferences.user.apiKey.ifBlank { userPreferences.registeringUser.apiKey } }
        AppLogger.initialize(this)
        EventSink.instance.logSink = KinesisLogger(this)
        tracker = ActivityTracker(this)
        registerActivityLifecycleCallbacks(tracker)
        VersionCheckScheduler().setEnabled(this, true)
        // Pushes: the channels their notifications post to, and the push library with the app's
        // notification factory and the listener that hands each push to the action of its kind.
        NotificationChannelPriority.entries.forEach { it.createChannel(this) }
        UAirship.takeOff(this) { airship ->
            airship.pushManager.notificationProvider = PushNotificationFactory()
            airship.pushManager.notificationListener = PushNotificationListener()
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(object : ActivityLifecycleTracker.LifecycleListener {
            override fun onVisible() = trackLifeCycle(EventLogger.LifeCycleEvent.AppOpen)
            override fun onForeground() {
                trackLifeCycle(EventLogger.LifeCycleEvent.AppForeground)
                launchForegroundGates(userPreferences)
            }
            override fun onBackground() {
                trackLifeCycle(EventLogger.LifeCycleEvent.AppBackground)
                EventSink.instance.logSink?.flush()
            }
            override fun onHidden() = trackLifeCycle(EventLogger.LifeCycleEvent.AppClose)
        }))
    }

    /** Loads the signed-in user's gates and opens the first that applies over the screen in front. */
    private fun launchForegroundGates(userPreferences: UserPreferences) {
        NavigationRouter.loadNavigationState(userPreferences.user.apiKey).subscribe(
            { NavigationRouter.resolveCurrentRoute(this).foregroundLaunch(tracker.currentActivity()) },
            { Logger.instance.log("No gates on foreground: ${it.message}") })
    }

    /** A new logger each time, so the event carries the user stored now. */
    private fun trackLifeCycle(event: EventLogger.LifeCycleEvent) = EventLogger.create(this).trackLifeCycle(event)

    /** WorkManager (the intro nudge and soft version check workers) starts on first use with its default setup. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        private lateinit var application: Application

        /** Knows the resumed activity; set up in [onCreate]. */
        lateinit var tracker: ActivityTracker
            private set
        val activityTracker: ActivityTracker get() = tracker

        val instance: Application @JvmName("instanceValue") get() = application
        fun instance() = application
        fun getInstance() = application
        fun get(): Context = application
        fun context(): Context = application
        fun getContext(): Context = application
        fun currentActivity(): Activity? = tracker.currentActivity()
    }
}
