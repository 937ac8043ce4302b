package unnamed

import com.bluelinelabs.conductor.f

/**
 * Implemented by anything that can hand out its Conductor router.
 */
interface ControllerHost {

    fun getRouter(): f
}
