package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of platform/check_app_version: whether this version of the app must be updated before
 * it can be used (the forced-update gate).
 */
public class AppVersionResponse {

    @SerializedName("update_required")
    private boolean updateRequired;

    /** True when the forced update applies. */
    public boolean isEnabled() {
        return updateRequired;
    }
}
