/*
 * Thread-safe set of failed routes, where every add, remove and lookup locks on the cache
 * instance.
 */
package unnamed

class FailedRouteCache {

  private val failedRoutes: MutableSet<Route> = mutableSetOf()

  @Synchronized fun removeFailedRoute(route: Route) {
    failedRoutes.remove(route)
  }

  @Synchronized fun addFailedRoute(failedRoute: Route) {
    failedRoutes.add(failedRoute)
  }

  @Synchronized fun isRouteFailed(route: Route): Boolean = route in failedRoutes
}
