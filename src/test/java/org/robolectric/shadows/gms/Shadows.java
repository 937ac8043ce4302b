// Stands in for the shadow provider of org.robolectric:shadows-playservices 4.13 (the version served
// here), whose own class implements the ShadowProvider of Robolectric 4.13 (reset() without arguments)
// and so fails after each test under Robolectric 4.18.1. Same name, so the jar's service entry finds
// this one first on the test class path; it applies the jar's shadows and resets them the same way.
package org.robolectric.shadows.gms;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class Shadows implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowGoogleAuthUtil.reset();
        ShadowGooglePlayServicesUtil.reset();
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new SimpleImmutableEntry<>("com.google.android.gms.auth.GoogleAuthUtil", ShadowGoogleAuthUtil.class.getName()),
                new SimpleImmutableEntry<>("com.google.android.gms.common.GooglePlayServicesUtil", ShadowGooglePlayServicesUtil.class.getName()),
                new SimpleImmutableEntry<>("com.google.android.gms.common.GoogleApiAvailability",
                        "org.robolectric.shadows.gms.common.ShadowGoogleApiAvailability"));
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.google.android.gms.auth", "com.google.android.gms.common"};
    }
}
