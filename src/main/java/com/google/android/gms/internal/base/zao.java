/*
 * Registers a broadcast receiver, adding the flag value 2 when zan.zaa() returns true.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.BaseReceiverRegistrar;

public final class zao extends BaseReceiverRegistrar {

    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // When zan.zaa() is false, the two-argument registerReceiver is used, with no flags.
        if (!zan.zaa()) {
            return context.registerReceiver(broadcastReceiver, intentFilter);
        }
        int flags = 0;
        boolean useFlag = zan.zaa();
        if (useFlag) {
            flags = 2;
        }
        // Flag value 2 is Context.RECEIVER_EXPORTED, passed to the three-argument registerReceiver
        // overload.
        return context.registerReceiver(broadcastReceiver, intentFilter, flags);
    }
}
