package unnamed

/** API for the company theme. */
interface CompanyThemeApi {
    /** Retrieves the theme updated_at time */
    @ib1("company_theme/updated_at")
    fun getCompanyThemeUpdatedAt(): n44<ThemeUpdatedAtResponse>

    /** Retrieves the company theme */
    @ib1("company_theme")
    fun getCompanyTheme(): n44<ThemeResponse>
}
