/*
 * Lets a caller launch the checklist detail screen and read its reply through the Activity Result
 * API. createIntent passes the three Args fields to the activity's own intent factory, and
 * parseResult reads a ChecklistResponseArgs back from the returned extras.
 */
package com.elmemex.taskmanagement.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import unnamed.IntentArgsReader

internal class ChecklistDetailContract :
  ActivityResultContract<ChecklistDetailActivity.Args, ChecklistDetailActivity.ChecklistResponseArgs?>() {

  override fun createIntent(
    context: Context,
    input: ChecklistDetailActivity.Args
  ): Intent =
    ChecklistDetailActivity.createIntent(
      context,
      input.groupId,
      input.groupName,
      input.checklistId
    )

  override fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): ChecklistDetailActivity.ChecklistResponseArgs? {
    // With no intent or no extras the result is null, and resultCode is never consulted.
    val destExtras: Bundle = intent?.extras ?: return null

    return IntentArgsReader.read(
      destExtras,
      "TASK_CHECKLIST_DETAIL_RESPONSE_KEY",
      ChecklistDetailActivity.ChecklistResponseArgs::class.java
    )
  }
}
