/*
 * Null-tolerant helpers for the soft keyboard and for editor actions. Hiding and showing both go
 * through the input method system service, and each helper returns quietly when its context or
 * view is null. The JvmName wrappers expose the extensions as plain functions for Java callers.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

fun EditText.setOnEditorAction(action: () -> Unit) {
        setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(action, v, actionId, event)
        }
    }

// Internal properties and methods

private fun handleEditorAction(
        action: () -> Unit, 
        v: TextView?, 
        actionId: Int, 
        event: KeyEvent?
    ): Boolean {
        // Only these six IME actions fire the callback; actions such as IME_ACTION_NONE are
        // ignored.
        if (listOf(
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_GO,
                EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_PREVIOUS,
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND
            ).any { it == actionId }
        ) {
            action.invoke()
        }
        // Returning false in every case leaves the event unconsumed, so the TextView's own
        // handling still runs after the callback.
        return false
    }

fun Activity?.hideKeyboard() {
    if (this == null) {
        return
    }
    // Falls back to a new View when nothing has focus, so hideSoftInput always receives a view.
    hideSoftInput(this@hideKeyboard, currentFocus ?: View(this))
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity?) = activity.hideKeyboard()

fun hideSoftInput(context: Context?, view: View?) {
    if (context == null || view == null) {
        return
    }

    val inputMethodManager: InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    // Flags of 0 hide the keyboard even if it was shown explicitly.
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View?.hideKeyboardAndClearFocus() {
    if (this == null) {
        return
    }
    hideSoftInput(this.context, this)
    this.clearFocus()
}

@JvmName("hideKeyboardAndClearFocusOf")
fun hideKeyboardAndClearFocus(view: View?) = view.hideKeyboardAndClearFocus()

fun showSoftInput(context: Context?, view: View?) {
    if (context == null || view == null) {
        return
    }

    val inputMethodManager: InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    inputMethodManager?.showSoftInput(view, 0)
}

fun EditText?.requestFocusAndShowKeyboard() {
    if (this == null) {
        return
    }
    // The keyboard is requested only when focus was actually granted, because it targets the
    // focused view.
    if (this.requestFocus()) {
        showSoftInput(this.context, this)
    }
}
