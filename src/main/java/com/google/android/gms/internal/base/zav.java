/*
 * Declares one Feature named moduleinstall with the number 7, both alone and as a one-element
 * array.
 */
package com.google.android.gms.internal.base;

import unnamed.Feature;

public final class zav {

    public static final Feature[] zab;

    public static final Feature zaa;

    static {
        Feature feature = new Feature("moduleinstall", 7L);
        zaa = feature;
        zab = new Feature[]{feature};
    }
}
