package com.elmemex.host

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implements
import org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability

/** The host of every test and of the start command is a device with Google Play services (robolectric.properties names this shadow). */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent : ShadowGoogleApiAvailability() {
    init { setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS) }
}
