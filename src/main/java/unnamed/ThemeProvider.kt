package unnamed

import io.reactivex.Single

/**
 * Provider for requesting company theme data from the server.
 * @param themeService Service interface used for communicating with server.
 */
class ThemeProvider(private val themeService: CompanyThemeApi) {

  companion object {

    /**
     * Creates a [ThemeProvider] with the [CompanyThemeApi] instance obtained from the
     * ServiceLocator.
     * @return Instance of [ThemeProvider].
     */
    fun create(): ThemeProvider {
      // The API instance is looked up once, at creation, and kept by the provider.
      val themeService =
        ServiceLocator.instance.getService(CompanyThemeApi::class.java)
      return ThemeProvider(themeService)
    }

    fun instance() = create()
  }

  fun observeTheme(): Single<ThemeUpdatedAtResponse> {
    // Requests only the theme's updated-at response.
    return themeService.getCompanyThemeUpdatedAt()
  }
}
