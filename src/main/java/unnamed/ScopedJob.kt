/*
 * Names a coroutine Job as a ScopedJob and adds no members of its own.
 */
package unnamed

import kotlinx.coroutines.Job

interface ScopedJob : Job
