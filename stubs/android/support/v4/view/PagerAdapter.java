// Stands in for the Android support library's PagerAdapter (support-core-ui, not served by Maven
// Central) that material-calendarview 1.4.3 extends: the AndroidX PagerAdapter under the old name.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
