/*
 * Adapts the platform Animatable2.AnimationCallback to plain overridable methods: getCallback
 * lazily builds one callback whose start and end events forward to onAnimationStart2 and
 * onAnimationEnd2, which do nothing unless a subclass overrides them.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public abstract class DrawableAnimationCallback {
    public Animatable2.AnimationCallback callback;

    public Animatable2.AnimationCallback getCallback() {
        // The callback is built only once, so repeated calls return the same instance.
        if (callback == null) {
            callback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    onAnimationEnd2(drawable);
                }

                @Override
                public void onAnimationStart(Drawable drawable) {
                    onAnimationStart2(drawable);
                }
            };
        }

        return callback;
    }

    public void onAnimationStart2(Drawable drawable) {
    }

    public void onAnimationEnd2(Drawable drawable) {
    }
}
