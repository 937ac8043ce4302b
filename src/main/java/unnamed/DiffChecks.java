package unnamed;

/**
 * The identity and content checks of a {@link ViewItem}. RowDelegateAdapter asks
 * {@link #isSameItem} (same row, maybe changed) and {@link #isSameContent} (nothing to rebind).
 * Row models override these under many names; each other name is a default that the chain below
 * reaches, so a model overrides whichever name it uses, and a model that overrides none compares
 * with equals. Java, so that models may take the other item as Any or Any?.
 */
public interface DiffChecks {
    default boolean isSameItem(Object other) { return isItemSame(other); }
    default boolean isItemSame(Object other) { return isSameItemAs(other); }
    default boolean isSameItemAs(Object other) { return isItemSameAs(other); }
    default boolean isItemSameAs(Object other) { return isItemTheSame(other); }
    default boolean isItemTheSame(Object other) { return isSameType(other); }
    default boolean isSameType(Object other) { return isOfType(other); }
    default boolean isOfType(Object other) { return canEqual(other); }
    default boolean canEqual(Object other) { return isCompatibleWith(other); }
    default boolean isCompatibleWith(Object other) { return equals(other); }

    default boolean isSameContent(Object other) { return isContentSame(other); }
    default boolean isContentSame(Object other) { return areContentsTheSame(other); }
    default boolean areContentsTheSame(Object other) { return areContentsSame(other); }
    default boolean areContentsSame(Object other) { return hasSameContent(other); }
    default boolean hasSameContent(Object other) { return hasSameContents(other); }
    default boolean hasSameContents(Object other) { return hasSameContentAs(other); }
    default boolean hasSameContentAs(Object other) { return isContentEqual(other); }
    default boolean isContentEqual(Object other) { return isContentTheSame(other); }
    default boolean isContentTheSame(Object other) { return isContentSameAs(other); }
    default boolean isContentSameAs(Object other) { return isEqualTo(other); }
    default boolean isEqualTo(Object other) { return isEquivalentTo(other); }
    default boolean isEquivalentTo(Object other) { return isSameInstance(other); }
    default boolean isSameInstance(Object other) { return isSameState(other); }
    default boolean isSameState(Object other) { return equals(other); }
}
