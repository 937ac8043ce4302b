/*
 * Row model for one profile field's display setting (location, start date or birthday) with a
 * localized title, an optional description and an enabled flag. Each factory builds its title by
 * wrapping a field label in the display-on-profile label and treats a null flag as enabled.
 * isSameItem matches rows by type alone, while hasSameContent also compares title, description and
 * flag. Every instance reports view type 5.
 */
package unnamed;

public class PermissionItem implements PermissionRow {

    public String description;
    public boolean enabled;
    public Type type;
    public String title;

    public PermissionItem(final PermissionRow.Type type, final String title, final String desc, final boolean enabled) {
        this.type = type;
        this.title = title;
        this.description = desc;
        this.enabled = enabled;
    }

    public static PermissionItem createLocation(final Boolean enabled) {

        // Title
        final String title = LocalizedStrings.getEditProfileDisplayOnProfileLabel(LocalizedStrings.getProfileLocationLabel());

        // Enabled
        boolean fEnabled = true;
        // Null falls back to true, so createLocation(null) gives an enabled row and
        // createLocation(false) a disabled one; checking first keeps a null Boolean from being
        // unboxed.
        if (enabled != null) {
            fEnabled = enabled;
        }

        // Desc
        final String desc = null;

        // Create object
        return new PermissionItem(Type.LOCATION, title, desc, fEnabled);
    }

    /**
     * Same pattern as createLocation, with the start date label and type and no description.
     */
    public static PermissionItem createStartDate(final Boolean enabled) {

        // Title
        final String title = LocalizedStrings.getEditProfileDisplayOnProfileLabel(LocalizedStrings.getProfileStartDateLabel());

        // Enabled
        boolean fEnabled = true;
        if (enabled != null) {
            fEnabled = enabled;
        }

        // Desc
        final String desc = null;

        // Create object
        return new PermissionItem(Type.START_DATE, title, desc, fEnabled);
    }

    /**
     * Unlike the other two factories, the birthday row gets a privacy description, so
     * hasDescription can be true for it.
     */
    public static PermissionItem createBirthday(final Boolean enabled) {

        // Title
        final String title = LocalizedStrings.getEditProfileDisplayOnProfileLabel(LocalizedStrings.getProfileBirthdayLabel());

        // Enabled
        boolean fEnabled = true;
        if (enabled != null) {
            fEnabled = enabled;
        }

        // Desc
        final String desc = LocalizedStrings.getProfileBirthdayPrivacy();

        // Create object
        return new PermissionItem(Type.BIRTHDAY, title, desc, fEnabled);
    }

    @Override
    public boolean isSameItem(final Object other) {
        // Anything that is not a PermissionRow, null included, is never the same item.
        if (!(other instanceof PermissionRow)) {
            return false;
        }
        final PermissionRow otherOne = (PermissionRow)other;
        // Only the type is compared, so two rows of the same type with different titles or flags
        // still count as the same item; content differences are left to hasSameContent.
        return ObjectUtils.areEqual(getType(), otherOne.getType());
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean hasDescription() {
        return !StringUtils.isEmpty(description);
    }

    @Override
    public boolean hasSameContent(final Object anObject) {
        boolean result = false;
        if (anObject instanceof PermissionRow) {
            final PermissionRow other = (PermissionRow)anObject;
            // All five values must match; isEnabled returns a boxed Boolean, so it is compared
            // through areEqual like the others.
            if (ObjectUtils.areEqual(getType(), other.getType()) && ObjectUtils.areEqual(getTitle(), other.getTitle()) && ObjectUtils.areEqual(hasDescription(), other.hasDescription()) &&
                ObjectUtils.areEqual(getDescription(), other.getDescription()) && ObjectUtils.areEqual(isEnabled(), other.isEnabled())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public Boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
