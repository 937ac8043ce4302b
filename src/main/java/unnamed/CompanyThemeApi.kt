package unnamed

import retrofit2.http.GET
import io.reactivex.Single

/** API for the company theme. */
interface CompanyThemeApi {
    /** Retrieves the theme updated_at time */
    @GET("company_theme/updated_at")
    fun getCompanyThemeUpdatedAt(): Single<ThemeUpdatedAtResponse>

    /** Retrieves the company theme */
    @GET("company_theme")
    fun getCompanyTheme(): Single<ThemeResponse>
}
