package unnamed;

import android.content.Context;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.fcm.FcmPushProvider;

/**
 * Both methods pass FcmPushProvider.class together with the token or the wrapped message.
 */
public class PushHelper {
    public static void updateFcmToken(final Context context, final String token) {
        com.urbanairship.push.c.b(context, FcmPushProvider.class, token);
    }
    
    public static void receiveMessage(final Context context, final com.google.firebase.messaging.d message) {
        com.urbanairship.push.c.a(FcmPushProvider.class, new PushMessage(message.o())).b(context);
    }
}
