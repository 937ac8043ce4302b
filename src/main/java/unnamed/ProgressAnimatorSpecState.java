/*
 * Drives a looping linear progress-indicator animation over three segments. An ObjectAnimator
 * repeatedly sweeps animationFraction from 0 to 1 through the ANIMATION_FRACTION property, and
 * each value it sets recomputes the segment boundaries, rotates colors if a cycle has restarted,
 * and redraws the drawable. startAnimator must run first, because it creates the animator and
 * seeds the colors. Each repeat advances segmentIndex through spec.indicatorColors and sets
 * restartPending, which updateColors consumes on the next frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class ProgressAnimatorSpecState extends AnimatorSpecBase<ObjectAnimator> {
    /**
     * Index into spec.indicatorColors of the next color to rotate in; it starts at 1 because
     * resetColors fills every segment with color 0.
     */
    public int segmentIndex = 1;
    public boolean restartPending;
    public ObjectAnimator animator;
    public final LinearIndicatorSpec spec;
    public DecelerateInterpolator2 interpolator;
    public float animationFraction;
    public static final Property<ProgressAnimatorSpecState, Float> ANIMATION_FRACTION = new Property<ProgressAnimatorSpecState, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(ProgressAnimatorSpecState object) {
            return ProgressAnimatorSpecState.getFraction(object);
        }

        public void set(ProgressAnimatorSpecState object, Float value) {
            object.setAnimationFraction(value.floatValue());
        }
    };

    public ProgressAnimatorSpecState(LinearProgressIndicatorSpec baseSpec) {
        // three indicator segments
        super(3);

        spec = baseSpec;
        interpolator = new DecelerateInterpolator2();
    }

    @Override
    public void invalidateSpecValues() {
    }

    @Override
    public void registerAnimationCallback(DrawableAnimationCallback animationCallback) {
    }

    @Override
    public void unregisterAnimationCallback() {
    }

    @Override
    public void stopAnimation() {
        // The animator stays null until startAnimator first runs, so stopping before then does
        // nothing.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void startAnimator() {
        // The animator is created and the colors are seeded before start, so the first frame
        // already has valid colors.
        initAnimator();
        resetColors();
        animator.start();
    }

    @Override
    public void onHidden() {
        resetColors();
    }

    public final float getAnimationFraction() {
        return animationFraction;
    }

    public final void initAnimator() {
        if (animator == null) {
            // Built once and reused: a 333 ms sweep from 0 to 1, repeating forever (-1); a null
            // interpolator makes ValueAnimator interpolate linearly.
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, new float[]{0.0F, 1.0F});
            animator.setDuration(333L);
            animator.setInterpolator(null);
            animator.setRepeatCount(-1);
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationRepeat(Animator animator) {
                    super.onAnimationRepeat(animator);
                    // Wraps around the color list: with three colors the index runs 1, 2, 0, 1 and
                    // so on.
                    segmentIndex = (segmentIndex + 1) % spec.indicatorColors.length;
                    ProgressAnimatorSpecState.this.restartPending = true;
                }
            });
        }
    }

    public final void updateColors() {
        // Each color moves one slot back and the one in slot 2 is dropped; slot 0 takes the next
        // indicator color at the drawable's current alpha. The shift waits until segmentValues[3]
        // is below 1.
        if (this.restartPending && this.segmentValues[3] < 1.0F) {
            this.colors[2] = this.colors[1];
            this.colors[1] = this.colors[0];
            this.colors[0] = ColorAlpha.withAlpha(this.spec.indicatorColors[this.segmentIndex], this.drawable.getAlpha());
            this.restartPending = false;
        }
    }

    public void resetColors() {
        this.restartPending = true;
        this.segmentIndex = 1;
        // Every segment starts with the first indicator color at the drawable's alpha.
        Arrays.fill(this.colors, ColorAlpha.withAlpha(this.spec.indicatorColors[0], this.drawable.getAlpha()));
    }

    public void setAnimationFraction(float fraction) {
        this.animationFraction = fraction;
        // Converts the fraction to milliseconds within the 333 ms cycle, truncating: 0.5 gives
        // 166.
        this.updateSegments((int) (fraction * 333.0F));
        this.updateColors();
        this.drawable.invalidateSelf();
    }

    public final void updateSegments(int duration) {
        this.segmentValues[0] = 0.0F;
        float progress = getFractionInRange(duration, 0, 667);
        // Values [1] and [2] are equal, as are [3] and [4], so neighbouring segments meet; the
        // outer ends stay fixed at 0 and 1, and the second boundary is eased from progress offset
        // by 0.49925038.
        this.segmentValues[1] = this.segmentValues[2] = this.interpolator.getInterpolation(progress);
        this.segmentValues[3] = this.segmentValues[4] = this.interpolator.getInterpolation(progress + 0.49925038F);
        this.segmentValues[5] = 1.0F;
    }

    public static int getSegmentIndex(ProgressAnimatorSpecState state) {
        return state.segmentIndex;
    }

    /**
     * The setters return the value written, so a call can be used inside an expression.
     */
    public static int setSegmentIndex(ProgressAnimatorSpecState state, int segmentIndex) {
        state.segmentIndex = segmentIndex;
        return segmentIndex;
    }

    public static LinearIndicatorSpec getSpec(ProgressAnimatorSpecState state) {
        return state.spec;
    }

    public static boolean setRestartPending(ProgressAnimatorSpecState state, boolean restartPending) {
        state.restartPending = restartPending;
        return restartPending;
    }

    public static float getFraction(ProgressAnimatorSpecState state) {
        return state.getAnimationFraction();
    }
}
