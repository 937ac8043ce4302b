/*
 * Wraps a WebSettingsBoundaryInterface and reports whether safe browsing is enabled by asking the
 * wrapped settings object directly, with no caching.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

/**
 * Wrapper for a {@link WebSettingsBoundaryInterface}.
 */
public class WebSettingsWrapper {

    public WebSettingsBoundaryInterface settings;

    public WebSettingsWrapper(WebSettingsBoundaryInterface settings) {
        this.settings = settings;
    }

    public boolean isSafeBrowsingEnabled() {
        return settings.getSafeBrowsingEnabled();
    }
}
