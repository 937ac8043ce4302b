/*
 * Drives a settings screen that holds a mutable list of TitledOption entries loaded through
 * RetrieveSettingsOperation and converted by ContactConverter. Every state change calls
 * refreshView, which rebuilds the whole flat DiffItem list from that list, the two toggle flags
 * and the constructor switches, and passes it to the nullable view. Network calls run on the io
 * scheduler and deliver results on the Android main thread. Retrieve, update and delete
 * subscriptions go into the shared CompositeDisposable, so the owner can dispose them together.
 * updateSettings sends only the converted settings list; the toggle flags change only through the
 * setters and are pushed back to the view after a successful update.
 */
package com.elmemex.settings

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.AppLogger
import unnamed.BottomMarginViewModel
import unnamed.ContactConverter
import unnamed.DeleteOperation
import unnamed.DiffItem
import unnamed.Logger
import unnamed.LogoutOperation
import unnamed.NotificationBottomMarginViewModel
import unnamed.PushNotificationItem
import unnamed.RetrieveSettingsOperation
import unnamed.SecondToggleSettingItemViewModel
import unnamed.SectionHeaderViewModel
import unnamed.SettingsRowItemViewModel
import unnamed.SettingsSparkTranslationItemViewModel
import unnamed.TitledOption
import unnamed.UpdateSettingsOperation
import io.reactivex.disposables.CompositeDisposable

/**
 * Presents settings views, model data, and services.
 */
class SettingsPresenter(private val compositeDisposable: CompositeDisposable,
                        private val showDeleteOption: Boolean,
                        private val showNotificationsToggle: Boolean,
                        private var notificationsEnabled: Boolean,
                        private val showSecondToggle: Boolean,
                        private var secondToggleEnabled: Boolean,
                        private val retrieveSettingsOperation: RetrieveSettingsOperation,
                        private val updateSettingsOperation: UpdateSettingsOperation,
                        private val logoutOperation: LogoutOperation,
                        private val deleteOperation: DeleteOperation,
                        private val view: SettingsView?) {

    // MARK: Props
    private var settingsItems: MutableList<TitledOption> = mutableListOf()

    // MARK: Interface

    /**
     * View interface
     */
    interface SettingsView {
        fun setSecondToggle(enabled: Boolean)
        fun setNotificationsToggle(enabled: Boolean)
        fun showLoading()
        // JvmSuppressWildcards makes Java implementers see List<DiffItem> rather than List<?
        // extends DiffItem>. Each call passes a freshly built complete list.
        fun showItems(items: List<@JvmSuppressWildcards DiffItem>)
        fun onRetrieveError(throwable: Throwable)
        fun onUpdateSuccess()
        fun onUpdateError()
        fun onDeleteSuccess()
        fun onDeleteError(throwable: Throwable)
    }

    // MARK: Item building

    /**
     * Builds the adapter items.
     */
    private fun buildItems(): List<DiffItem> {
        // The items are built in a fixed order: a contact section, a notifications section, a
        // second-toggle section, then the footer rows. For example, with no settings items, both
        // toggles hidden and no delete option, the list has 9 items; 3 settings with both toggles
        // shown and delete enabled gives 2+3+2+2+10 = 19.
        val items: MutableList<DiffItem> = mutableListOf()

        // The contact header is added only when there is at least one settings item, so an empty
        // list leaves out the whole section.
        if (settingsItems.isNotEmpty()) {
            items.add(SectionHeaderViewModel.contactItems())
            items.addAll(settingsItems)
        }

        if (showNotificationsToggle) {
            items.add(SectionHeaderViewModel.pushNotificationItems())
            items.add(SettingsSparkTranslationItemViewModel(notificationsEnabled))
        }

        if (showSecondToggle) {
            items.add(SectionHeaderViewModel.secondSettingItems())
            items.add(SecondToggleSettingItemViewModel(secondToggleEnabled))
        }

        items.add(NotificationBottomMarginViewModel.getLeadingInstance())
        items.add(SettingsRowItemViewModel.buildVersion())
        items.add(SettingsRowItemViewModel.faqLink())
        items.add(SettingsRowItemViewModel.tutorialLink())
        // The delete row sits between the tutorial link and the margin before the privacy policy.
        if (showDeleteOption) {
            items.add(SettingsRowItemViewModel.deleteAccount())
        }
        items.add(NotificationBottomMarginViewModel.getInstance())
        items.add(SettingsRowItemViewModel.privacyPolicy())
        items.add(NotificationBottomMarginViewModel.getInstance())
        items.add(SettingsRowItemViewModel.termsAndConditions())
        items.add(BottomMarginViewModel.getInstance())

        return items
    }

    // MARK: Networking

    /**
     * Retrieves the settings and refreshes the view.
     */
    fun retrieveSettings() {

        // The order of observeOn and subscribeOn does not matter here: the work runs on io and the
        // callbacks run on the main thread.
        compositeDisposable.add(
                retrieveSettingsOperation
                    .retrieve()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread
                        // that calls retrieveSettings.
                        view?.showLoading()
                    }.subscribeBy(
                { throwable ->
                    settingsItems.clear()
                    settingsItems.clear()
                    // The list is cleared before the refresh, so after an error the view still
                    // gets items, just without the contact section.
                    view?.onRetrieveError(throwable)
                    refreshView()
                },
                { settings ->
                    settingsItems = ContactConverter.toContactList(settings)
                    // On success the converted list replaces the old one entirely rather than
                    // being merged into it.
                    refreshView()
                }
            )
        )
    }

    /**
     * Updates the view without sending a request to the server.
     */
    fun refreshView() {
        view?.showItems(buildItems())
    }

    /**
     * Submits the current settings.
     */
    fun updateSettings() {
        // Only the settings items are converted and sent; the toggle flags are not part of this
        // request.
        val settings = ContactConverter.toTaskContainer(settingsItems)

        compositeDisposable.add(
                updateSettingsOperation
                    .fetch(settings)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        view?.showLoading()
                    }.subscribeBy(
                {
                    view?.onUpdateError()
                },
                {
                    view?.onUpdateSuccess()
                    // Pushes the local toggle values back to the view after the success callback,
                    // each only if its section is shown.
                    updateNotificationToggle()
                    updateSecondToggle()
                }
            )
        )
    }

    /**
     * Performs logout sequence.
     */
    @SuppressLint("CheckResult")
    fun logout() {
            // The returned Disposable is dropped, which is why CheckResult is suppressed. This
            // call is not added to compositeDisposable, success does nothing, and errors are
            // logged to both loggers.
            logoutOperation
                .process()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
            { throwable ->
                Logger.error(throwable, "logout error")
                AppLogger.logErrorWithThrowable(throwable, "logout error")
            },
            {}
        )
    }

    /**
     * Runs the delete operation.
     */
    fun deleteAccount() {
        // Unlike retrieve and update, delete does not call showLoading.
        compositeDisposable.add(
                deleteOperation
                    .delete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                { throwable ->
                    view?.onDeleteError(throwable)
                },
                {
                    view?.onDeleteSuccess()
                }
            )
        )
    }

    // MARK: User Actions

    /**
     * Updates the selected item in the list.
     */
    fun updateItem(viewable: TitledOption,
                   enabled: Boolean) {

        // The option is wrapped as a replacement item and matched with isSameType. For example, if
        // the second of three entries matches, it is replaced, the view is refreshed once and
        // scanning stops. If nothing matches, nothing changes and no refresh happens.
        val selectedItem = PushNotificationItem.getInstance(
            viewable,
            enabled
        )

        settingsItems.indices.forEach { index ->
            val item = settingsItems[index]

            if (selectedItem.isSameType(item)) {
                settingsItems[index] = selectedItem
                refreshView()
                // forEach is inline, so this return exits updateItem itself, not just the lambda.
                return
            }
        }
    }

    /**
     * Sets the notifications toggle
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        // This only changes local state and rebuilds the list; nothing is sent to the server.
        this.notificationsEnabled = enabled
        refreshView()
    }

    /**
     * Sets the second toggle
     */
    fun setSecondToggleEnabled(enabled: Boolean) {
        this.secondToggleEnabled = enabled
        refreshView()
    }

    /**
     * Updates the selected notifications toggle value.
     */
    private fun updateNotificationToggle() {
        // A hidden toggle is never pushed, even though its flag is still kept.
        if (showNotificationsToggle) {
            view?.setNotificationsToggle(notificationsEnabled)
        }
    }

    /**
     * Updates the selected second toggle value.
     */
    private fun updateSecondToggle() {
        if (showSecondToggle) {
            view?.setSecondToggle(secondToggleEnabled)
        }
    }
}
