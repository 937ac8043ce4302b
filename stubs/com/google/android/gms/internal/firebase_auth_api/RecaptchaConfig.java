// Stands in for Firebase Authentication's internal reCAPTCHA settings (not served here; the
// callers had a minified name for it): for which site keys reCAPTCHA is turned on.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RecaptchaConfig {

    private final Set<String> enabledSiteKeys;

    public RecaptchaConfig(Collection<String> enabledSiteKeys) {
        this.enabledSiteKeys = new HashSet<>(enabledSiteKeys);
    }

    public boolean isEnabled(String siteKey) {
        return enabledSiteKeys.contains(siteKey);
    }
}
