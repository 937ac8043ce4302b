/*
 * Lets the stored user edit their profile fields, photo, groups, dates and privacy toggles, and
 * save the result. onCreate loads the user, wires a delegate-based RecyclerView and creates the
 * presenter, which reports back through showRows, onError and onSaved. Row callbacks and picker
 * results feed presenter update methods, and each data change re-evaluates whether the save menu
 * item is enabled. Leaving with unsaved changes, by back or the home button, asks for confirmation
 * first, and saving with group changes asks too.
 */
package com.elmemex.profile.editprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.DialogDisplayManager;
import com.elmemex.R;
import com.elmemex.base.GgmActionBarActivity;
import com.elmemex.common.view.bottomsheet.BottomSheetItem;
import com.elmemex.common.view.bottomsheet.ModalBottomSheet;
import com.elmemex.profile.datepicker.ProfileDatePickerActivity;
import com.elmemex.profile.row.date.DateRowAdapter;
import com.elmemex.profile.row.displaytoggle.DisplayToggleAdapter;
import com.elmemex.profile.row.edit.ProfileEditAdapter;
import com.elmemex.profile.row.edit.ProfileEditMainView;
import com.elmemex.util.ImageAttachmentManager2;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AnalyticsEvent;
import unnamed.BackCallbackHandler;
import unnamed.BitmapUtils;
import unnamed.ViewItem;
import unnamed.ErrorDialogs;
import unnamed.EventLogger;
import unnamed.GroupCategory;
import unnamed.GroupInfo;
import unnamed.GroupItem;
import unnamed.GroupPickerContract;
import unnamed.GroupPickerInput;
import unnamed.GroupPickerResult;
import unnamed.GroupRow;
import unnamed.GroupRowDelegate;
import unnamed.HeaderRowDelegate;
import unnamed.CropShape;
import unnamed.InfoRowDelegate;
import unnamed.IntentResult;
import unnamed.IntentResultContract;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.ProfileDateItem;
import unnamed.ProfileToggleItem;
import unnamed.RegistrationGroup;
import unnamed.RowDelegateAdapter;
import unnamed.User2;
import unnamed.UserPreferences;
import unnamed.ViewExtensionsKt;

// 사용자의 프로필을 편집하고 저장하는 엑티비티
public class EditProfileActivity extends GgmActionBarActivity implements ProfileEditMainView.Observer, GroupRowDelegate.GroupClickListener, DateRowAdapter.OnDateSelectedListener, EditProfilePresenter.EditProfileView, DisplayToggleAdapter.OnToggleListener, ImageAttachmentManager2.ImageReadyListener, ModalBottomSheet.SelectionListener<BottomSheetItem.PhotoAction> {
    /**
     * Combines the row delegates registered in onCreate; showRows hands it each new item list from
     * the presenter.
     */
    public RowDelegateAdapter adapter;
    /**
     * Supplies the current user in onCreate and stores the saved user in onSaved.
     */
    public UserPreferences userManager;
    public ProgressBar progressBar;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu is built; onPrepareOptionsMenu
     * checks for that.
     */
    public MenuItem saveMenuItem;
    /**
     * Holds the edit state; every change query (hasAnyChanges, hasProfileChanges, hasGroupChanges)
     * and every save goes through it.
     */
    public EditProfilePresenter presenter;

    public ActivityResultLauncher<GroupPickerInput> groupLauncher;
    public ActivityResultLauncher<Intent> startDateLauncher;
    public ActivityResultLauncher<Intent> birthDateLauncher;

    public ModalBottomSheet<BottomSheetItem.PhotoAction> bottomSheet;
    public ImageAttachmentManager2 imageAttachmentManager;

    public EditProfileActivity() {
        // Launchers are registered during construction so they exist before the activity starts,
        // as the Activity Result API requires; each routes its result to a private handler further
        // down.
        groupLauncher = registerForActivityResult(new GroupPickerContract(), result -> onGroupResult(result));
        startDateLauncher = registerForActivityResult(new IntentResultContract(), result -> onStartDateResult(result));
        birthDateLauncher = registerForActivityResult(new IntentResultContract(), result -> onBirthDateResult(result));
    }

    // [Lifecycle]
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_profile_activity);

        userManager = new UserPreferences(this);
        final User2 user = userManager.getUser();

        // Without a stored user there is nothing to edit, so the screen closes before any view or
        // presenter setup.
        if (user == null) {
            Logger.warn("onCreate - invalid parameters user is null");
            finish();
            return;
        }

        // Added as a lifecycle observer so it receives this activity's lifecycle events; finished
        // images come back through onImageReady, and the sheet's choices arrive through
        // onSelected.
        imageAttachmentManager = new ImageAttachmentManager2(CropShape.Square, getActivityResultRegistry(), this);
        getLifecycle().addObserver(imageAttachmentManager);
        bottomSheet = ModalBottomSheet.createCameraSheet(this, this);

        progressBar = (ProgressBar) findViewById(R.id.edit_profile_progress_bar);

        // 어댑터 설정
        adapter = new RowDelegateAdapter();
        // Each delegate renders one kind of row and sends that row's interactions back to this
        // activity through the listener it is given.
        adapter.addDelegate(new ProfileEditAdapter(this));
        adapter.addDelegate(new HeaderRowDelegate(10));
        adapter.addDelegate(new GroupRowDelegate(20, this));
        adapter.addDelegate(new DateRowAdapter(1000, this));
        adapter.addDelegate(new InfoRowDelegate(300));
        adapter.addDelegate(new DisplayToggleAdapter(5, this));

        // 구성 RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.edit_profile_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // System back presses go through the same unsaved-changes check as the home button.
        getOnBackPressedDispatcher().addCallback(this, new BackCallbackHandler(true) {
            @Override
            public void handleBackPress() {
                onBackRequested();
            }
        });


        // 프레젠터 작업
        presenter = new EditProfilePresenter(user, EditProfileActivity.this, getDisposables());
        presenter.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();

        final String title = LocalizedStrings.getProfileEditNavTitle();
        setActionBarTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item is text-only; its enabled state is decided in onPrepareOptionsMenu.
        saveMenuItem = ViewExtensionsKt.addTextMenuItem(menu, LocalizedStrings.getSaveButtonTitle());
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                hideKeyboard();

                // Group changes need explicit confirmation through showSaveConfirmDialog; any
                // other save starts immediately.
                if (presenter.hasGroupChanges()) {
                    showSaveConfirmDialog();
                } else {
                    presenter.save(getBaseContext());
                }

                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Guards the cases where the item has not been created yet or onCreate returned early
        // without creating a presenter.
        if (saveMenuItem != null && presenter != null) {
            final boolean hasChanges = presenter.hasAnyChanges();
            final boolean canSave = presenter.hasProfileChanges();

            // Both checks must pass: if hasAnyChanges is true but hasProfileChanges is false, the
            // item stays disabled.
            saveMenuItem.setEnabled(canSave && hasChanges);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // The action-bar up arrow is handled like back, including the unsaved-changes dialog.
        if (itemId == android.R.id.home) {
            onBackRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        getLifecycleHelper().trackPageView(EventLogger.PageViewEvent.Profile);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The keyboard and the photo sheet are put away whenever the screen leaves the foreground.
        hideKeyboard();
        bottomSheet.dismissSheet();
    }
    // [End Lifecycle]


    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(error, "onError");
        hideProgress();

        showError(error);
    }

    @Override
    public void showRows(List<ViewItem> items) {
        Logger.debug("onDataUpdated: %s", items);

        // Each new row list re-evaluates the save item, because the presenter's change state may
        // have moved.
        hideProgress();
        refreshOptionsMenu();

        adapter.submitItems(items);
    }

    @Override
    public void onSaved(User2 user) {
        Logger.debug("onSaveSuccess: %s", user);

        // The saved user is written locally before the screen closes, so later reads through
        // UserPreferences return the updated user.
        userManager.saveUser(user);

        getLifecycleHelper().trackInteraction(EventLogger.AppInteractionEvent.SavedMyProfile);

        finish();
    }

    /*********************************************************
     * [IMPLEMENT CALLBACK LOGIC]
     */

    @Override
    public void onDataChanged() {
        Logger.debug("onDataChanged");

        // Invalidating the menu re-runs onPrepareOptionsMenu, so the save item follows the latest
        // edit.
        refreshOptionsMenu();
    }

    @Override
    public void onAvatarClick() {
        Logger.debug("onProfileImageClicked");

        showPhotoEditSheet();
    }

    @Override
    public void onImageReady(File imageFile) {
        // The picked or captured file is decoded through decodeScaled with 600 and 600 before it
        // reaches the presenter as a bitmap.
        final Bitmap bitmapFromFile = BitmapUtils.decodeScaled(imageFile, 600, 600);
        presenter.updatePhoto(bitmapFromFile);
    }

    @Override
    public void onLastNameChanged(String text) {
        Logger.debug("onLastNameTextChange: %s", text);

        presenter.updateLastName(text);
    }

    @Override
    public void onFirstNameChanged(String text) {
        Logger.debug("onFirstNameTextChange: %s", text);

        presenter.updateFirstName(text);
    }

    @Override
    public void onBioChanged(String text) {
        Logger.debug("onBioTextChange: %s", text);

        presenter.updateBio(text);
    }

    public final void showError(Throwable t) {
        // No dialog is shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        Logger.error(t, "showError");
        DialogDisplayManager.showDialog(ErrorDialogs.create(this, t));
    }

    @Override
    public void showGroup(GroupInfo group) {
        Logger.debug("onSelectGroup: %s", group);

        // 컨텍스트가 없거나 종료 중이면 무시합니다.
        if (getBaseContext() == null || isFinishing() || group == null) {
            // A null group is ignored as well, so no picker opens.
            return;
        }

        userManager.getUser().getApiKey();

        // The picker input is rebuilt from the group: one category plus one RegistrationGroup per
        // current group item, each tagged with the category id, so the picker opens with the
        // present selection.
        final GroupCategory info = new GroupCategory(group.getCategoryId(), group.getCategoryName(), group.getCategoryType(), 0);
        final List<RegistrationGroup> selected = new ArrayList<>();

        for (GroupItem item : group.getGroups()) {
            selected.add(new RegistrationGroup(item.getGroupId(), info.getId(), item.getGroupName()));
        }

        final GroupPickerInput pickerParams = new GroupPickerInput(info, selected);
        groupLauncher.launch(pickerParams);
    }

    @Override
    public void showBirthday(LocalDate startDate, Boolean startDateIsHidden) {
        Logger.debug("onSelectBirthDate - birthDate: %s, startDateIsPublic: %s", startDate, startDateIsHidden);

        // [VALIDATION]
        // 컨텍스트가 없거나 종료 중이면 무시합니다.
        if (getBaseContext() == null || isFinishing()) {
            return;
        }

        // Only the date reaches the picker; the hidden flag is logged but not passed on.
        final Intent intent = ProfileDatePickerActivity.createBirthDateIntent(this, startDate);

        birthDateLauncher.launch(intent);
    }

    @Override
    public void showStartDate(LocalDate startDate, Boolean startDateIsHidden) {
        Logger.debug("onSelectStartDate - startDate: %s, startDateIsPublic: %s", startDate, startDateIsHidden);

        // [VALIDATION]
        // 컨텍스트가 없거나 종료 중이면 무시합니다.
        if (getBaseContext() == null || isFinishing()) {
            return;
        }

        final Intent intent = ProfileDatePickerActivity.createStartDateIntent(this, startDate);

        startDateLauncher.launch(intent);
    }

    @Override
    public void onDateSelected(ProfileDateItem item) {
        Logger.debug("onClickDate: %s", item);

        // Only the row's date type is passed on; whether and which picker opens is left to the
        // presenter.
        presenter.onDateRowClicked(item.getDateType());
    }

    @Override
    public void onGroupRowClicked(GroupRow groupItem) {
        Logger.debug("onClickGroup: %s", groupItem);

        // Only the group row id is passed; the presenter works from that id alone.
        presenter.onGroupClicked(groupItem.getId());
    }

    @Override
    public void onToggle(ProfileToggleItem profileToggleItem, boolean canDisplay) {
        AnalyticsEvent props;

        // A null item is ignored before any analytics event is built.
        if (profileToggleItem == null) {
            return;
        } else {
            props = new AnalyticsEvent()
                    .putBoolean("is_public", canDisplay);
        }

        Logger.debug("onDisplayOnProfileChanged - viewable: %s, canDisplay: %s", profileToggleItem, canDisplay);

        // Each toggle type logs its own interaction with is_public and updates the matching
        // visibility flag; a type outside these three does nothing.
        if (profileToggleItem.getType() == ProfileToggleItem.Type.LOCATION) {
            getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.ToggledLocationGroupsPublic, props);
            presenter.updateLocationPublic(canDisplay);
        }
        else if (profileToggleItem.getType() == ProfileToggleItem.Type.START_DATE) {
            getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.ToggledStartDatePublic, props);
            presenter.updateStartDatePublic(canDisplay);
        }
        else if (profileToggleItem.getType() == ProfileToggleItem.Type.BIRTHDAY) {
            getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.ToggledBirthDatePublic, props);
            presenter.updateBirthDatePublic(canDisplay);
        }
    }

    /*********************************************************
     * [PRIVATE HELPERS]
     */

    /**
     * 그룹 선택 결과를 프레젠터에 반영
     *
     * @param result 그룹 선택 화면의 결과
     */
    private void onGroupResult(GroupPickerResult result) {
        // 선택이 취소된 경우.
        if(result == null) {
            return;
        }

        // 선택한 그룹 선택 변환
        final List<GroupItem> items = new ArrayList<>();

        // Each returned RegistrationGroup becomes a GroupItem again and is combined with the
        // returned category, reversing the conversion done in showGroup.
        for (RegistrationGroup selected : result.getSelectedGroups()) {
            items.add(GroupItem.from(selected));
        }

        GroupInfo updated = GroupInfo.create(result.getCategory(), items);

        presenter.updateGroup(updated);
    }

    public final void showPhotoEditSheet() {
        if(isFinishing()) {
            return;
        }

        // The event records the photo confirmation view before the sheet opens.
        AnalyticsEvent props = new AnalyticsEvent()
                .putValue("view", AnalyticsEvent.ViewName.Profile_Photo_Confirmation);

        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.PhotoEdit, props);

        bottomSheet.show(getSupportFragmentManager());
    }

    public final void refreshOptionsMenu() {
        // Makes the system call onPrepareOptionsMenu again, so the save item's enabled state
        // follows the current change state.
        invalidateOptionsMenu();
    }

    public final void takePhotoFromCamera() {
        AnalyticsEvent props = new AnalyticsEvent()
                .putValue("view", AnalyticsEvent.ViewName.Profile);

        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromCamera, props);

        imageAttachmentManager.launchCamera();
    }

    public final void pickPhotoFromLibrary() {
        AnalyticsEvent props = new AnalyticsEvent()
                .putValue("view", AnalyticsEvent.ViewName.Profile);

        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.PhotoFromLibrary, props);

        imageAttachmentManager.launchPhotoLibrary();
    }

    @Override
    public void onSelected(BottomSheetItem.PhotoAction action) {
        if (isFinishing()) {
            return;
        }

        // Any other action type launches nothing, but the sheet is dismissed in every case.
        if (action instanceof BottomSheetItem.CameraItem) {
            takePhotoFromCamera();
        }
        else if (action instanceof BottomSheetItem.PhotoLibraryItem) {
            pickPhotoFromLibrary();
        }

        bottomSheet.dismissSheet();
    }

    public final void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final void showSaveConfirmDialog() {
        if (isFinishing()) {
            return;
        }

        final String title = LocalizedStrings.getProfileEditSaveAlertTitle();
        final String message = LocalizedStrings.getProfileEditSaveAlertMessage();
        final String buttonText1 = LocalizedStrings.getCancelButtonTitle();
        final String buttonText2 = LocalizedStrings.getSaveButtonTitle();

        // Cancel has no listener and only closes the dialog; the save button runs onSaveConfirmed,
        // which saves with this activity as the context.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(buttonText1, null)
                .setPositiveButton(buttonText2, (dialogInterface, i) -> onSaveConfirmed(dialogInterface, i))
                .create());
    }

    public final void showExitDialog() {
        if (isFinishing()) {
            return;
        }

        final String title = LocalizedStrings.getProfileEditExitAlertTitle();
        final String message = LocalizedStrings.getProfileEditExitAlertMessage();
        final String buttonText1 = LocalizedStrings.getCancelButtonTitle();

        // The confirm button reuses the alert title as its label; confirming finishes without
        // saving, while cancel just closes the dialog.
        DialogDisplayManager.showDialog(new AlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(buttonText1, null)
                .setPositiveButton(title, (dialogInterface, i) -> onExitConfirmed(dialogInterface, i))
                .create());
    }

    public final void hideKeyboard() {
        View view = getCurrentFocus();

        // With nothing focused there is no window token to hide the keyboard from; HIDE_NOT_ALWAYS
        // leaves a keyboard open if the user explicitly forced it open.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            final int flags = InputMethodManager.HIDE_NOT_ALWAYS;
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onSaveConfirmed(DialogInterface dialogInterface, int i) {
        // 저장
        presenter.save(this);
    }

    public final void onBackRequested() {
        // Back presses and the home button both arrive here; without changes the screen closes at
        // once.
        if (presenter.hasAnyChanges()) {
            // 변경 사항이 있는 경우 의사결정 대화를 표시합니다.
            showExitDialog();
        } else {
            finish();
        }
    }

    private void onStartDateResult(IntentResult result) {
        // 업데이트 날짜
        final LocalDate date = ProfileDatePickerActivity.getResultDate(result.getData());

        // The picker may return no date; null is still passed to the presenter, and is_set records
        // whether a date came back, for example false when none did.
        presenter.updateStartDate(date);

        // 사용자 설정 분석
        final boolean set = (date != null);
        AnalyticsEvent props = new AnalyticsEvent()
                .putBoolean("is_set", set);

        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.UpdatedStartDate, props);
    }

    private void onBirthDateResult(IntentResult result) {
        // 날짜 업데이트
        final LocalDate date = ProfileDatePickerActivity.getResultDate(result.getData());

        // As with the start date, a missing date is passed on as null and reported with is_set
        // false.
        presenter.updateBirthday(date);

        // 사용자 설정 분석
        final boolean set = (date != null);
        AnalyticsEvent props = new AnalyticsEvent()
                .putBoolean("is_set", set);

        getLifecycleHelper().trackInteractionWith(EventLogger.AppInteractionEvent.UpdatedBirthDate, props);
    }

    /*********************************************************
     * [STATIC]
     */

    /**
     * 프로필 편집 화면을 여는 인텐트를 생성
     *
     * @param context 인텐트 컨텍스트
     * @return 프로필 편집 화면을 위한 새 인텐트
     */
    public static Intent newIntent(Context context) {
        // The intent carries no extras, because onCreate reads the user from UserPreferences.
        return new Intent(context, EditProfileActivity.class);
    }
}
