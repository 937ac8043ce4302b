// Stands in for the GCM network manager's com.google.android.gms.gcm.Task (not served here): a
// piece of background work, the type that a task scheduler takes.
package com.google.android.gms.gcm;

public abstract class Task {
}
