// Stands in for the Airship push SDK's com.urbanairship.push.fcm.FcmPushProvider (not served
// here): names Firebase Cloud Messaging as the way tokens and pushes came in.
package com.urbanairship.push.fcm;

public class FcmPushProvider {
}
