package com.elmemex.taskmanagement.completionsummary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so these arguments can be passed in an Android Bundle or Intent extra.
 */
@Parcelize
data class Args(
    val groupId: Int,
    val taskId: Int,
    val canChangeCompletionForOthers: Boolean,
    val isPhotoVerificationRequired: Boolean,
    val initialDisplayState: CompletionSummaryPresenter.DisplayState = CompletionSummaryPresenter.DisplayState.COMPLETE
) : Parcelable
