// Stands in for the app's company server: the endpoints of the server stand-in (see StubServer.kt)
// and the data they read and change. JSON keys follow the app's DTOs (@SerializedName).
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID

/**
 * The endpoints, keyed "METHOD path" (path below the API root), over [data]: the seed's tree,
 * changed in place by what the app sends.
 */
class Api(private val data: JsonObject) {

    private val gson = Gson()
    private val companies: JsonArray = data.getAsJsonArray("companies")
    private val accounts: JsonArray = data.getAsJsonArray("users")

    val endpoints: Map<String, (Request) -> Response> = mapOf(
        // Without an API key
        "POST login" to ::login,
        "POST sso/login" to ::ssoLogin,
        "POST passwords" to ::requestPasswordReset,
        "POST platform/check_app_version" to ::checkAppVersion,
        "GET platform/soft_version_check" to ::softVersionCheck,
        "GET maintenance" to { _ -> json(data.getAsJsonObject("maintenance")) },
        "GET terms_of_use" to { request -> document("terms_of_use", request) },
        "GET privacy_policy" to { request -> document("privacy_policy", request) },
        "GET agreements" to { request -> document("agreements", request) },
        "GET profanity" to { _ -> json(profanity(withWords = true)) },
        "GET profanity/md5" to { _ -> json(profanity(withWords = false)) },
        // With the signed-in user's API key
        "GET user" to signedIn { account, _ -> json(userOf(account)) },
        "PUT user" to signedIn(::registerDevice),
        "GET logout" to signedIn(::logout),
        "GET users/features" to signedIn { account, _ -> json(JsonObject().apply { add("features", companyOf(account)["features"]) }) },
        "GET user_status/company" to signedIn(::companyPolicyStatus),
        "GET user_status/permissions" to signedIn { account, _ -> status(account, "permissions") },
        "GET user_status/badges" to signedIn { account, _ -> status(account, "badges") },
        "GET user_status/feed_stats" to signedIn { account, _ -> json(feedStats(account)) },
        "GET user_status/spark_points" to signedIn { account, _ -> json(sparkPoints(account)) },
        "GET company_theme" to signedIn { account, _ -> json(companyOf(account)["theme"]) },
        "GET company_theme/updated_at" to signedIn { account, _ ->
            json(JsonObject().apply { add("updated_at", companyOf(account).getAsJsonObject("theme")["updated_at"]) })
        },
        "GET agreement" to signedIn(::agreement),
        "POST agreement" to signedIn(::acceptAgreement),
        "GET time_clock/status" to signedIn(::timeClockStatus),
        // Profile setup (ProfileSetup.kt)
        "PUT users/profile_setup" to signedIn { account, request -> updateProfileSetup(account, request.form); json(userOf(account)) },
        "POST media_uploads" to signedIn { account, _ -> json(storeMediaUpload(data, account)) },
        // Edit profile (EditProfile.kt)
        "PUT users/profile" to signedIn { account, request -> updateProfile(data, account, request.form); json(userOf(account)) },
        // Profiles (Profiles.kt)
        "GET user_profiles/{id}" to signedIn { account, request -> json(publicProfile(data, account, request.path.substringAfterLast('/'))) },
        "GET user_pins/summary" to signedIn { account, request -> json(pinSummary(data, account, request)) },
        "GET policy" to signedIn { _, _ -> json(JsonObject().apply { addProperty("version", policyVersion()) }) },
        "POST policy" to signedIn(::acceptPolicy),
        "GET compliance_agreement" to signedIn { account, _ -> json(companyOf(account)["compliance"]) },
        "POST compliance_agreement" to signedIn(::acceptComplianceAgreement),
        // Registration
        "POST users" to ::register,
        "PUT users/unique_id" to signedIn(::updateUniqueId),
        "POST users/verification_email" to signedIn { account, _ -> sendVerificationEmail(account); json(JsonObject()) },
        "PUT users/email" to signedIn(::changeEmail),
        "GET registration_groups" to signedIn(::registrationGroups),
        "PUT users/registration_groups" to signedIn { account, request -> selectGroups(data, account, request.form["user[group_ids]"]); json(userOf(account)) },
        // Settings
        "GET users/user_settings" to signedIn { account, _ -> json(userSettings(account)) },
        "PUT users/user_settings" to signedIn(::updateUserSettings),
        "DELETE user" to signedIn(::deleteAccount),
        // Files that the viewers fetch from their own addresses (Files.kt)
        *fileEndpoints(data),
        // Pins, cheers and contacts (Pins.kt)
        "GET pins/cheers" to signedIn { _, _ -> json(cheersPins(data)) },
        "POST user_pins" to signedIn { account, request -> json(giveCheers(data, account, request.form)) },
        "PUT user_pins/{id}" to signedIn { account, request -> json(updatePinPrivacy(data, account, request.path, request.form)) },
        "GET user_pins/received_pins" to signedIn { account, request -> json(receivedPins(data, account, request)) },
        "GET user_pins/received_pins/achievements" to signedIn { account, _ -> json(receivedPinCounts(data, account, "achievement")) },
        "GET user_pins/received_pins/cheers" to signedIn { account, _ -> json(receivedPinCounts(data, account, "cheers")) },
        "GET contacts" to signedIn { account, request -> json(contacts(data, account, request)) },
        "GET contacts/search" to signedIn { account, request -> json(searchContacts(data, account, request)) },
        // Activity feed and broadcast messages (ActivityFeed.kt)
        "GET activity_feed" to signedIn { account, request -> json(activityFeed(data, account, request)) },
        "DELETE activity_feed/{id}" to signedIn { account, request -> json(clearActivity(data, account, request.path)) },
        "POST activity_feed/delete" to signedIn { account, request -> json(clearActivities(data, account, request)) },
        "POST activity_feed/{id}/read" to signedIn { account, request -> json(markActivityRead(data, account, request.path)) },
        "GET broadcast_messages/groups" to signedIn { account, request -> json(broadcastGroupsPage(data, account, request)) },
        "POST broadcast_messages" to signedIn { account, request -> json(sendBroadcast(data, account, request, all = false)) },
        "POST broadcast_messages/all" to signedIn { account, request -> json(sendBroadcast(data, account, request, all = true)) },
        "DELETE broadcast_messages/{id}" to signedIn { account, request -> json(unsendBroadcast(data, account, request.path)) },
        // Spark sessions, sparks, comments, likes and mentions (Sparks.kt)
        "GET spark_sessions" to signedIn { account, _ -> json(sparkSessions(data, account)) },
        "GET spark_sessions/{id}" to signedIn { account, request -> json(sparkSession(data, account, request.path)) },
        "GET spark_sessions/{id}/sparks" to signedIn { account, request -> json(sessionSparks(data, account, request)) },
        "POST spark_sessions/{id}/sparks" to signedIn { account, request -> json(withPoints(postSpark(data, account, request), sparkPoints(account))) },
        "GET sparks/{id}" to signedIn { account, request -> json(sparkById(data, account, request.path)) },
        "DELETE sparks/{id}" to signedIn { account, request -> json(deleteSpark(data, account, request.path)) },
        "POST sparks/{id}/likes" to signedIn { account, request -> json(withPoints(likeSpark(data, account, request.path), sparkPoints(account))) },
        "DELETE sparks/{id}/likes" to signedIn { account, request -> json(unlikeSpark(data, account, request.path)) },
        "GET sparks/{id}/likes" to signedIn { _, request -> json(sparkLikes(data, request.path)) },
        "GET sparks/{id}/comments" to signedIn { account, request -> json(sparkComments(data, account, request)) },
        "POST sparks/{id}/comments" to signedIn { account, request -> json(withPoints(postComment(data, account, request), sparkPoints(account))) },
        "GET mentions/sparks" to signedIn { account, request -> json(sparkMentions(data, account, request)) },
        // Buzz (Buzz.kt)
        "GET tidbit_lists/topics" to signedIn { account, _ -> json(buzzTopics(data, account)) },
        "GET tidbit_lists" to signedIn { account, request -> json(buzzPage(data, account, request)) },
        "GET tidbit_lists/search" to signedIn { account, request -> json(searchBuzz(data, account, request)) },
        "GET tidbit_lists/{id}" to signedIn { account, request -> json(buzz(data, account, request.path.substringAfterLast('/'))) },
        // Nudges and the app rating (Nudges.kt)
        "GET offers/feed" to signedIn { account, request -> json(offersFeed(data, account, request, feedStats(account))) },
        "PUT offers/answer" to signedIn { account, request -> json(answerOffer(data, account, request.form)) },
        "PUT offers/acknowledge" to signedIn { account, request -> json(acknowledgeOffer(data, account, request.form)) },
        "PUT offers/score" to signedIn { account, request -> json(scoreOffer(data, account, request.form)) },
        "POST user_ratings/satisfaction" to signedIn { account, request -> json(rateApp(account, request.form)) },
        // Chat (Chat.kt)
        "GET chat/token" to signedIn { account, _ -> json(chatToken(data, account)) },
        "POST chat/direct_threads" to signedIn { account, request -> json(openDirectThread(data, account, request)) },
        "POST chat/threads" to signedIn { account, request -> json(createGroupThread(data, account, request)) },
        "GET chat/threads/{id}/participants" to signedIn { account, request -> json(threadParticipants(data, account, request)) },
        "POST chat/threads/{id}/participants" to signedIn { account, request -> json(addThreadParticipants(data, account, request)) },
        "GET chat/threads/{id}/addable_contacts" to signedIn { account, request -> json(addableContacts(data, account, request)) },
        "PUT chat/threads/{id}" to signedIn { account, request -> json(renameThread(data, account, request)) },
        "DELETE chat/threads/{id}/participants/me" to signedIn { account, request -> json(leaveThread(data, account, request)) },
        "POST chat/reports" to signedIn { account, request -> json(reportChatMessage(data, account, request)) },
        // Team: management hierarchy, vetting, metrics and insights; scoreboards (Team.kt)
        "GET management_hierarchy/groups/vetting" to signedIn { account, request -> json(hierarchyGroups(data, account, request)) },
        "GET management_hierarchy/groups/metrics" to signedIn { account, request -> json(hierarchyGroups(data, account, request)) },
        "GET management_hierarchy/users/{id}/vetting/review" to signedIn { account, request -> json(reviewMembers(data, account, request)) },
        "PUT management_hierarchy/users/{id}/vetting" to signedIn { account, request -> json(submitVetting(data, account, request)) },
        "GET analytics/metrics/{id}" to signedIn { account, request -> json(groupMetrics(data, account, request)) },
        "GET analytics/insights/{id}" to signedIn { account, request -> json(insights(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_current_focus/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_high_knowledge_rate/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_low_knowledge_rate/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_top_spark/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_cheers_sent_count_per_group/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET analytics/insights/{id}/analytics_insight_cheers_received_count_per_group/{id}" to signedIn { account, request -> json(insightDetail(data, account, request)) },
        "GET scoreboards" to signedIn { account, request -> json(scoreboard(data, account, request)) },
        // More tab, quick links and referrals (More.kt)
        "GET analytics/dashboards" to signedIn { account, _ -> json(analyticsDashboards(data, account)) },
        "GET quick_links" to signedIn { account, request -> json(quickLinks(data, account, request)) },
        "GET referrals/templates" to signedIn { account, _ -> json(referralTemplates(data, account)) },
        "GET referrals/claimed_users" to signedIn { account, _ -> json(claimedUsers(data, account)) },
        // Tasks (Tasks.kt)
        "GET task_groups" to signedIn { account, request -> json(taskGroupsPage(data, account, request)) },
        "GET task_groups/{id}/tasks" to signedIn { account, request -> json(groupTasks(data, account, request.path.split('/')[1], request)) },
        "GET checklists" to signedIn { account, request -> json(groupChecklists(data, account, request)) },
        "GET task_groups/{id}/checklists/{id}" to signedIn { account, request -> json(checklist(data, account, request.path)) },
        "GET task_groups/{id}/checklists/{id}/tasks" to signedIn { account, request -> json(checklistTasks(data, account, request.path)) },
        "GET task_groups/{id}/suggested_tasks/available" to signedIn { account, request -> json(suggestedTasksAvailable(data, account, request.path.split('/')[1])) },
        "GET tasks/{id}" to signedIn { account, request -> json(task(data, account, request.path.split('/')[1])) },
        "GET tasks/{id}/timeline" to signedIn { account, request -> json(timeline(data, account, request.path.split('/')[1], request)) },
        "POST tasks/{id}/completions" to signedIn { account, request -> json(markTaskComplete(data, account, request.path.split('/')[1], request.form)) },
        "DELETE tasks/{id}/completions/{id}" to signedIn { account, request ->
            json(markTaskIncomplete(data, account, request.path.split('/')[1], request.path.split('/')[3]))
        },
        "POST task_groups/{id}/tasks" to signedIn { account, request -> json(createTask(data, account, request.path.split('/')[1], request)) },
        "PUT tasks/{id}" to signedIn { account, request -> json(updateTask(data, account, request.path.split('/')[1], request)) },
        "DELETE tasks/{id}" to signedIn { account, request -> json(deleteTask(data, account, request.path.split('/')[1])) },
        "POST tasks/{id}/photo_verifications" to signedIn { account, request -> json(verifyTaskWithPhoto(data, account, request.path.split('/')[1], request)) },
        "GET tasks/{id}/completed_users" to signedIn { account, request -> json(completedUsers(data, account, request.path.split('/')[1], request)) },
        "GET tasks/{id}/incomplete_users" to signedIn { account, request -> json(incompleteUsers(data, account, request.path.split('/')[1], request)) },
        "GET task_groups/{id}/suggested_tasks" to signedIn { account, request -> json(suggestedTasks(data, account, request.path.split('/')[1])) },
        "GET task_groups/{id}/users" to signedIn { account, request -> json(groupUsers(data, account, request.path.split('/')[1], request)) },
    )

    fun error(status: Int, message: String?) =
        Response(status, gson.toJson(JsonObject().apply { addProperty("error", message) }))

    private fun json(element: JsonElement?) = Response(200, gson.toJson(element ?: JsonObject()))

    /** Runs [endpoint] for the user whose API key the request carries; any other key gets 401. */
    private fun signedIn(endpoint: (JsonObject, Request) -> Response): (Request) -> Response = { request ->
        val key = request.apiKey?.takeIf { it.isNotBlank() } ?: throw HttpError(401, "Sign in first")
        val account = accounts.map { it.asJsonObject }.firstOrNull { it.user()["api_key"].asString == key }
            ?: throw HttpError(401, "Your session has ended, please sign in again")
        endpoint(account, request)
    }

    // region Sign-in

    private fun login(request: Request): Response {
        val form = request.form
        val email = form["user[email]"]
        val account = if (email != null) {
            accounts.map { it.asJsonObject }.firstOrNull {
                it.user()["email"].asString.equals(email.trim(), ignoreCase = true) &&
                    it.string("password") == form["user[password]"]
            } ?: throw HttpError(401, "The e-mail or password is not correct")
        } else {
            val id = form["user[id]"] ?: throw HttpError(400, "Missing user[email] or user[id]")
            accounts.map { it.asJsonObject }.firstOrNull {
                it.user()["id"].asString == id && it.string("verification_key") == form["user[verification_key]"]
            } ?: throw HttpError(401, "This verification link is not valid")
        }
        return signIn(account, form)
    }

    private fun ssoLogin(request: Request): Response {
        val token = request.form["sso_token"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Missing sso_token")
        val account = accounts.map { it.asJsonObject }.firstOrNull { it.string("sso_token") == token }
            ?: throw HttpError(401, "The sign-on was not accepted")
        return signIn(account, request.form)
    }

    /** Keeps the device the user signed in from and answers with the user and its API key. */
    private fun signIn(account: JsonObject, form: Map<String, String>): Response {
        val user = account.user()
        if (user["api_key"].asString.isBlank()) user.addProperty("api_key", UUID.randomUUID().toString())
        storeDevice(account, form)
        return json(userOf(account))
    }

    private fun logout(account: JsonObject, request: Request): Response {
        account.user().addProperty("api_key", "")
        return json(JsonObject())
    }

    private fun requestPasswordReset(request: Request): Response {
        val email = request.form["user[email]"]?.trim() ?: throw HttpError(400, "Missing user[email]")
        val account = accounts.map { it.asJsonObject }.firstOrNull { it.user()["email"].asString.equals(email, ignoreCase = true) }
            ?: throw HttpError(404, "No account uses this e-mail")
        account.add("password_reset", JsonObject().apply {
            addProperty("requested_at", Instant.now().toString())
            addProperty("language_code", request.form["language_code"])
        })
        return json(JsonObject())
    }

    private fun registerDevice(account: JsonObject, request: Request): Response {
        if (request.form["id"] != account.user()["id"].asString) throw HttpError(403, "Not this user's device")
        storeDevice(account, request.form)
        return json(userOf(account))
    }

    private fun storeDevice(account: JsonObject, form: Map<String, String>) {
        val device = account.getAsJsonObject("device") ?: JsonObject().also { account.add("device", it) }
        form.filterKeys { it !in CREDENTIALS }.forEach { (name, value) -> device.addProperty(name, value) }
    }

    // endregion

    // region Gates

    /** Forced update: the version the app reports is below the least one allowed for its kind. */
    private fun checkAppVersion(request: Request): Response {
        val version = request.form["device_app_version"].orEmpty()
        val minimum = platformVersion("minimum_app_version", request.form["device_type"])
        return json(JsonObject().apply { addProperty("update_required", compareVersions(version, minimum) < 0) })
    }

    private fun softVersionCheck(request: Request): Response {
        val version = request.query["device_app_version"].orEmpty()
        val latest = platformVersion("latest_app_version", request.query["device_type"])
        val softUpdate = data.getAsJsonObject("platform").getAsJsonObject("soft_update")
        return json(softUpdate.deepCopy().apply { addProperty("should_notify", compareVersions(version, latest) < 0) })
    }

    private fun agreement(account: JsonObject, request: Request): Response {
        val agreement = companyOf(account).getAsJsonObject("agreement")
        return json(agreement.deepCopy().apply {
            addProperty("accepted", account["accepted_agreement_version"].asInt == agreement["version"].asInt)
        })
    }

    private fun acceptAgreement(account: JsonObject, request: Request): Response {
        account.addProperty("accepted_agreement_version", companyOf(account).getAsJsonObject("agreement")["version"].asInt)
        return json(JsonObject())
    }

    /**
     * The company policy as it applies to the user: restricted until they accept the current
     * version of the terms of use and privacy policy, blocked until they accept the company's
     * compliance agreement when the company requires one.
     */
    private fun companyPolicyStatus(account: JsonObject, request: Request): Response {
        val compliance = companyOf(account).getAsJsonObject("compliance")
        val complianceDue = compliance["required"].asBoolean &&
            account["accepted_compliance_version"].asInt < compliance["version"].asInt
        return json(JsonObject().apply {
            addProperty("restricted", account["accepted_policy_version"].asInt < policyVersion())
            addProperty("blocking", complianceDue)
            addProperty("agreement_required", complianceDue)
        })
    }

    private fun acceptPolicy(account: JsonObject, request: Request): Response {
        val version = request.form["version"]?.toIntOrNull() ?: throw HttpError(400, "Missing version")
        account.addProperty("accepted_policy_version", version)
        return json(JsonObject())
    }

    private fun acceptComplianceAgreement(account: JsonObject, request: Request): Response {
        account.addProperty("accepted_compliance_version", companyOf(account).getAsJsonObject("compliance")["version"].asInt)
        return json(JsonObject())
    }

    private fun policyVersion(): Int = data.getAsJsonObject("platform")["policy_version"].asInt

    /** The time clock: the unique id the user gives must be theirs, and they must be on a confirmed shift. */
    private fun timeClockStatus(account: JsonObject, request: Request): Response {
        val clock = account.getAsJsonObject("time_clock")
        val status = when {
            !companyOf(account).getAsJsonObject("company")["use_time_clock"].asBoolean -> "valid"
            request.query["unique_id"] != account.user().string("unique_id") -> "invalid_unique_id"
            !clock["clocked_in"].asBoolean -> "not_clocked_in"
            !clock["shift_confirmed"].asBoolean -> "unconfirmed_shift"
            else -> "valid"
        }
        return json(JsonObject().apply { addProperty("status", status) })
    }

    // endregion

    // region Registration

    /**
     * A new account in the company whose code the form gives, else in the company of the user or
     * company whose referral code it gives; it answers with the user, API key included.
     */
    private fun register(request: Request): Response {
        val form = request.form
        val firstName = form["user[first_name]"]?.trim().orEmpty()
        val lastName = form["user[last_name]"]?.trim().orEmpty()
        val email = form["user[email]"]?.trim().orEmpty()
        val password = form["user[password]"].orEmpty()
        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty()) throw HttpError(422, "Enter your name and e-mail")
        if (password.length < 8 || password != form["user[password_confirmation]"]) {
            throw HttpError(422, "The passwords must match and have at least 8 characters")
        }
        accountWithEmail(email)?.let {
            throw if (it.string("sso_token") != null) HttpError(423, "This e-mail signs in through single sign-on")
            else HttpError(409, "An account already uses this e-mail")
        }
        val companyCode = form["company_code"]?.trim()?.takeIf { it.isNotEmpty() }?.let { code ->
            companies.map { it.asJsonObject["code"].asString }.firstOrNull { it.equals(code, ignoreCase = true) }
                ?: throw HttpError(404, "No company has this code")
        } ?: referredCompanyCode(form["referred_by_code"]) ?: throw HttpError(428, "Enter your company code")

        val id = ((accounts.maxOfOrNull { it.asJsonObject.user()["id"].asString.toInt() } ?: 1000) + 1).toString()
        val account = JsonObject().apply {
            addProperty("company_code", companyCode)
            addProperty("password", password)
            addProperty("verification_key", UUID.randomUUID().toString())
            addProperty("sso_token", null as String?)
            addProperty("referred_by_code", form["referred_by_code"])
            addProperty("accepted_agreement_version", 0)
            add("time_clock", gson.toJsonTree(mapOf("clocked_in" to false, "shift_confirmed" to false)))
            add("status", gson.toJsonTree(mapOf("permissions" to emptyMap<String, Any>())))
            add("device", gson.toJsonTree(mapOf("language_code" to form["language_code"], "user[device_type]" to form["user[device_type]"])))
            add("user", JsonObject().apply {
                addProperty("id", id)
                addProperty("api_key", UUID.randomUUID().toString())
                addProperty("first_name", firstName)
                addProperty("last_name", lastName)
                addProperty("email", email)
                addProperty("photo_url", null as String?)
                addProperty("vetted_state", 0)
                addProperty("creation_state", 0)
                addProperty("allow_spark_comments", true)
                addProperty("chat_enabled", true)
                addProperty("referral_code", "U$id")
                addProperty("unique_id", null as String?)
                addProperty("vetting", null as String?)
                add("groups", gson.toJsonTree(mapOf("selected" to emptyList<Any>(), "vetted" to emptyList<Any>())))
                add("user_profile", gson.toJsonTree(mapOf("start_date_public" to false, "birth_date_public" to false, "location_groups_public" to false)))
                addProperty("pinned_content", null as String?)
            })
        }
        accounts.add(account)
        sendVerificationEmail(account)
        return json(userOf(account))
    }

    private fun accountWithEmail(email: String): JsonObject? =
        accounts.map { it.asJsonObject }.firstOrNull { it.user()["email"].asString.equals(email, ignoreCase = true) }

    /** The company whose referral code, or whose member's referral code, is [code]. */
    private fun referredCompanyCode(code: String?): String? {
        if (code.isNullOrBlank()) return null
        return companies.map { it.asJsonObject }.firstOrNull { it.getAsJsonObject("company").string("referral_code") == code }?.get("code")?.asString
            ?: accounts.map { it.asJsonObject }.firstOrNull { it.user().string("referral_code") == code }?.string("company_code")
    }

    /** Records the verification e-mail (the address and the key of its link) as sent now. */
    private fun sendVerificationEmail(account: JsonObject) {
        val sent = account.getAsJsonArray("verification_emails") ?: JsonArray().also { account.add("verification_emails", it) }
        sent.add(gson.toJsonTree(mapOf(
            "email" to account.user()["email"].asString,
            "verification_key" to account.string("verification_key"),
            "sent_at" to Instant.now().toString()
        )))
    }

    private fun updateUniqueId(account: JsonObject, request: Request): Response {
        val uniqueId = request.form["user[unique_id]"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "Enter your ID")
        account.user().addProperty("unique_id", uniqueId)
        return json(userOf(account))
    }

    /** A new address for a registration: a new link key, and the verification e-mail goes there. */
    private fun changeEmail(account: JsonObject, request: Request): Response {
        val email = request.form["user[email]"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "Enter your e-mail")
        accountWithEmail(email)?.takeIf { it !== account }?.let { throw HttpError(409, "An account already uses this e-mail") }
        account.user().addProperty("email", email)
        account.addProperty("verification_key", UUID.randomUUID().toString())
        sendVerificationEmail(account)
        return json(userOf(account))
    }

    /** The company's groups of one registration step ([Request.query] reg_step_id), filtered by name and paged. */
    private fun registrationGroups(account: JsonObject, request: Request): Response {
        val stepId = request.query["reg_step_id"] ?: throw HttpError(400, "Missing reg_step_id")
        val query = request.query["query"].orEmpty()
        val limit = request.query["limit"]?.toIntOrNull() ?: 10
        val page = request.query["page"]?.toIntOrNull() ?: 1
        val groups = companyGroups(account).filter {
            it["reg_step_id"].asString == stepId && it["name"].asString.contains(query, ignoreCase = true)
        }
        return json(JsonObject().apply {
            addProperty("page", page)
            addProperty("limit", limit)
            addProperty("total_count", groups.size)
            add("groups", gson.toJsonTree(groups.drop((page - 1) * limit).take(limit)))
        })
    }

    private fun companyGroups(account: JsonObject): List<JsonObject> =
        data.getAsJsonObject("company_groups").getAsJsonArray(account["company_code"].asString)?.map { it.asJsonObject }.orEmpty()

    // endregion

    // region Settings

    private val settings: JsonObject get() = data.getAsJsonObject("user_settings")

    /** The kinds of push notification the user gets: as they saved them, else the defaults. */
    private fun userSettings(account: JsonObject): JsonElement =
        settings.getAsJsonObject("saved")[account.user()["id"].asString]
            ?: JsonObject().apply { add("push_notifications", settings["push_notifications"]) }

    /** Saves the user's push notification settings (JSON body); each kind must be a known one. */
    private fun updateUserSettings(account: JsonObject, request: Request): Response {
        val sent = runCatching { JsonParser.parseString(request.body).asJsonObject.getAsJsonArray("push_notifications") }.getOrNull()
            ?: throw HttpError(422, "Missing push_notifications")
        val known = settings.getAsJsonArray("push_notifications").map { it.asJsonObject["type"].asString }.toSet()
        sent.map { it.asJsonObject }.firstOrNull { it.string("type") !in known || it["enabled"]?.isJsonPrimitive != true }
            ?.let { throw HttpError(422, "Not a push notification setting: $it") }
        settings.getAsJsonObject("saved").add(account.user()["id"].asString, JsonObject().apply { add("push_notifications", sent) })
        return json(JsonObject())
    }

    /** Deletes the account: the user and their settings are gone, so their key and sign-in stop working. */
    private fun deleteAccount(account: JsonObject, request: Request): Response {
        accounts.remove(account)
        settings.getAsJsonObject("saved").remove(account.user()["id"].asString)
        return json(JsonObject())
    }

    // endregion

    /** The blocklist, versioned by the MD5 of its words. */
    private fun profanity(withWords: Boolean): JsonObject {
        val words = data.getAsJsonObject("profanity").getAsJsonArray("words")
        val md5 = MessageDigest.getInstance("MD5").digest(words.joinToString("\n") { it.asString }.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return JsonObject().apply {
            addProperty("version", md5)
            if (withWords) add("words", words)
        }
    }

    /** A legal document as HTML, in the language asked for when there is one. */
    private fun document(name: String, request: Request): Response {
        val texts = data.getAsJsonObject("documents").getAsJsonObject(name)
        val text = texts[request.query["language_code"].orEmpty()] ?: texts["en"]
        return Response(200, text.asString, "text/html; charset=utf-8")
    }

    /** The user's stored status record [name] (permissions, badges); none stored reads as all false. */
    private fun status(account: JsonObject, name: String): Response = json(account.getAsJsonObject("status")?.get(name))

    /**
     * The user's point awards ("point_awards": source spark or nudge, points, whether in the
     * current campaign, and whether still pending: a nudge not yet answered).
     */
    private fun awards(account: JsonObject, pending: Boolean): List<JsonObject> =
        account.getAsJsonArray("point_awards")?.map { it.asJsonObject }.orEmpty().filter { it["pending"].asBoolean == pending }

    private fun List<JsonObject>.points(): Int = sumOf { it["points"].asInt }

    /** Nudge points: all points earned, and the points of the nudges still waiting for an answer. */
    private fun feedStats(account: JsonObject): JsonObject = JsonObject().apply {
        val waiting = awards(account, pending = true).filter { it["source"].asString == "nudge" }
        addProperty("total_points", awards(account, pending = false).points())
        addProperty("pending_points_total", waiting.points())
        addProperty("pending_points_count", waiting.size)
    }

    /** Spark header points: the current campaign's, all earned, and the campaign's from sparks. */
    private fun sparkPoints(account: JsonObject): JsonObject = JsonObject().apply {
        val earned = awards(account, pending = false)
        val campaign = earned.filter { it["campaign"].asBoolean }
        addProperty("campaign_points", campaign.points())
        addProperty("total_points", earned.points())
        addProperty("spark_points", campaign.filter { it["source"].asString == "spark" }.points())
    }

    private fun platformVersion(name: String, deviceType: String?): String =
        data.getAsJsonObject("platform").getAsJsonObject(name)[deviceType.orEmpty()]?.asString ?: "0"

    /** The user as the app reads it (User2): the stored user with its company. */
    private fun userOf(account: JsonObject): JsonObject =
        account.user().deepCopy().apply { add("company", companyOf(account)["company"]) }

    private fun companyOf(account: JsonObject): JsonObject =
        companies.map { it.asJsonObject }.first { it["code"].asString == account["company_code"].asString }

    private fun JsonObject.user(): JsonObject = getAsJsonObject("user")

    private fun JsonObject.string(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    internal companion object {
        /** Form fields that are credentials, not device details. */
        val CREDENTIALS = setOf("id", "user[id]", "user[email]", "user[password]", "user[verification_key]", "sso_token")

        /** Compares dotted version numbers part by part; missing parts count as 0. */
        fun compareVersions(a: String, b: String): Int {
            val x = Regex("\\d+").findAll(a).map { it.value.toLong() }.toList()
            val y = Regex("\\d+").findAll(b).map { it.value.toLong() }.toList()
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}

/** Sets the user's groups to those of [ids] (comma-separated) among the company's groups; vetted ones stay vetted. */
fun selectGroups(data: JsonObject, account: JsonObject, ids: String?) {
    val picked = ids.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    val known = data.getAsJsonObject("company_groups").getAsJsonArray(account["company_code"].asString)
        ?.map { it.asJsonObject }.orEmpty().associateBy { it["id"].asString }
    val selected = picked.map { known[it] ?: throw HttpError(422, "No group $it in this company") }
    val groups = account.getAsJsonObject("user").getAsJsonObject("groups")
    val vetted = groups.getAsJsonArray("vetted").filter { it.asJsonObject["id"].asString in picked }
    groups.add("selected", Gson().toJsonTree(selected))
    groups.add("vetted", Gson().toJsonTree(vetted))
}
