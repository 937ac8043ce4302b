// Stands in for AndroidX WebKit's boundary interface
// org.chromium.support_lib_boundary.WebSettingsBoundaryInterface (not served here): the WebView
// settings the app reads through it.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    boolean getSafeBrowsingEnabled();
}
