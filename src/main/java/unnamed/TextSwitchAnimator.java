/*
 * Shows a formatted SwitchItem in a TextView, either instantly or with a two-phase slide-and-fade.
 * The old text moves away and fades out, then the new text appears offset on the opposite side and
 * slides back to rest. updateItem chooses the path from the timing and from whether the item
 * changed; animateTo does the work and records the update time and the current item that later
 * calls compare against. The orientation field picks X or Y translation for both phases and for
 * applyOffset.
 */
package unnamed;

import android.animation.Animator;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class TextSwitchAnimator {
    public final TextView textView;
    public TextFormatter formatter = TextFormatter.TEXT_FORMATTER;
    public final Interpolator interpolator = new DecelerateInterpolator(2.0f);
    /**
     * offsetPixels is 20 dp in pixels for the current display, for example 60 px at density 3.0.
     * animationDuration is half the platform short animation time and is used for each of the two
     * phases.
     */
    public final int minIntervalMillis, animationDuration, offsetPixels;
    // 1 = horizontal, anything else = vertical
    public int orientation = 0;
    public long lastUpdateTime = 0;
    public SwitchItem currentItem = null;

    public TextSwitchAnimator(TextView textView) {
        this.textView = textView;
        Resources resources = textView.getResources();
        minIntervalMillis = 400;
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime) / 2;
        offsetPixels = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                resources.getDisplayMetrics()
        );
    }

    /**
     * Null items are ignored. Text is set without animation when there is no current item, the view
     * is empty or the previous update came less than 400 ms earlier.
     */
    public void updateItem(SwitchItem item) {
        // The time is read before the null check, but only animateTo stores it, so an ignored null
        // item does not restart the 400 ms window.
        long updateTime = System.currentTimeMillis();
        if (item == null) {
            return;
        }
        if (
                currentItem == null ||
                TextUtils.isEmpty(textView.getText()) ||
                (updateTime - lastUpdateTime) < minIntervalMillis
        ) {
            animateTo(updateTime, item, false);
        }
        // After the instant branch above, currentItem is already this item, so this check compares
        // the item with itself.
        if (
                !item.equals(currentItem) &&
                (item.getPrimaryValue() != currentItem.getPrimaryValue() || item.getSecondaryValue() != currentItem.getSecondaryValue())
        ) {
            animateTo(updateTime, item, true);
        }
    }

    public final void animateTo(long time, SwitchItem item, boolean shouldHaveAnimation) {
        // Stops any running animation and resets offset and alpha, so each update starts from
        // rest.
        textView.animate().cancel();
        applyOffset(textView, 0);
        textView.setAlpha(1.0f);

        lastUpdateTime = time;
        final CharSequence text = formatter.format(item);
        if (!shouldHaveAnimation) {
            textView.setText(text);
        } else {
            // With 60 px, if the old item is before the new one, the old text moves to -60 (up or
            // left) and the new text enters from +60; otherwise the signs flip.
            final int offset = offsetPixels * (currentItem.isBefore(item) ? 1 : -1);
            final ViewPropertyAnimator animator = textView.animate();
            if (orientation == 1) {
                animator.translationX(-1 * offset);
            } else {
                animator.translationY(-1 * offset);
            }
            // Phase one fades out the old text while it moves; the new text is set only when this
            // phase ends.
            animator.alpha(0).setDuration(animationDuration).setInterpolator(interpolator).setListener(new SimpleAnimatorListener() {
                @Override public void onAnimationCancel(Animator animation) {
                    applyOffset(textView, 0);
                    textView.setAlpha(1.0f);
                }

                @Override public void onAnimationEnd(Animator animation) {
                    // Phase two sets the new text, jumps to the opposite side, then slides back to
                    // zero while fading in.
                    textView.setText(text);
                    applyOffset(textView, offset);
                    final ViewPropertyAnimator animator = textView.animate();
                    if (orientation == 1) {
                        animator.translationX(0f);
                    } else {
                        animator.translationY(0f);
                    }
                    animator.alpha(1.0f)
                            .setDuration(animationDuration)
                            .setInterpolator(interpolator)
                            .setListener(new SimpleAnimatorListener())
                            .start();
                }
            }).start();
        }
        // Stored only after the animation is set up, so the isBefore check above still saw the
        // previous item.
        currentItem = item;
    }

    public final void applyOffset(TextView textView, int offset) {
        if (orientation == 1) {
            textView.setTranslationX(offset);
        } else {
            textView.setTranslationY(offset);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Changes what later updates compare against, without touching the text shown.
     */
    public void setCurrentItem(SwitchItem currentItem) {
        this.currentItem = currentItem;
    }

    public void setFormatter(TextFormatter formatter) {
        // Null restores the default TEXT_FORMATTER, so this setter never leaves the formatter
        // null.
        this.formatter = formatter == null ? TextFormatter.TEXT_FORMATTER : formatter;
    }
}
