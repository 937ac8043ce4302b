/*
 * Holds the edit state of a user's profile and turns it into display rows and save requests. Both
 * state managers are seeded from the same user, so later change checks compare against that
 * starting point. Photo, date, visibility and group updates rebuild the full row list through
 * renderRows; name and bio edits only call onDataChanged. Saving runs in two steps when the photo
 * changed: the bitmap is uploaded first, and its returned URL is passed to saveProfile. Network
 * work runs on the io scheduler and reports back on the main thread, and each subscription is
 * added to the shared CompositeDisposable.
 */
package com.elmemex.profile.editprofile;

import android.content.Context;
import android.graphics.Bitmap;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.elmemex.profile.row.divider.DividerRow;

import unnamed.DateRows;
import unnamed.EditProfileStateManager;
import unnamed.GroupCategory;
import unnamed.GroupInfo;
import unnamed.GroupItem;
import unnamed.GroupStateManager;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.MediaUploader;
import unnamed.PermissionItem;
import unnamed.MediaUploadResponse;
import unnamed.ProfileDateItem;
import unnamed.ProfileGroupItemRow;
import unnamed.ProfileHeaderRow;
import unnamed.ProfileSaveRequest;
import unnamed.ProfileSectionHeaderRow;
import unnamed.SaveProfileUseCase;
import unnamed.User2;
import unnamed.ViewItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

/**
 * Presenter for the screen where users can edit their profile info.
 */
public class EditProfilePresenter {

    /**
     * Callbacks through which the presenter pushes rows, pickers, progress and save results to the
     * screen.
     */
    public interface EditProfileView {

        void showGroup(GroupInfo groupInfo);

        void showBirthday(LocalDate localDate, Boolean isPublic);

        void showStartDate(LocalDate localDate, Boolean isPublic);

        void showRows(List<ViewItem> rows);

        void onDataChanged();

        void showProgress();

        void onSaved(User2 user);

        void onError(Throwable throwable);
    }

    // The presenter's view.
    public EditProfileView view;

    /**
     * Supplied by the caller; the presenter only adds the save and upload subscriptions to it and
     * never clears or disposes it.
     */
    public CompositeDisposable disposables;

    // Manages the state of the edit profile.
    public EditProfileStateManager profileStateManager;

    // Manages the state of the group rows.
    public GroupStateManager groupStateManager;

    // The user's id.
    public String userId;

    // Whether the birthday rows are shown.
    public boolean showBirthday;


    public EditProfilePresenter(User2 user, EditProfileView editView, CompositeDisposable compositeDisposable) {
        view = editView;
        disposables = compositeDisposable;
        userId = user.getApiKey();
        // Read once here, so the birthday date row and birthday toggle are included or left out
        // for the presenter's whole lifetime.
        showBirthday = user.getCompany().isBirthdayEnabled();
        // Both managers start from the same user, and hasAnyChanges later compares their current
        // values against that starting point.
        profileStateManager = EditProfileStateManager.fromUser(user);
        groupStateManager = GroupStateManager.fromUser(user);
    }

    ///////////////////////////////////////////////
    /// Row Update
    ///////////////////////////////////////////////

    public void updatePhoto(Bitmap photo) {
        // Each non-text update ends in renderRows, because the new value changes what the rows
        // show and the whole list has to be rebuilt.
        profileStateManager.setPhoto(photo);

        renderRows();
    }

    public void updateStartDate(LocalDate date) {
        profileStateManager.setStartDate(date);

        renderRows();
    }

    public void updateBirthday(LocalDate date) {
        profileStateManager.setBirthday(date);

        renderRows();
    }

    public void updateLocationPublic(boolean isPublic) {
        profileStateManager.setPublic(isPublic);

        renderRows();
    }

    public void updateStartDatePublic(boolean isPublic) {
        profileStateManager.setStartDateVisible(isPublic);

        renderRows();
    }

    public void updateBirthDatePublic(boolean isPublic) {
        profileStateManager.setBirthdayVisible(isPublic);

        renderRows();
    }

    /**
     * Text edits skip renderRows and only call onDataChanged, so the existing row list is not
     * replaced while a field is being typed in.
     */
    public void updateFirstName(String firstName) {
        profileStateManager.setFirstName(firstName);

        notifyGroupChanged();
    }

    public void updateLastName(String lastName) {
        profileStateManager.setLastName(lastName);

        notifyGroupChanged();
    }

    public void updateBio(String bio) {
        profileStateManager.setBio(bio);

        notifyGroupChanged();
    }

    public void updateGroup(GroupInfo groupInfo) {
        groupStateManager.updateGroup(groupInfo);

        renderRows();
    }

    ///////////////////////////////////////////////
    /// Change Detection
    ///////////////////////////////////////////////

    public boolean hasAnyChanges() {
        // save returns at once when all three checks are false, so it shows no progress and sends
        // no request.
        return profileStateManager.hasFieldChanges()
                || profileStateManager.hasPhotoChange() // photo change
                || groupStateManager.hasChanges();
    }

    /**
     * Uses a different manager check from the hasFieldChanges and hasPhotoChange pair used in
     * hasAnyChanges, so the two results are not interchangeable.
     */
    public boolean hasProfileChanges() {
        return profileStateManager.hasProfileChanges();
    }

    public boolean hasGroupChanges() {
        return groupStateManager.hasChanges();
    }

    ///////////////////////////////////////////////
    /// Saving
    ///////////////////////////////////////////////

    public void save(Context context) {
        Logger.debug("save editProfileStateManager: %s, groupStateManager: %s", profileStateManager, groupStateManager);

        // Returning here also means no progress indicator is shown when there is nothing to save.
        if (!hasAnyChanges()) {
            return;
        }

        if (null != view) {
            view.showProgress();
        }

        // With a new photo, the save only starts after the upload succeeds, in its success
        // callback; otherwise it starts now with a null photo URL.
        if (profileStateManager.hasPhotoChange()) {
            uploadPhoto(profileStateManager.getPhoto());
        }
        else {
            saveProfile(null);
        }
    }

    public final void saveProfile(String photoUrl) {
        // Called before any getter below is read, so the request is built from the state after
        // prepareForSave has run.
        profileStateManager.prepareForSave();

        // The group-changed flag is sent together with the selections, so the request itself says
        // whether the selections need to be applied.
        ProfileSaveRequest profileSaveRequest = new ProfileSaveRequest(
                photoUrl,
                profileStateManager.getFirstName(),
                profileStateManager.getLastName(),
                groupStateManager.hasChanges(),
                groupStateManager.getGroupSelections(),
                profileStateManager.getStartDate(),
                profileStateManager.isStartDateVisible(),
                profileStateManager.getBirthday(),
                profileStateManager.isBirthdayVisible(),
                profileStateManager.getBio(),
                profileStateManager.isProfileVisible());

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the view callbacks are made.
        disposables.add(SaveProfileUseCase.create(profileSaveRequest).execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> onProfileSaved(user), error -> onSaveError(error)));
    }

    /**
     * Guarded because the view may be null by the time the save completes.
     */
    private void onProfileSaved(User2 user) {
        if (view != null) {
            view.onSaved(user);
        }
    }

    private void onSaveError(Throwable throwable) {
        if (view != null) {
            view.onError(throwable);
        }
    }

    public final void uploadPhoto(Bitmap bitmap) {
        // The upload is the first half of a photo save: on success its URL is fed to saveProfile,
        // which starts a second request from the main thread.
        disposables.add(MediaUploader.create().uploadBitmap(bitmap)
                .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Consumer<MediaUploadResponse>() {
                     @Override
                     public void accept(MediaUploadResponse response) {
                         Logger.debug("uploadProfilePhoto - success: %s", response);
                         saveProfile(response.getUrl());
                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable error) {
                         Logger.error(error, "uploadProfilePhoto - failure");
                         view.onError(error);
                     }
                 } ));
    }

    ///////////////////////////////////////////////
    /// Row Selection
    ///////////////////////////////////////////////

    public void onDateRowClicked(ProfileDateItem.DateField item) {
        if (null == view) {
            return;
        }

        // A null item does nothing; START_DATE opens the start date picker with the current date
        // and visibility, BIRTHDAY opens the birthday picker, and any other field does nothing.
        if (item == null) {
            return;
        }
        else if (item == ProfileDateItem.DateField.START_DATE) {
            view.showStartDate(profileStateManager.getStartDate(),
                    profileStateManager.isStartDateVisible());
        }

        if (item == ProfileDateItem.DateField.BIRTHDAY) {
            view.showBirthday(profileStateManager.getBirthday(),
                    profileStateManager.isBirthdayVisible());
        }
    }

    /**
     * Whatever getGroupInfo returns for the key, including null, is passed to the view unchanged.
     */
    public void onGroupClicked(String groupApiKey) {
        if (view != null) {
            GroupInfo groupInfo = groupStateManager.getGroupInfo(groupApiKey);
            view.showGroup(groupInfo);
        }
    }

    ///////////////////////////////////////////////
    /// Render
    ///////////////////////////////////////////////

    public void refresh() {
        renderRows();
    }

    public final void renderRows() {
        // Rows are built only when a view is set, so updates made with no view still change state
        // but produce no rows.
        if (null != view) {
            List<ViewItem> rows = buildRows();
            view.showRows(rows);
        }
    }

    /**
     * Notifies the view of a text field change without rebuilding the rows.
     */
    public final void notifyGroupChanged() {
        if (null != view) {
            view.onDataChanged();
        }
    }

    /**
     * Row order is always header, group rows, date rows, toggle rows, then a footer divider; a
     * user with no categories and birthdays disabled gets header, date divider, start date, five
     * toggle rows and the footer, nine rows in total.
     */
    public final List<ViewItem> buildRows() {
        List<ViewItem> rowItems = new ArrayList<>();

        // The header row.
        ViewItem viewItem = ProfileHeaderRow.create(profileStateManager);
        rowItems.add(viewItem);

        // Group rows.
        rowItems.addAll(buildGroupRows());

        // Date rows.
        rowItems.addAll(buildDateRows());

        // Toggle rows.
        rowItems.addAll(buildToggleRows());

        // Footer divider row.
        rowItems.add(DividerRow.footerDivider());

        return rowItems;
    }

    public final List<ViewItem> buildGroupRows() {
        List<ViewItem> rowItems = new ArrayList<>();

        // Without categories this returns an empty list, and the divider step below adds nothing.
        if (!groupStateManager.hasCategories()) {
            // No group data to show.
            return rowItems;
        }

        for (GroupCategory groupCategory : groupStateManager.getCategories()) {
            String categoryTitle = groupCategory.getTitle();
            String categoryId = groupCategory.getId();

            // A category with no groups still gets a header plus one placeholder row holding
            // localized empty-groups text, flagged as the last item.
            if (groupCategory.getGroups().size() <= 0) {
                ViewItem sectionHeaderItem = ProfileSectionHeaderRow.header(categoryTitle);
                rowItems.add(sectionHeaderItem);

                String groupsText = LocalizedStrings.emptyGroupsText(categoryTitle);
                ViewItem groupItem = new ProfileGroupItemRow(categoryId, groupsText, true);
                rowItems.add(groupItem);
            }
            else {
                // Add the selected groups first.
                List<GroupItem> selectedGroups = groupCategory.getSelectedGroups();
                // Selected groups come first under the regular header; for three selected groups,
                // the index 2 check gives 3 == 3, so only the third row is flagged as last.
                if (selectedGroups.size() > 0) {
                    ViewItem sectionHeaderItem = ProfileSectionHeaderRow.header(categoryTitle);
                    rowItems.add(sectionHeaderItem);

                    for (int i = 0; i < selectedGroups.size(); i++) {
                        String group = selectedGroups.get(i).getName();
                        boolean isLastItem = (i + 1) == selectedGroups.size();
                        ViewItem groupItem = new ProfileGroupItemRow(categoryId, group, isLastItem);
                        rowItems.add(groupItem);
                    }
                }

                // Then the unselected groups.
                List<GroupItem> unselectedGroups = groupCategory.getUnselectedGroups();
                // Unselected groups follow under their own header, and the last-item flag is
                // computed within this sublist alone.
                if (unselectedGroups.size() > 0) {
                    ViewItem sectionHeaderItem = ProfileSectionHeaderRow.unselectedHeader(categoryTitle);
                    rowItems.add(sectionHeaderItem);

                    for (int i = 0; i < unselectedGroups.size(); i++) {
                        String group = unselectedGroups.get(i).getName();
                        boolean isLastItem = (i + 1) == unselectedGroups.size();
                        ViewItem groupItem = new ProfileGroupItemRow(categoryId, group, isLastItem);
                        rowItems.add(groupItem);
                    }
                }
            }
        }

        // If any group rows were added, put a divider row above them.
        if (rowItems.size() > 0) {
            ViewItem dividerItem = DividerRow.groupSectionDivider();
            rowItems.add(0, dividerItem);
        }

        return rowItems;
    }

    public final List<ViewItem> buildDateRows() {
        List<ViewItem> rowItems = new ArrayList<>();

        // The date section always has its divider and a start date row; only the birthday row
        // depends on showBirthday.
        ViewItem dividerItem0 = DividerRow.dateSectionDivider();
        rowItems.add(dividerItem0);

        // Start date row
        LocalDate startDate = profileStateManager.getStartDate();
        // Rows take a hidden flag, the inverse of the stored visibility, so a visible start date
        // is passed as false.
        boolean isStartDateHidden = !profileStateManager.isStartDateVisible();
        ViewItem startDateItem;
        // A set date gets a row showing its value; a null date gets the empty start date row
        // instead.
        if (startDate != null) {
            // The start date is set.
            startDateItem = DateRows.startDate(startDate, isStartDateHidden, true);
        }
        else {
            // The start date is not set.
            startDateItem = DateRows.emptyStartDate(isStartDateHidden);
        }
        rowItems.add(startDateItem);

        // Birthday row
        if (showBirthday) {
            LocalDate localDate = profileStateManager.getBirthday();
            boolean isHidden = !profileStateManager.isBirthdayVisible();
            if (localDate != null) {
                ViewItem birthdayItem = DateRows.birthday(localDate, isHidden, true);
                rowItems.add(birthdayItem);
            }
            else {
                ViewItem birthdayItem = DateRows.emptyBirthday(isHidden);
                rowItems.add(birthdayItem);
            }
        }

        return rowItems;
    }

    /**
     * Order is divider, profile-visibility toggle, divider, start date toggle, divider, then the
     * optional birthday toggle, so the start date divider is present even without a birthday
     * toggle.
     */
    public final List<ViewItem> buildToggleRows() {
        List<ViewItem> rowItems = new ArrayList<>();

        // Divider
        ViewItem dividerItem = DividerRow.toggleSectionDivider();
        rowItems.add(dividerItem);

        // Public toggle.
        boolean isPublic = profileStateManager.isProfileVisible();
        ViewItem toggleItem = PermissionItem.createLocation(isPublic);
        rowItems.add(toggleItem);

        // Divider.
        ViewItem dividerItem2 = DividerRow.publicToggleDivider();
        rowItems.add(dividerItem2);

        // Start date toggle.
        Boolean isPublicStartDate = profileStateManager.isStartDateVisible();
        ViewItem togglePublicStartDate = PermissionItem.createStartDate(isPublicStartDate);
        rowItems.add(togglePublicStartDate);

        ViewItem dividerItem3 = DividerRow.startDateToggleDivider();
        rowItems.add(dividerItem3);

        // Birthday toggle
        if (showBirthday) {
            boolean isBirthdayVisible = profileStateManager.isBirthdayVisible();
            ViewItem togglePublicStartDate2 = PermissionItem.createBirthday(isBirthdayVisible);
            rowItems.add(togglePublicStartDate2);
        }

        return rowItems;
    }
}
