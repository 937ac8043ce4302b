package unnamed

import android.content.Context

/**
 * Implements [pe3] for a single lazily created [lj0].
 *
 * @param name [lj0]  name
 * @param produceMigrations Produces the migrations to apply to the [lj0]
 * @param scope [cf0] scope of [lj0]
 */
class tz2(
    private val name: String,
    private val serializer: vk3<vz2>?,
    private val produceMigrations: (Context) -> List<ej0<vz2>>,
    private val scope: cf0
) : pe3<Context, lj0<vz2>> {

    @Volatile
    private var store: lj0<vz2>? = null
    private val lock = Any()

    override fun a(thisRef: Context, property: gt1<*>): lj0<vz2> {
        // The fast path reads the volatile store without the lock. The second null check inside
        // the lock ensures only one store is built when threads race.
        return store ?: synchronized(lock) {
            if (store == null) {
                // Migrations and the file lookup receive the application context, not thisRef
                // itself.
                val applicationContext = thisRef.applicationContext
                store = rz2.a(
                    serializer,
                    produceMigrations(applicationContext),
                    scope
                ) {
                    sz2.a(applicationContext, name)
                }
            }
            store!!
        }
    }
}
