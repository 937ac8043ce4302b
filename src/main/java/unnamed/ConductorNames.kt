package unnamed

import com.bluelinelabs.conductor.Conductor

/** Conductor's entry point (attaches a router to an activity's container), under the names the screens use. */
typealias RouterHelper = Conductor
typealias RouterAttacher = Conductor

typealias RouterTransaction = com.bluelinelabs.conductor.RouterTransaction
