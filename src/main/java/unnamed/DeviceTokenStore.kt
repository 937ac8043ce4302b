package unnamed

import com.urbanairship.UAirship

/** The device's push token: the one the push library last registered (PushHelper.updateFcmToken). */
object DeviceTokenStore {

    fun getDeviceToken(): String? = UAirship.shared().pushManager.pushToken
}
