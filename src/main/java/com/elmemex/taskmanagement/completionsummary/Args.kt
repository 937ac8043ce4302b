/*
 * Parcelable arguments for the completion summary: task and group ids, two permission flags, and
 * the display state to open in, which is COMPLETE unless given.
 */
package com.elmemex.taskmanagement.completionsummary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Args(
    val taskId: Int,
    val groupId: Int,
    val canChangeCompletionForOthers: Boolean,
    val isPhotoVerificationRequired: Boolean,
    val initialDisplayState: CompletionSummaryPresenter.DisplayState = CompletionSummaryPresenter.DisplayState.COMPLETE
) : Parcelable

/** The task completion list's arguments. */
typealias CompletionSummaryArgs = Args
