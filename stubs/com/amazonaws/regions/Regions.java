// Stands in for the AWS Android SDK's com.amazonaws.regions.Regions (the SDK is not served here):
// the regions the app names.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_2,
    CA_CENTRAL_1
}
