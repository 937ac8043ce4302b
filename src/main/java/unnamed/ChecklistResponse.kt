package unnamed

import com.google.gson.annotations.SerializedName

/** One checklist of a group, as the checklist screen and the task list's checklist strip read it. */
data class ChecklistResponse(@SerializedName("checklist") val checklist: Checklist)
