/*
 * Turns each presenter state into a view model through the view model's factory, usable as a
 * function.
 */
package com.elmemex.taskmanagement.edit

import unnamed.TaskComposeState

/**
 * [TaskComposeState] -> [TaskEditViewModel]
 */
internal object EditStateMapper : (TaskComposeState) -> TaskEditViewModel {

    override fun invoke(state: TaskComposeState): TaskEditViewModel {
        return TaskEditViewModel.factory.create(state)
    }
}
