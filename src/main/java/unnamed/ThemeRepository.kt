/*
 * Loads the company theme through a Retrofit-created CompanyThemeApi; get is the same as create,
 * and each call builds a new repository and service.
 */
package unnamed

import io.reactivex.Single

class ThemeRepository(private val themeService: CompanyThemeApi) {
  companion object {
    fun create(): ThemeRepository {
      val retrofit = ServiceLocator.instance.retrofit()
      val themeService = retrofit.create(CompanyThemeApi::class.java)

      return ThemeRepository(themeService)
    }

    fun get() = create()
  }

  fun getThemes(): Single<ThemeResponse> = themeService.getCompanyTheme()
}
