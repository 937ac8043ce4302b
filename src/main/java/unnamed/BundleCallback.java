/*
 * Declares a callback contract that extends Android's IInterface, the base type for Binder
 * interfaces. Implementers receive results as Bundle pairs, single Bundles, an int with a Bundle,
 * or a List.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface BundleCallback extends IInterface {
    void onResultReceived(Bundle bundle, Bundle bundle2);

    void onRequestCompleted(Bundle bundle, Bundle bundle2);

    void onSessionEvent(int i, Bundle bundle);

    void onDataReceived(Bundle bundle, Bundle bundle2);

    void onStatusReceived(Bundle bundle);

    void onUpdateReceived(Bundle bundle, Bundle bundle2);

    void onNotificationReceived(Bundle bundle);

    void onReplyReceived(Bundle bundle, Bundle bundle2);

    void onCompleted(Bundle bundle, Bundle bundle2);

    void onSessionUpdated(int i, Bundle bundle);

    void onSessionFinished(int i, Bundle bundle);

    void onResponseReceived(Bundle bundle, Bundle bundle2);

    /**
     * The List is raw, so the caller and the implementer must agree on what its elements are.
     */
    void onResult(List list);
}
