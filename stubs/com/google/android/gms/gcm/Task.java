// Stands in for the GCM network manager's com.google.android.gms.gcm.Task (not served here): a
// piece of background work, known by the service that runs it and its tag.
package com.google.android.gms.gcm;

public abstract class Task {

    private final String serviceName;
    private final String tag;

    protected Task(String serviceName, String tag) {
        this.serviceName = serviceName;
        this.tag = tag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }
}
