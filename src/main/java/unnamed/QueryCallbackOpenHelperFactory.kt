/*
 * Wraps another open-helper factory so each helper it creates is wrapped with the given query
 * callback and executor.
 */
package unnamed

import java.util.concurrent.Executor

class QueryCallbackOpenHelperFactory(
    private val delegate: OpenHelper.Factory,
    private val queryCallbackExecutor: Executor,
    private val queryCallback: Database.QueryCallback
) : OpenHelper.Factory {

    override fun create(configuration: OpenHelper.Configuration): OpenHelper =
        QueryCallbackOpenHelper(delegate.create(configuration), queryCallbackExecutor, queryCallback)
}
