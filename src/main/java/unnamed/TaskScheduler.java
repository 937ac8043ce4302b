package unnamed;

import android.content.ComponentName;

import com.google.android.gms.gcm.Task;

/**
 * Schedules tasks and checks for an existing task by component and tag.
 */
public interface TaskScheduler {

    /**
     * Attempts to schedule the provided {@link com.google.android.gms.gcm.Task}.
     *
     * @param task the task to schedule.
     * @return true if successfully scheduled, false otherwise.
     */
    boolean scheduleTask(Task task);

    /**
     * Indicate if a task exists with the given tag on the scheduler.
     *
     * @param component the {@link android.content.ComponentName} of the task.
     * @param tag       the tag of the task.
     * @return true if a task with the given tag exists on the scheduler, false otherwise.
     */
    boolean hasTask(ComponentName component, String tag);
}
