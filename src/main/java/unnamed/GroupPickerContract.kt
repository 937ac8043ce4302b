package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** What the group picker opens with: the kind of group and the user's groups of that kind. */
class GroupPickerInput(val category: GroupCategory, val selected: List<RegistrationGroup>)

/** What the group picker answers: the kind and the groups picked for it. */
class GroupPickerResult(val category: GroupCategory, val selectedGroups: List<RegistrationGroup>)

/**
 * Opens the group selection screen for one kind of group; its answer is null when the screen was
 * left without picking.
 */
class GroupPickerContract : ActivityResultContract<GroupPickerInput, GroupPickerResult?>() {

    private val selection = RegistrationResultContract()

    override fun createIntent(context: Context, input: GroupPickerInput): Intent {
        val step = RegistrationStep(input.category.id, input.category.title, input.category.instruction)
        return selection.createIntent(context, GroupSelectionArgs(step, input.selected))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GroupPickerResult? =
        selection.parseResult(resultCode, intent)?.let { response ->
            val step = response.step
            GroupPickerResult(GroupCategory(step.stepId, step.title, step.instruction, 0), response.selections)
        }
}
