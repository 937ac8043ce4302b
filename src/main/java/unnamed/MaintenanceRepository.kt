package unnamed

import io.reactivex.Single
import retrofit2.http.GET

/** The maintenance check, which needs no signed-in user. */
interface MaintenanceApi {
    @GET("maintenance")
    fun getMaintenance(): Single<MaintenanceResponse>
}

/** Asks the server whether it is in maintenance. */
class MaintenanceRepository(private val maintenanceService: MaintenanceApi) {

    fun fetch(): Single<MaintenanceResponse> = maintenanceService.getMaintenance()

    fun execute(): Single<MaintenanceResponse> = fetch()

    companion object {
        @JvmStatic
        fun create() = MaintenanceRepository(ServiceLocator.getInstance().getService(MaintenanceApi::class.java))

        @JvmStatic
        fun instance() = create()
    }
}

typealias CheckMaintenanceNetworkOperation = MaintenanceRepository
