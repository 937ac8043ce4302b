package unnamed

import io.reactivex.Single

/** Fetches one buzz by its id (GET tidbit_lists/{id}). */
class BuzzDetailSource(private val tidbitService: TidbitService, private val id: Long) {

    fun toSingle(): Single<BuzzModel> = tidbitService.getTidbitList(id)

    companion object {
        fun create(id: Long) = BuzzDetailSource(ServiceLocator.getInstance().get(TidbitService::class.java), id)
    }
}
