/*
 * Holds eight named int constants, all declared blank and assigned in the static initializer, so
 * none is a compile-time constant: readers fetch each value from this class at run time, and none
 * can serve as a switch case label.
 */
package unnamed;

public final class PluralIds {
    public static final int mention_extra_group_count_plural;
    public static final int refer_summary_label_plural;
    public static final int tasks_assign_to_all_completed_label_plural;
    public static final int tasks_checklist_footer_title;
    public static final int tasks_groups_task_due_label_plural;
    public static final int tasks_individuals_selection_label_plural;
    public static final int user_vet_group_item_active_title_plural;
    public static final int user_vet_group_item_review_title_plural;

    static {
        // Values rise with gaps, skipping 2131755009 and 2131755015.
        mention_extra_group_count_plural = 2131755008;
        refer_summary_label_plural = 2131755010;
        tasks_assign_to_all_completed_label_plural = 2131755011;
        tasks_checklist_footer_title = 2131755012;
        tasks_groups_task_due_label_plural = 2131755013;
        tasks_individuals_selection_label_plural = 2131755014;
        user_vet_group_item_active_title_plural = 2131755016;
        user_vet_group_item_review_title_plural = 2131755017;
    }
}
