package unnamed

import com.urbanairship.push.PushProviderBridge
import com.urbanairship.push.fcm.FcmPushProvider

/** The device's push token: the one the FCM provider last registered (PushHelper.updateFcmToken). */
object DeviceTokenStore {

    fun getDeviceToken(): String? = PushProviderBridge.getRegistrationToken(FcmPushProvider::class.java)
}
