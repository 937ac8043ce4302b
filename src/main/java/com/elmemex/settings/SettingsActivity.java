/*
 * Hosts the settings screen. onCreate checks for a stored user with an API key, builds a
 * SettingsPresenter with feature flags from UserPreferences, and wires up a RowDelegateAdapter
 * whose toggle and item delegates call back into this activity. The presenter drives the screen
 * through the SettingsView callbacks, switching between the status view and the list. Toggling any
 * row sets settingsChanged, which enables the Save menu item and makes back or home ask before
 * discarding; a successful update clears the flag. Logout and account deletion each need a
 * confirmation dialog first.
 */
package com.elmemex.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elmemex.DialogDisplayManager;
import com.elmemex.R;
import com.elmemex.base.GgmActionBarActivity;
import com.elmemex.common.view.StatusView;
import com.elmemex.settings.items.toggle.SettingsToggleAdapter;
import com.elmemex.terms.TermsActivity;

import java.util.List;

import unnamed.AccountRepository;
import unnamed.AlertDialogBuilder;
import unnamed.EventLogger;
import unnamed.BackCallbackHandler;
import unnamed.ContactRepository;
import unnamed.ErrorDialogFactory;
import unnamed.EventParams;
import unnamed.LocalizedStrings;
import unnamed.LogoutHelper;
import unnamed.PushNotificationItem;
import unnamed.RowDelegateAdapter;
import unnamed.SettingsDividerDelegate;
import unnamed.SettingsItem;
import unnamed.SettingsItemDelegate;
import unnamed.SettingsRepository;
import unnamed.SettingsSecondToggleItem;
import unnamed.SettingsSparkTranslationItemViewModel;
import unnamed.SettingsSpacerDelegate;
import unnamed.SettingsTitleDelegate;
import unnamed.StringUtils2;
import unnamed.TitledOption;
import unnamed.User2;
import unnamed.UserPreferences;
import unnamed.UserServiceHolder;
import unnamed.ViewExtensionsKt;
import unnamed.ViewItem;
import unnamed.WeblinkUtilsKt;

public class SettingsActivity extends GgmActionBarActivity implements
        SettingsItemDelegate.Listener,
        SettingsToggleAdapter.ToggleRowListener,
        SettingsPresenter.SettingsView {

    /**
     * Built in onCreate with this activity as its view. It reports results back through the
     * overridden methods such as showItems, onUpdateSuccess and onDeleteError.
     */
    public SettingsPresenter presenter;

    /**
     * Set by any toggle and cleared only by onUpdateSuccess.
     */
    public boolean settingsChanged;
    /**
     * Stays null until onCreateOptionsMenu runs. Its enabled state is kept equal to
     * settingsChanged by onPrepareOptionsMenu.
     */
    public MenuItem saveMenuItem;

    public User2 userSettings;

    /**
     * At most one of these two views is meant to be visible. statusView shows loading, and
     * settingsView holds the list.
     */
    public StatusView statusView;
    public SettingsView settingsView;

    public RowDelegateAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * Save the settings.
     */
    public static void handleSavePress(SettingsActivity activity) {
        // Entry point for the Save menu item's click listener. saveSettings ignores the press when
        // nothing has changed.
        activity.saveSettings();
    }

    /**
     * Handle back button press.
     */
    public static void handleBackPress(SettingsActivity activity) {
        // Entry point for the back callback registered in onCreate. It follows the same path as
        // the action bar home button.
        activity.confirmDiscardOrFinish();
    }

    /**
     * With unsaved toggles, the user must confirm before the screen closes; otherwise it finishes
     * right away.
     */
    public final void confirmDiscardOrFinish() {
        if (settingsChanged) {
            showDiscardDialog();
        }
        else {
            finish();
        }
    }

    public void showDeleteAccountDialog() {
        // No dialog is shown once the activity is finishing, because its window is going away; the
        // other dialog methods use the same guard.
        if (isFinishing()) return;

        // Only the positive button leads to deleteAccount; the cancel button has no listener.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getConfirmDeleteAccountTitle())
                .setMessage(LocalizedStrings.getConfirmDeleteAccountMessage())
                .setPositiveButton(LocalizedStrings.getConfirmDeleteAccountButton(), (dialogInterface, whichButton) -> onDeleteAccountConfirmed(dialogInterface, whichButton))
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
                .create());
    }

    private void onDeleteAccountConfirmed(DialogInterface dialogInterface, int whichButton) {
        deleteAccount();
    }

    @Override
    public void onSettingsItemClick(SettingsItem item) {
        // Item types not listed here are ignored.
        switch (item.getType()) {
            case HELP_CENTER:
                onHelpCenterClick();
                break;

            case TERMS_OF_USE:
                onTermsOfUseClick();
                break;


            case PRIVACY_POLICY:
                onPrivacyPolicyClick();
                break;

            case COMPANY_TERMS_AND_CONDITIONS:
                onCompanyTermsClick();
                break;

            case LOGOUT:
                onLogoutClick();
                break;

            case DELETE_ACCOUNT:
                onDeleteAccountClick();
                break;
        }
    }

    /**
     * Used after a failed save (onUpdateError) and after a failed load (onRetrieveError), with the
     * no-network strings in both cases.
     */
    public final void showSaveErrorDialog() {
        if (isFinishing()) return;

        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getNoNetworkTitle())
                .setMessage(LocalizedStrings.getNoNetworkMessage())
                .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                .create());
    }

    public final void showDiscardDialog() {
        if (isFinishing()) return;

        // The positive button finishes and drops the unsaved toggles. The negative button keeps
        // the user on the screen with the changes intact.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getSettingsExitAlertTitle())
                .setMessage(LocalizedStrings.getSettingsExitAlertMessage())
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
                .setPositiveButton(LocalizedStrings.getProfileEditExitAlertTitle(), (dialogInterface, whichButton) -> onDiscardConfirmed(dialogInterface, whichButton))
                .create());
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int whichButton) {
        finish();
    }


    public void showLogoutDialog() {
        if (isFinishing()) return;

        // Confirming runs logout(); cancelling only records a LogoutCancel interaction.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getSettingsLogoutAlertTitle())
                .setMessage(LocalizedStrings.getSettingsLogoutAlertMessage())
                .setPositiveButton(LocalizedStrings.getLogoutButtonTitle(), (dialogInterface, whichButton) -> onLogoutConfirmed(dialogInterface, whichButton))
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), (dialogInterface, whichButton) -> onLogoutCancelled(dialogInterface, whichButton))
                .create());
    }

    @Override
    public void onDeleteSuccess() {
        // After a successful deletion only the local LogoutHelper step runs; presenter.logout is
        // not called on this path.
        LogoutHelper.logout();
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int whichButton) {
        logout();
    }

    private void onLogoutCancelled(DialogInterface dialogInterface, int whichButton) {
        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.LogoutCancel);
    }

    public final void showSessionExpiredDialog() {
        if (isFinishing()) return;

        // Shown by onUpdateSuccess after a save completes, using the settings title and the
        // saved-alert message.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(LocalizedStrings.getSettingsNavTitle())
                .setMessage(LocalizedStrings.getSettingsSavedAlertMessage())
                .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                .create());
    }

    public final void showSettings() {
        statusView.setVisibility(View.GONE);
        settingsView.setVisibility(View.VISIBLE);
    }

    public void onHelpCenterClick() {
        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.Faq);
        WeblinkUtilsKt.openWeblink(this, LocalizedStrings.getFaqLink());
    }

    @Override
    public void showLoading() {
        // Hides the list while the status view shows progress. showSettings, onUpdateError and
        // onUpdateSuccess reverse this.
        statusView.showLoading();
        settingsView.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteError(Throwable error) {
        if (isFinishing()) return;
        DialogDisplayManager.showDialog(ErrorDialogFactory.create(this, error));
    }

    @Override
    public void setNotificationsToggle(boolean isEnabled) {
        // Presenter callback for the translation row. It logs the new value under
        // translation_enabled and stores it in UserPreferences as soon as it is called.
        EventParams params = new EventParams().put("translation_enabled", isEnabled);
        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.SettingsSaveSparkPreferredTranslation, params);
        new UserPreferences(this).setSparkTranslationPreferred(isEnabled);
    }

    @Override
    public void onRowToggled(TitledOption item, boolean isEnabled) {
        // Any toggle marks the screen dirty, even one that restores the original value, so Save
        // stays enabled until onUpdateSuccess.
        settingsChanged = true;
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the Save item's enabled
        // state catches up with settingsChanged.
        supportInvalidateOptionsMenu();

        // Routes by the item's class. A TitledOption of any other type only marks the screen
        // dirty.
        if (item instanceof PushNotificationItem) {
            presenter.updateItem(item, isEnabled);
        }
        else if (item instanceof SettingsSparkTranslationItemViewModel) {
            presenter.setNotificationsEnabled(isEnabled);
        }
        else if (item instanceof SettingsSecondToggleItem) {
            presenter.setSecondToggleEnabled(isEnabled);
        }
    }

    @Override
    public void showItems(List<ViewItem> items) {
        showSettings();
        // The list is made visible before the rows arrive, so a load ends with the status view
        // hidden.
        adapter.setItems(items);
    }

    @Override
    public void onUpdateError() {
        // The list comes back but settingsChanged stays true, so Save remains enabled and the user
        // can retry.
        statusView.setVisibility(View.GONE);
        settingsView.setVisibility(View.VISIBLE);
        showSaveErrorDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        UserPreferences userPreferences = new UserPreferences(this);
        this.userSettings = userPreferences.getUser();
        // Without a stored user or API key the screen closes before any view or presenter is set
        // up. The early return matters because the code below dereferences userSettings.
        if (this.userSettings == null || StringUtils2.isNullOrEmpty(userSettings.getApiKey())) {
            this.finish();
            return;
        }

        statusView = (StatusView) findViewById(R.id.settings_activity_status_view);

        // A user with no company gets the settings flag as false.
        boolean isSettingsEnabled = userSettings.getCompany() != null ? userSettings.getCompany().isSettingsEnabled() : false;
        userSettings.getApiKey();
        // Feature flags and current preferences are read once here and handed to the presenter,
        // together with this activity as its view.
        presenter = new SettingsPresenter(getDisposables(),
                isSettingsEnabled,
                userPreferences.hasInAppTranslationsFeature(),
                userPreferences.isSparkTranslationPreferred(),
                userPreferences.hasTasksFeature(),
                userPreferences.isShowTaskConfirmationDialog(),
                AccountRepository.create(),
                SettingsRepository.create(),
                ContactRepository.create(),
                UserServiceHolder.getInstance(),
                this);

        // Each delegate is registered with its own view type number. The toggle and item delegates
        // get this activity as their listener, which is how onRowToggled and onSettingsItemClick
        // are reached.
        adapter = new RowDelegateAdapter();
        adapter.addDelegate(new SettingsTitleDelegate(1));
        adapter.addDelegate(new SettingsDividerDelegate(4));
        adapter.addDelegate(new SettingsSpacerDelegate(3));
        adapter.addDelegate(new SettingsToggleAdapter(2, this));
        adapter.addDelegate(new SettingsItemDelegate(5, this));

        // Stitch up the settings view.
        this.settingsView = (SettingsView) findViewById(R.id.settings_activity_settings_view);
        // settingsView must be assigned before retrieval starts, because showLoading, showItems
        // and the error callbacks all use it.
        this.settingsView.setAdapter(adapter);

        // Perform initial retrieval.
        presenter.retrieveSettings();

        // System back presses go through the same discard check as the home button.
        getOnBackPressedDispatcher().addCallback(this, new BackCallbackHandler(true) {
            @Override
            public void handleBackPress() {
                SettingsActivity.handleBackPress(SettingsActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Save item is recreated each time the menu is built, and its click goes through
        // handleSavePress.
        saveMenuItem = ViewExtensionsKt.addTextMenuItem(menu, LocalizedStrings.getSaveButtonTitle());
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleSavePress(SettingsActivity.this);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled. Returning true for every item means none of them falls through to
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmDiscardOrFinish();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The null check covers a call made before onCreateOptionsMenu has created the item.
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(settingsChanged);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the statistic.
        getLifecycleHelper().trackPageView(EventLogger.PageViewEvent.Settings);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setup the action bar.
        setupActionBar(LocalizedStrings.getSettingsNavTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onCompanyTermsClick() {
        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.CompanyTermsOfService);

        // The interaction is tracked before this guard, so it is logged even when no screen is
        // opened.
        if (isFinishing()) return;

        startActivity(TermsActivity.createCompanyTermsIntent(this, false));
    }

    public void onDeleteAccountClick() {
        showDeleteAccountDialog();
    }

    public void deleteAccount() {
        presenter.deleteAccount();
    }

    public void onLogoutClick() {
        showLogoutDialog();
    }

    @Override
    public void onUpdateSuccess() {
        // Clearing the flag and refreshing the menu disables Save until the next toggle.
        settingsChanged = false;
        supportInvalidateOptionsMenu();
        statusView.setVisibility(View.GONE);
        settingsView.setVisibility(View.VISIBLE);

        // The status view is hidden and the list shown before the confirmation dialog appears.
        showSessionExpiredDialog();
    }

    public void logout() {
        // The presenter's logout runs first, then the local LogoutHelper step.
        presenter.logout();
        LogoutHelper.logout();
    }

    @Override
    public void onRetrieveError(Throwable error) {
        // On a failed load the list is shown anyway, alongside the no-network dialog.
        showSettings();
        showSaveErrorDialog();
    }

    @Override
    public void setSecondToggle(boolean isEnabled) {
        // Presenter callback for the second toggle; it stores the task confirmation preference in
        // UserPreferences.
        new UserPreferences(this).setShowTaskConfirmationDialog(isEnabled);
    }

    public void onPrivacyPolicyClick() {
        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.PrivacyPolicy);

        startActivity(TermsActivity.createPrivacyPolicyIntent(this, false));
    }

    public void onTermsOfUseClick() {
        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.TermsOfUse);

        startActivity(TermsActivity.createTermsOfUseIntent(this, false));
    }

    /**
     * Apply the changes.
     */
    public final void saveSettings() {
        // The presenter is not called when no toggle changed since the last successful update.
        if (!settingsChanged) {
            return;
        }

        presenter.updateSettings();
    }
}
