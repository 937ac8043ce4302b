/*
 * A TaskQueueBase subclass whose only change is passing 10 to the base constructor.
 */
package com.google.android.gms.internal.base;

import unnamed.TaskQueueBase;

public final class zam extends TaskQueueBase {
    public zam() {
        super(10);
    }
}
