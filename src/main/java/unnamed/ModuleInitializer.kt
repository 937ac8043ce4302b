/*
 * A contract for a module that is initialized and shut down with a Context and that exposes its
 * configuration.
 */
package unnamed

import android.content.Context

interface ModuleInitializer {
    fun initialize(context: Context)
    fun shutdown(context: Context)
    val config: ModuleConfig
}
