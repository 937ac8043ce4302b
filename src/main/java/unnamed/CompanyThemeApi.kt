package unnamed

import retrofit2.http.GET

/** API for the company theme. */
interface CompanyThemeApi {
    /** Retrieves the theme updated_at time */
    @GET("company_theme/updated_at")
    fun getCompanyThemeUpdatedAt(): n44<ThemeUpdatedAtResponse>

    /** Retrieves the company theme */
    @GET("company_theme")
    fun getCompanyTheme(): n44<ThemeResponse>
}
