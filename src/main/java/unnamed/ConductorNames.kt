package unnamed

import android.content.Context
import com.bluelinelabs.conductor.Controller

/** The activity a controller is shown in, as its context. */
val Controller.context: Context? get() = activity
