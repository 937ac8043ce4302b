package unnamed

import android.graphics.drawable.Drawable

/** What the spark points header shows for a moment when points are earned: a message and an icon. */
class SparkPointsToast(val message: String, val icon: Drawable)
