package unnamed;

import android.graphics.Canvas;
import android.os.Build;

/**
 * Compat utilities for saving Canvas layers.
 */
public class CanvasLayers {

	public interface CanvasDrawer {
		public void draw(Canvas canvas);
	}

	/**
	 * Saves an alpha layer; on API 21 and below the overload
	 * taking save flags is used.
	 */
	public static int saveLayerCompat( Canvas canvas, float left, float top, float right, float bottom, int alpha)
	{
		// Strictly above 21, so API 21 itself still uses the overload with flags.
		if(Build.VERSION.SDK_INT > 21) {
			// The returned save count is what restoreToCount expects.
			return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
		} else {
			return canvas.saveLayerAlpha(left, top, right, bottom, alpha, 31); // 31 as in Canvas.ALL_SAVE_FLAG
		}
	}

}
