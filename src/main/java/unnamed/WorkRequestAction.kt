/*
 * Two ways to handle a work request: run it as non-expedited work, or drop it.
 */
package unnamed

internal enum class WorkRequestAction {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
