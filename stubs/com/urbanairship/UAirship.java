// Stands in for the Airship SDK's com.urbanairship.UAirship (not served here; push services are not
// rebuilt): takes off once with the application and gives its push manager.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

    /** Called once the SDK is ready, with it. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;

    private final Context context;
    private final PushManager pushManager;

    private UAirship(Application application) {
        context = application;
        pushManager = new PushManager(application);
    }

    public static void takeOff(Application application, OnReadyCallback callback) {
        shared = new UAirship(application);
        if (callback != null) callback.onAirshipReady(shared);
    }

    public static UAirship shared() {
        if (shared == null) throw new IllegalStateException("takeOff must be called first");
        return shared;
    }

    public static Context getApplicationContext() {
        return shared().context;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
