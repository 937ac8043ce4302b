/*
 * Single operation to enable or disable something, given an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ServiceToggle {
    void setEnabled(Context context, boolean enabled);
}
