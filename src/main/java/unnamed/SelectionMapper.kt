/*
 * Converts selection items into RegistrationGroup values. resultId becomes id, stepId becomes
 * regStepId and title becomes name, and the collection's iteration order is kept.
 */
package unnamed

import com.elmemex.ulr.selection.GroupSelectionItem

fun GroupSelectionItem.toItem(): RegistrationGroup {
    return RegistrationGroup(
        id = this.resultId,
        regStepId = this.stepId,
        name = this.title,
    )
}

fun Collection<GroupSelectionItem>.toItems(): List<RegistrationGroup> {
    return this.map {
        it.toItem()
    }
}
