package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's task API: the user's task groups, a group's tasks and checklists, one task with its
 * timeline, marking a task complete or incomplete for a user, suggestions, creating and editing
 * tasks and photo verification. The task repositories each hold it; the names are theirs
 * (TaskListRepository marks complete through [getTasks], TaskRepository2 pages checklists through
 * the other [getTasks]).
 */
interface TaskManagementService {

    /** A page of the task groups the user belongs to. */
    @GET("task_groups")
    fun getGroups(@Query("page") page: Int): Single<GroupsResponse>

    /** A group's tasks: those to do and, with [showPastCompletions], those completed before today. */
    @GET("task_groups/{group_id}/tasks")
    fun getGroupTasks(
        @Path("group_id") groupId: Int,
        @Query("show_past_completions") showPastCompletions: Boolean
    ): Single<TaskListResponse>

    /** A page of a group's checklists. */
    @GET("checklists")
    fun getTasks(
        @Query("app_version") appVersion: String,
        @Query("group_id") groupId: Int,
        @Query("page") page: Int
    ): Single<PaginatedChecklistResponse>

    /** One checklist of a group, with its counts. */
    @GET("task_groups/{group_id}/checklists/{checklist_id}")
    fun getChecklist(@Path("group_id") groupId: Int, @Path("checklist_id") checklistId: Int): Single<ChecklistResponse>

    /** A checklist's tasks. */
    @GET("task_groups/{group_id}/checklists/{checklist_id}/tasks")
    fun getChecklistTasks(@Path("group_id") groupId: Int, @Path("checklist_id") checklistId: Int): Single<ChecklistTaskListResponse>

    /** Whether the group has suggested tasks to start from. */
    @GET("task_groups/{group_id}/suggested_tasks/available")
    fun getSuggestedTasks(@Path("group_id") groupId: Int): Single<TaskSuggestionsResponse>

    /** Marks task [taskId] complete for user [userId]; answers the task as it is now. */
    @FormUrlEncoded
    @POST("tasks/{task_id}/completions")
    fun getTasks(
        @Path("task_id") taskId: Int,
        @Field("user_id") userId: Int,
        @Field("app_version") appVersion: String
    ): Single<TaskResponse>

    /** Marks task [taskId] incomplete for user [userId]; answers the task as it is now. */
    @DELETE("tasks/{task_id}/completions/{user_id}")
    fun markTaskIncomplete(
        @Path("task_id") taskId: Int,
        @Path("user_id") userId: Int,
        @Query("app_version") appVersion: String
    ): Single<TaskResponse>

    /** One task. */
    @GET("tasks/{task_id}")
    fun getTask(@Path("task_id") taskId: Int): Single<TaskDetail>

    /**
     * Up to [limit] timeline entries of a task, oldest first: those before entry [beforeId], or
     * after entry [afterId]; with neither, the newest.
     */
    @GET("tasks/{task_id}/timeline")
    fun getTimeline(
        @Path("task_id") taskId: Int,
        @Query("before_id") beforeId: Long?,
        @Query("after_id") afterId: Long?,
        @Query("limit") limit: Int
    ): Single<TimelinePage>

    /** Creates a task in group [userId] (TaskCreator2 names the group so). */
    @FormUrlEncoded
    @POST("task_groups/{group_id}/tasks")
    fun createTask(
        @Path("group_id") userId: Int,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("due_date") rawDue: String,
        @Field("days_of_week[]") daysOfWeek: List<Int>,
        @Field("task_template_id") taskTemplateId: Int?,
        @Field("assignment_type") assignmentType: String,
        @Field("app_version") versionName: String,
        @Field("assigned_user_ids[]") assignedUserIds: List<Int>,
        @Field("verification_type") verificationType: String
    ): ApiCall<TaskCreationResult>

    /** Changes task [accountId] (TaskCreator names the task so). */
    @FormUrlEncoded
    @PUT("tasks/{task_id}")
    fun createTask(
        @Path("task_id") accountId: Int,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("due_date") dueDate: String,
        @Field("app_version") appVersion: String,
        @Field("assigned_user_ids[]") assignedTo: List<Int>
    ): Single<TaskResponse>

    /** Completes task [id] for user [taskInstanceId] with the uploaded photos, a caption and mentions. */
    @FormUrlEncoded
    @POST("tasks/{task_id}/photo_verifications")
    fun uploadPhoto(
        @Path("task_id") id: Int,
        @Field("user_id") taskInstanceId: Int,
        @Field("app_version") appVersion: String,
        @Field("photo_ids[]") photoIds: Set<String>,
        @Field("caption") caption: String?,
        @Field("mention_user_ids[]") mentionUserIds: Set<Int>
    ): Single<TaskPhotoResponse>

    /** The members of group [groupId] whose names hold [query] (all with none), to assign tasks to. */
    @GET("task_groups/{group_id}/users")
    fun getGroupUsers(@Path("group_id") groupId: Int, @Query("query") query: String?): Single<TaskUsersResponse>

    /** Deletes task [taskId]. */
    @DELETE("tasks/{task_id}")
    fun deleteTask(@Path("task_id") taskId: Int): Completable

    /** A page of the users who completed task [id]. */
    @GET("tasks/{task_id}/completed_users")
    fun getTasksForGroup(@Path("task_id") id: Int, @Query("page") page: Int): Call<TasksResponse>

    /** A page of the users who have still to complete task [taskId]. */
    @GET("tasks/{task_id}/incomplete_users")
    fun getIncompleteUsers(@Path("task_id") taskId: Int, @Query("page") page: Int): Call<TasksResponse>

    /** The suggested tasks of group [groupId]. */
    @GET("task_groups/{group_id}/suggested_tasks")
    fun getSuggestedTaskList(@Path("group_id") groupId: Int): Single<SuggestedTaskListResponse>
}
