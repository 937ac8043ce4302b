/*
 * Declares one Feature named CLIENT_TELEMETRY with the number 1, both alone and as a one-element
 * array.
 */
package com.google.android.gms.internal.base;

import unnamed.Feature;

public final class zaf {

    public static final Feature[] zab;

    public static final Feature zaa;

    static {
        Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
        zaa = feature;
        zab = new Feature[]{feature};
    }
}
