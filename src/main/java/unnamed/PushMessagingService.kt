package unnamed

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's Firebase Messaging service (declared in the manifest): hands each push and each new
 * token to the push library through [PushHelper]; a new token also goes to the server with the
 * device's details.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        PushHelper.updateFcmToken(this, token)
        DeviceDetailsSender.instance.sendDeviceDetails(token, this)
    }

    override fun onMessageReceived(message: RemoteMessage) = PushHelper.receiveMessage(this, message)
}
