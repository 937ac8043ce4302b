package com.elmemex.maintenance

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.CheckMaintenanceNetworkOperation
import unnamed.Language
import unnamed.LanguageUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.MaintenanceResponse
import unnamed.addDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Manages data for a maintenance activity.
 *
 * @property disposable Disposable container for network operations.
 * @property observer Observer for all data manager events.
 * @property currentLanguage Current language.
 * @property defaultLanguage Default language.
 * @property checkMaintenanceNetworkOperation The check maintenance endpoint.
 */
class MaintenanceDataManager(
    private val disposable: CompositeDisposable,
    private val observer: MaintenanceObserver,
    private val currentLanguage: Language,
    private val defaultLanguage: Language,
    private val checkMaintenanceNetworkOperation: CheckMaintenanceNetworkOperation
) {

    /**
     * Maintenance observer interface
     */
    interface MaintenanceObserver {
        /**
         * Displays maintenance messaging to the user.
         */
        fun showMessage(message: String?)

        /**
         * Acknowledges that maintenance has ended.
         */
        fun onMaintenanceEnded()
    }

    /* ACTIONS */

    /**
     * Checks for maintenance.
     */
    fun checkMaintenance() {
        // The subscription is added to the owner's container, so it is disposed together with the
        // owner.
        disposable.addDisposable(
            checkMaintenanceNetworkOperation
                .execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy({ error ->
                    observer.onMaintenanceEnded()
                }, { response ->
                    handleResponse(response)
                })
        )
    }

    /* HELPERS */

    private fun localizeMessage(message: Map<String, String>?): String? {
        // If two codes map to the same Language, mapKeys keeps the value of the later entry.
        val languageCodes = message?.mapKeys { entry ->
            Language.fromCode(entry.key)
        }
        // This returns null when there are no messages or when the best match has no entry in the
        // map.
        return languageCodes?.get(LanguageUtils.findBestMatch(languageCodes.keys, currentLanguage, defaultLanguage))
    }

    private fun handleResponse(response: MaintenanceResponse) {
        if (response.isMaintenanceModeActive) {
            val message = localizeMessage(response.maintenanceMessages)
            observer.showMessage(message)
        } else {
            observer.onMaintenanceEnded()
        }
    }
}
