/*
 * Forwards Firebase Cloud Messaging events to the Airship SDK. A new token completes registration
 * for the FCM push provider, and an incoming RemoteMessage has its data map wrapped in a
 * PushMessage that is then processed with the given context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.PushProviderBridge;
import com.urbanairship.push.fcm.FcmPushProvider;

public class PushHelper {
    public static void updateFcmToken(final Context context, final String token) {
        PushProviderBridge.registrationFinished(context, FcmPushProvider.class, token);
    }
    
    public static void receiveMessage(final Context context, final RemoteMessage message) {
        PushProviderBridge.processPush(FcmPushProvider.class, new PushMessage(message.getData())).execute(context);
    }
}
