/*
 * Decides which screen to open after sign-in. It gathers server and local checks into one
 * NavigationState and maps that state to an ActivityLauncher by a fixed priority.
 * loadNavigationState zips nine Singles, most of which swap their errors for a default. It clears
 * the stored state when subscribed and stores the result on success, on the main thread. The route
 * methods all read that one shared state. Each reset method clears a single gate in a copy and
 * resolves again, so a gate screen hands off to the next gate, and when no gate applies the main
 * screen is returned.
 */
package com.elmemex

import android.content.Context
import com.elmemex.ActivityLauncher.AppUpdateLauncher
import com.elmemex.ActivityLauncher.DownloadThemeLauncher
import com.elmemex.ActivityLauncher.HoldingLauncher
import com.elmemex.ActivityLauncher.MainLauncher
import com.elmemex.ActivityLauncher.MaintenanceLauncher
import com.elmemex.ActivityLauncher.MigrationLauncher
import com.elmemex.ActivityLauncher.NoOpLauncher
import com.elmemex.ActivityLauncher.ProfileSetupLauncher
import com.elmemex.ActivityLauncher.TermsAltLauncher
import com.elmemex.ActivityLauncher.TermsLauncher
import com.elmemex.ActivityLauncher.TermsOptionLauncher
import com.elmemex.ActivityLauncher.TimeClockLauncher
import com.elmemex.ActivityLauncher.UnauthorizedLauncher
import unnamed.AgreementItem
import unnamed.AppInfoRepository
import unnamed.ClockInRepository
import unnamed.ClockInResponse
import unnamed.ClockInStatus
import unnamed.CompanyPolicyStatus
import io.reactivex.disposables.Disposable
import unnamed.ErrorCodes
import unnamed.EventLogger
import unnamed.FeatureOneResponse
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.MaintenanceRepository
import unnamed.MaintenanceResponse
import unnamed.NavigationState
import unnamed.ProfanityBlocklistRepository2
import unnamed.ProfanityRepository
import unnamed.ProfanityResponse
import unnamed.ProfileSetupChecker
import io.reactivex.schedulers.Schedulers
import unnamed.ServerStatus
import io.reactivex.Single
import unnamed.TermsRepository
import unnamed.ThemeHelper
import unnamed.ThemeProvider
import unnamed.ThemeUpdatedAtResponse
import unnamed.User2
import unnamed.UserPreferences
import unnamed.UserRepository
import unnamed.UserStatusRepository

/** Maps navigation state to routes. */
object NavigationRouter {

    // region Api
    private var state: NavigationState? = null

    /**
     * Replaces the shared state that every route method reads. buildNavigationState calls this
     * with null on subscribe and with the loaded state on success.
     */
    fun setState(newState: NavigationState?) {
        state = newState
    }

    /** Gets the current route. */
    @JvmStatic
    fun resolveCurrentRoute(context: Context = Application.instance.context): ActivityLauncher {
        // Unlike resolveRouteWithFallback, this returns NoOpLauncher when the state is null or no
        // gate applies, so a caller can tell that nothing is pending.
        return routeForState(state, context)
    }

    /** The route to open after sign-in: the first gate that applies, else the main screen. */
    @JvmStatic
    fun createLaunchNavigation(): ActivityLauncher = resolveRouteWithFallback()

    /** Loads the navigation state. */
    @JvmStatic
    fun loadNavigationState(apiKey: String?): Single<NavigationState> {
        // A null or blank key such as "  " fails at once and starts no fetch. Otherwise the key is
        // not used, because every fetch reads the user from preferences.
        return if (apiKey.isNullOrBlank()) {
            Single.error(Throwable("invalid user apiKey: $apiKey"))
        } else {
            buildNavigationState()
        }
    }

    @JvmStatic
    fun fetchDefaultCompanyPolicy(): Single<CompanyPolicyStatus> {
        // Any error becomes the fixed CompanyPolicyStatus(false, true), so this source never fails
        // the zip.
        return UserStatusRepository.instance()
            .getUserStatus()
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(CompanyPolicyStatus(false, true))
    }

    @JvmStatic
    fun fetchTimeClockState(): Single<ClockInStatus> {
        // The clock-in status is fetched only when the company uses the time clock. Otherwise
        // VALID is returned without a request, and VALID is the value that skips TimeClockLauncher
        // in routeForState.
        return when (UserPreferences(Application.instance.context).user.company.useTimeClock) {
            true ->
                ClockInRepository.instance().fetchStatus().subscribeOn(Schedulers.io())
                    .map(TimeClockStateMapper::invoke)
                    .onErrorReturn(::onTimeClockStateError)
            else -> Single.just(ClockInStatus.VALID)
        }
    }

    @JvmStatic
    fun fetchAuthorizedUser(): Single<AuthorizedUser> {
        val localUser = UserPreferences(Application.instance.context).user
        // The local user is read before the request so it can stand in on error.
        // requiresForceLogout is true only when the error code maps to FORCE_LOGOUT. firstOrError
        // keeps the first emitted user, and an empty stream fails this Single and with it the
        // whole zip.
        return UserRepository.instance().fetchUser()
            .subscribeOn(Schedulers.io())
            .map(AuthorizedUserMapper::invoke)
            .onErrorReturn { throwable ->
                val code = ErrorCodes.getErrorCode(throwable)
                AuthorizedUser(
                    localUser,
                    ServerStatus.fromCode(code) == ServerStatus.FORCE_LOGOUT
                )
            }
            .firstOrError()
    }

    @JvmStatic
    fun isFeatureOneEnabled(): Single<Boolean> {
        // True from ProfanityBlocklistRepository2.isAllowed sends the route to
        // DownloadThemeLauncher. An error reads as false, so no theme download is forced.
        return ProfanityRepository.instance()
            .fetch()
            .subscribeOn(Schedulers.io())
            .map(FeatureThreeMapper::invoke)
            .onErrorReturnItem(false)
    }

    @JvmStatic
    fun isFeatureTwoEnabled(): Single<Boolean> {
        // True when ThemeHelper judges the stored theme stale against the server's updatedAt. Like
        // the profanity flag, true routes to DownloadThemeLauncher.
        return ThemeProvider.instance()
            .observeTheme()
            .subscribeOn(Schedulers.io())
            .map(CompanyPolicyMapper::invoke)
            .onErrorReturnItem(false)
    }

    @JvmStatic
    fun isFeatureThreeEnabled(): Single<Boolean> {
        // True when the agreement is not accepted, which opens TermsOptionLauncher. An error gives
        // false, so that screen is skipped.
        return TermsRepository.instance()
            .fetchTerms()
            .subscribeOn(Schedulers.io())
            .map(NegatedFlagMapper::invoke)
            .onErrorReturnItem(false)
    }

    @JvmStatic
    fun isFeatureFourEnabled(): Single<Boolean> {
        // The app-update flag has the highest routing priority, so true here wins over every other
        // gate.
        return AppInfoRepository.instance()
            .fetchAppInfo()
            .subscribeOn(Schedulers.io())
            .map(FeatureOneMapper::invoke)
            .onErrorReturnItem(false)
    }

    @JvmStatic
    fun isFeatureFiveEnabled(): Single<Boolean> {
        // True while maintenance mode is active. This is the second gate, reached only when no app
        // update is due.
        return MaintenanceRepository.instance()
            .fetch()
            .subscribeOn(Schedulers.io())
            .map(FeatureTwoMapper::invoke)
            .onErrorReturnItem(false)
    }

    @JvmStatic
    fun fetchNetworkAvailable(): Single<Boolean> {
        // Computed synchronously from preferences when the method is called, not on subscribe.
        // True routes to ProfileSetupLauncher.
        val userPreferences = UserPreferences(Application.instance.context)
        val useCase = ProfileSetupChecker()
        val onboardingRequired = userPreferences.isProfileSetupRequired()
        val currentUser = userPreferences.user
        return Single.just(useCase(onboardingRequired, currentUser))
    }
    // endregion

    // region Navigation Factory
    private fun routeForState(navigationState: NavigationState?, context: Context): ActivityLauncher {
        // With no loaded state there is nothing to route.
        if (navigationState == null) {
            return NoOpLauncher()
        }
        // The first true gate wins. For example, with both isFeatureFiveEnabled and
        // requiresForceLogout true the result is MaintenanceLauncher. UnauthorizedLauncher is
        // reached only after resetToSettings clears the maintenance flag.
        return when {
            navigationState.isFeatureFourEnabled -> AppUpdateLauncher.factory(context)
            navigationState.isFeatureFiveEnabled -> MaintenanceLauncher.factory(context)
            navigationState.requiresForceLogout -> UnauthorizedLauncher.factory(context, user = navigationState.user)
            navigationState.isNetworkAvailable -> ProfileSetupLauncher.factory(context)
            // The inner gates are checked only when both theme flags are false. If either is true,
            // the theme download comes first.
            !navigationState.isFeatureTwoEnabled && !navigationState.isFeatureOneEnabled -> {
                when {
                    // Any status other than VALID opens the time clock and is passed on as its
                    // stage.
                    navigationState.timeClockState != ClockInStatus.VALID -> {
                        TimeClockLauncher.factory(context, stage = navigationState.timeClockState)
                    }
                    navigationState.isFeatureThreeEnabled -> TermsOptionLauncher.factory(context)
                    navigationState.isCompanyPolicyRestricted -> TermsAltLauncher.factory(context)
                    navigationState.isCompanyPolicyBlocking -> TermsLauncher.factory(context)
                    navigationState.hasCompanyName -> MigrationLauncher.factory(context)
                    navigationState.isNotVetted -> HoldingLauncher.factory(context)
                    else -> NoOpLauncher()
                }
            }
            else -> DownloadThemeLauncher.factory(context)
        }
    }
    // endregion

    // region Mapping Factory
    private fun buildNavigationState(): Single<NavigationState> {
        // zip hands back an untyped array ordered like this list, so a[0] to a[8] must keep the
        // list order; moving a source without changing its index breaks the casts. hasCompanyName
        // is true for a non-blank company apiKey, which leads to MigrationLauncher. isNotVetted
        // negates isVetted, which leads to HoldingLauncher.
        return Single.zip(
                listOf(
                    fetchAuthorizedUser(),
                    fetchDefaultCompanyPolicy(),
                    fetchTimeClockState(),
                    isFeatureFourEnabled(),
                    isFeatureFiveEnabled(),
                    isFeatureTwoEnabled(),
                    isFeatureOneEnabled(),
                    isFeatureThreeEnabled(),
                    fetchNetworkAvailable()
                )
            ) { a ->
                NavigationState(
                    user = (a[0] as AuthorizedUser).user,
                    requiresForceLogout = (a[0] as AuthorizedUser).requiresForceLogout,
                    isCompanyPolicyRestricted = (a[1] as CompanyPolicyStatus).isRestricted,
                    isCompanyPolicyBlocking = (a[1] as CompanyPolicyStatus).isBlocking,
                    timeClockState = a[2] as ClockInStatus,
                    isFeatureFourEnabled = a[3] as Boolean,
                    isFeatureFiveEnabled = a[4] as Boolean,
                    isFeatureTwoEnabled = a[5] as Boolean,
                    isFeatureOneEnabled = a[6] as Boolean,
                    isFeatureThreeEnabled = a[7] as Boolean,
                    isNetworkAvailable = a[8] as Boolean,
                    hasCompanyName = !(a[0] as AuthorizedUser).user.company.apiKey.isNullOrBlank(),
                    isNotVetted = !(a[0] as AuthorizedUser).user.isVetted
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(ClearStateAction)
            .doOnSuccess(StoreStateAction)
            .doOnError(LogErrorAction)
    }
    // endregion

    // region Navigation Redirection
    @JvmStatic
    fun resetToHome(): ActivityLauncher {
        // Clears the holding gate. With null state the copy stays null and the fallback returns
        // MainLauncher.
        state = state?.copy(isNotVetted = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resetToSettings(): ActivityLauncher {
        // Clears maintenance so the gates below it, starting with force logout, can apply.
        state = state?.copy(isFeatureFiveEnabled = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resetToOnboarding(): ActivityLauncher {
        // Clears the blocking terms gate, which sends the next resolve to migration, holding or
        // main.
        state = state?.copy(isCompanyPolicyBlocking = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resetToLoginState(): ActivityLauncher {
        // Clears the restricted terms gate, so TermsLauncher is next if isCompanyPolicyBlocking is
        // true.
        state = state?.copy(isCompanyPolicyRestricted = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resolveRouteWithFallback(context: Context = Application.instance.context): ActivityLauncher {
        // NoOpLauncher means no gate applies, so the main screen is shown instead.
        val primary = routeForState(state, context)
        if (primary is NoOpLauncher) {
            return MainLauncher.factory(context)
        }
        return primary
    }

    @JvmStatic
    fun resetToMainMenu(): ActivityLauncher {
        // Clears the terms option gate, so the restricted and blocking terms checks come next.
        state = state?.copy(isFeatureThreeEnabled = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resetToReports(): ActivityLauncher {
        // Both flags are cleared because either one alone still routes to DownloadThemeLauncher.
        state = state?.copy(isFeatureTwoEnabled = false, isFeatureOneEnabled = false)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun setTimeClockStateAndResolve(timeClockState: ClockInStatus): ActivityLauncher {
        // Passing VALID passes the time clock gate, and any other status reopens TimeClockLauncher
        // with that stage.
        state = state?.copy(timeClockState = timeClockState)
        return resolveRouteWithFallback()
    }

    @JvmStatic
    fun resetToTimeClock(): ActivityLauncher {
        // Clears the profile setup gate.
        state = state?.copy(isNetworkAvailable = false)
        return resolveRouteWithFallback()
    }
    // endregion

    // region Private Helpers
    private fun onTimeClockStateError(error: Throwable): ClockInStatus {
        // Logs an interaction event, then treats the failed check as VALID so clocking in does not
        // block the user.
        EventLogger.create(Application.instance.context)
            .trackInteraction(EventLogger.AppInteractionEvent.TimeClockAllowedInOnError)
        return ClockInStatus.VALID
    }

    /**
     * Runs on subscribe, so during a load resolveCurrentRoute yields NoOpLauncher and the fallback
     * yields main instead of a route from the previous state.
     */
    private object ClearStateAction : Function1<Disposable, Unit> {
        override fun invoke(event: Disposable) {
            clearState(event)
        }

        fun clearState(event: Disposable) {
            setState(null)
        }
    }

    /**
     * Runs after observeOn, so the state is stored on the main thread.
     */
    private object StoreStateAction : Function1<NavigationState, Unit> {
        override fun invoke(state: NavigationState) {
            storeState(state)
        }

        fun storeState(state: NavigationState) {
            setState(state)
        }
    }

    /**
     * Only logs. The error still reaches the subscriber of loadNavigationState.
     */
    private object LogErrorAction : Function1<Throwable, Unit> {
        override fun invoke(e: Throwable) {
            Logger.error(e, "getNavigationRouterState failed")
        }
    }

    // region Mapping Boundary

    data class AuthorizedUser(val user: User2, val requiresForceLogout: Boolean)

    /**
     * A successful user fetch never asks for a forced logout. Only the error path sets that flag.
     */
    private object AuthorizedUserMapper : Function1<User2, AuthorizedUser> {
        override fun invoke(it: User2): AuthorizedUser {
            return AuthorizedUser(it, false)
        }
    }

    /**
     * The answer of isEnabled feeds isFeatureFourEnabled and the app-update gate.
     */
    private object FeatureOneMapper : Function1<FeatureOneResponse, Boolean> {
        override fun invoke(response: FeatureOneResponse): Boolean {
            return response.isEnabled()
        }
    }

    /**
     * Feeds isFeatureFiveEnabled and the maintenance gate.
     */
    private object FeatureTwoMapper : Function1<MaintenanceResponse, Boolean> {
        override fun invoke(response: MaintenanceResponse): Boolean {
            return response.isMaintenanceModeActive()
        }
    }

    /**
     * A new ProfanityBlocklistRepository2 is created for each response.
     */
    private object FeatureThreeMapper : Function1<ProfanityResponse, Boolean> {
        override fun invoke(response: ProfanityResponse): Boolean {
            return ProfanityBlocklistRepository2().isAllowed(response)
        }
    }

    /**
     * Uses the application context to compare the stored theme with the response's updatedAt.
     */
    private object CompanyPolicyMapper : Function1<ThemeUpdatedAtResponse, Boolean> {
        override fun invoke(response: ThemeUpdatedAtResponse): Boolean {
            return ThemeHelper.isThemeStale(
                Application.instance.context,
                response.updatedAt
            )
        }
    }

    /**
     * Negates acceptance, so an accepted agreement gives false and skips the terms option.
     */
    private object NegatedFlagMapper : Function1<AgreementItem, Boolean> {
        override fun invoke(response: AgreementItem): Boolean {
            return !response.isAccepted()
        }
    }

    /**
     * The status passes through unchanged. Only VALID lets routing go past the time clock gate.
     */
    private object TimeClockStateMapper : Function1<ClockInResponse, ClockInStatus> {
        override fun invoke(response: ClockInResponse): ClockInStatus {
            return response.getStatus()
        }
    }

    // endregion
    // endregion
}
