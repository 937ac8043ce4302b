/*
 * Paints an action bar container's backgrounds by reading the container's split and stacked flags
 * and its background drawables at every draw, so it keeps no copy of them. In split mode only the
 * split background is drawn and outlined. Otherwise the main background is drawn, then the stacked
 * background over it when the container is stacked. Outline queries go through the nested helper
 * to the split or main drawable, never the stacked one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        if(this.container.mIsSplit) {
            if(this.container.mSplitBackground != null) {
                this.container.mSplitBackground.draw(canvas);
            }
        }
        else {
            if(this.container.mBackground != null) {
                this.container.mBackground.draw(canvas);
            }

            // Drawn after the main background so it paints over it, and only when a stacked
            // drawable exists and the stacked flag is set.
            if((this.container.mStackedBackground != null) && (this.container.mIsStacked)) {
                this.container.mStackedBackground.draw(canvas);
            }
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void getOutline(Outline outline) {
        if(this.container.mIsSplit) {
            if(this.container.mSplitBackground != null) {
                OutlineHelper.getOutline(this.container.mSplitBackground, outline);
            }
        }
        else if(this.container.mBackground != null) {
            OutlineHelper.getOutline(this.container.mBackground, outline);
        }
    }

    /**
     * Alpha and color filter calls change nothing that draw paints.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public static class OutlineHelper {
        public static void getOutline(Drawable drawable, Outline outline) {
            drawable.getOutline(outline);
        }
    }
}
