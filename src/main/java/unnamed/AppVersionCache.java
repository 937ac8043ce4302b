/*
 * Looks up the version code of the app's own installed package once and keeps it in memory, so
 * later calls skip the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionCache {
    public static final Logger2 LOG = new Logger2("PackageStateCache");
    public final Context context;
    public int cachedVersionCode = -1;

    public AppVersionCache(Context context) {
        this.context = context;
    }

    public final synchronized int getVersionCode() {
        // -1 means "not yet known", so a failed lookup is only logged and is tried again on the
        // next call; the method is synchronized so that callers can't overlap a lookup.
        if (this.cachedVersionCode == -1) {
            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                this.cachedVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LOG.error("The current version of the app could not be retrieved");
            }
        }
        return this.cachedVersionCode;
    }
}
