/*
 * Static factory that builds a DefaultStatusView from the given context, style and callbacks and
 * returns it as a StatusView.
 */
package unnamed;

import android.content.Context;

public abstract class StatusViewFactory {

    public static StatusView create(
            Context context,
            StatusStyle style,
            StatusCallbacks callbacks,
            StatusLogger logger
    ) {
       return new DefaultStatusView(context, style, callbacks);
    }

}
