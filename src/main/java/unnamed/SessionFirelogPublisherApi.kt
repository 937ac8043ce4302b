/*
 * Looks up the publisher from the default Firebase app's components on every access of instance.
 */
package unnamed

import com.google.firebase.Firebase
import com.google.firebase.app

interface SessionFirelogPublisherApi {
  fun publishEvent(event: SessionEvent)

  companion object {
    val instance: SessionFirelogPublisherApi
      get() = Firebase.app[SessionFirelogPublisherApi::class.java]
  }
}
