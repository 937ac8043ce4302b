package com.elmemex.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.time.Duration

/**
 * The start command (README): starts the program under Robolectric with the server stand-in
 * running — the Application from the manifest, then the launcher activity (or the activity a deep
 * link opens), then each activity it goes on to start — and prints each screen: its class, its
 * toolbar title and the texts it shows. Not part of the test run; run alone with -Dtest=StartProgram.
 *
 * System properties: `start.uri` launches with a deep link; `start.user` (the e-mail of a user in
 * stubs/server/seed.json) signs in as that user through the login screen's fields and button;
 * `start.tab` (a tab's title) taps that tab of the main screen once it has settled. The screen is
 * tall, so long lists show whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class StartProgram : ServerStandInTest() {

    private companion object {
        /** How long a screen stays unchanged, starting nothing, before the program counts as settled. */
        val QUIET: Duration = Duration.ofSeconds(3)
        val STEP: Duration = Duration.ofMillis(50)
    }

    private val app = RuntimeEnvironment.getApplication()
    private var user: String? = System.getProperty("start.user")?.takeIf { it.isNotBlank() }
    private var tab: String? = System.getProperty("start.tab")?.takeIf { it.isNotBlank() }

    @Test
    fun start() {
        println("== Application: ${app.javaClass.name}")
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        var next: Intent? = if (uri != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName)
        } else {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: return println("no launcher: the manifest names no MAIN/LAUNCHER activity")
        }
        var screen: ActivityController<out Activity>? = null
        while (next != null) {
            val component = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo
                ?.let { ComponentName(it.packageName, it.name) }
                ?: return println("no activity of the app opens $next")
            screen?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
            val type = runCatching { Class.forName(component.className).asSubclass(Activity::class.java) }.getOrNull()
                ?: return println("${component.className} is in the manifest but not in the build yet (build/excluded.txt)")
            screen = Robolectric.buildActivity(type, Intent(next).setComponent(component)).setup()
            next = run(screen.get())
        }
    }

    /** Runs [activity] in real time until it starts another activity (returned) or settles (null), then prints it. */
    private fun run(activity: Activity): Intent? {
        var shown = ""
        var quiet = Duration.ZERO
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP)
            val started = shadowOf(app).nextStartedActivity
            val texts = describe(activity)
            if (texts == shown) quiet += STEP else { shown = texts; quiet = Duration.ZERO }
            if (started != null) {
                print(shown)
                println("-> starts ${started.component?.className ?: started}")
                return started
            }
            if (quiet >= QUIET || activity.isFinishing && quiet >= STEP) {
                print(shown)
                val email = user
                // A new install opens registration; its "I already have an account" leads to the login screen.
                val login = activity.findViewById<TextView?>(R.id.register_name_existing_account_button)
                if (email != null && login != null && login.isShown) {
                    println("-> taps ${login.text}")
                    login.performClick()
                    quiet = Duration.ZERO
                    continue
                }
                val tabView = tab?.let { clickable(activity.window.decorView, it) }
                if (email == null && tabView != null) {
                    println("-> taps $tab")
                    tabView.performClick()
                    tab = null
                    quiet = Duration.ZERO
                    continue
                }
                if (email == null || !signIn(activity, email)) {
                    println(if (activity.isFinishing) "-> finishes" else "-> stays on this screen")
                    return null
                }
                user = null
                quiet = Duration.ZERO
            }
            Thread.sleep(STEP.toMillis())
        }
    }

    /** The screen's class, then each visible text (hints in brackets), the toolbar's marked, then any dialog's. */
    private fun describe(activity: Activity): String {
        val lines = StringBuilder("== ${activity.javaClass.name}\n")
        walk(activity.window.decorView, lines, inToolbar = false)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            lines.append("   dialog:\n")
            dialog.window?.decorView?.let { walk(it, lines, inToolbar = false) }
        }
        return lines.toString()
    }

    private fun walk(view: View, lines: StringBuilder, inToolbar: Boolean) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().trim()
            val hint = view.hint?.toString().orEmpty().trim()
            when {
                text.isNotEmpty() -> lines.append(if (inToolbar) "   toolbar: $text\n" else "   $text\n")
                hint.isNotEmpty() -> lines.append("   [$hint]\n")
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) walk(view.getChildAt(i), lines, inToolbar || view is Toolbar)
        }
    }

    /** On the login screen, types the seeded user's e-mail and password and taps its sign-in button; false elsewhere. */
    private fun signIn(activity: Activity, email: String): Boolean {
        fun find(name: String): View? = activity.resources.getIdentifier(name, "id", activity.packageName)
            .takeIf { it != 0 }?.let { activity.findViewById(it) }
        val emailField = find("login_email_edit_text")?.let(::editText) ?: return false
        val passwordField = find("login_password_edit_text")?.let(::editText) ?: return false
        val button = find("login_submit_button") ?: return false
        val account = JsonParser.parseString(StubServer.defaultSeed()).asJsonObject.getAsJsonArray("users")
            .map { it.asJsonObject }
            .firstOrNull { it.getAsJsonObject("user")["email"].asString.equals(email, ignoreCase = true) }
            ?: error("No user in stubs/server/seed.json has the e-mail $email")
        emailField.setText(email)
        passwordField.setText(account["password"].asString)
        shadowOf(Looper.getMainLooper()).idle()
        println("-> signs in as $email")
        button.performClick()
        return true
    }

    /** The clickable view that shows [text] (a tab's title), or null. */
    private fun clickable(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text?.toString() == text ->
            generateSequence(view as View) { it.parent as? View }.firstOrNull { it.isClickable }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }
}
