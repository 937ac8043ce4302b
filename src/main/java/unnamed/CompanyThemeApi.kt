package unnamed

import io.reactivex.Single

/** API for the company theme. */
interface CompanyThemeApi {
    /** Retrieves the theme updated_at time */
    @ib1("company_theme/updated_at")
    fun getCompanyThemeUpdatedAt(): Single<ThemeUpdatedAtResponse>

    /** Retrieves the company theme */
    @ib1("company_theme")
    fun getCompanyTheme(): Single<ThemeResponse>
}
