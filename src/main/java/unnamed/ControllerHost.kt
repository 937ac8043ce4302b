/*
 * Declares a type that supplies a Conductor Router.
 */
package unnamed

import com.bluelinelabs.conductor.Router

interface ControllerHost {

    fun getRouter(): Router
}
