package unnamed;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * The Interploator helper loads the interploator resources based on their id
 */
public class InterpolatorLoader {
    /**
     * @param context         context to work with
     * @param interpolatorRes interpolator resource id
     * @return interpolator
     */
    public static Interpolator loadInterpolator(Context context, int interpolatorRes) {
        // An unknown resource id throws Resources.NotFoundException.
        return AnimationUtils.loadInterpolator(context, interpolatorRes);
    }
}
