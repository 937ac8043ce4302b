/*
 * Shows a settings row with a title, a description and a switch, and forwards every check change
 * to an optional observer. The constructor inflates the layout and, outside the layout preview,
 * finds and styles the widgets. onFinishInflate repeats that step when the view is built from XML.
 * accept must run only after initViews has set the lateinit switchView. It copies the enabled and
 * checked state from the view model while the listener is detached, then attaches the listener
 * again.
 */
package com.elmemex.taskmanagement

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.elmemex.R
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TaskVerificationToggleViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.tintSwitch

class TaskVerificationToggleView : ConstraintLayout, Consumer<TaskVerificationToggleViewModel> {

    // Observe
    interface Observer {
        fun onChecked(value: Boolean)
    }

    /**
     * When this is null, switch changes are dropped without any notice.
     */
    var observer: Observer? = null

    // Widgets
    private lateinit var switchView: SwitchMaterial

    // Initialization
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        this.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Inflates with this view as the root, so the layout's children become its own children.
        // This must come before initViews, because findViewById looks up those children.
        View.inflate(context, R.layout.task_verification_toggle_view, this)

        // Preview mode
        if (isInEditMode) {
            // In the layout preview the widgets stay unstyled and switchView is never set, so
            // calling accept there would throw.
            return
        }

        // Views
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Preview mode
        if (isInEditMode) {
            return
        }

        // Views
        initViews()
    }

    // Consumer
    override fun accept(viewModel: TaskVerificationToggleViewModel) {
        // Toggle enabled?
        switchView.isEnabled = viewModel.isEnabled

        // Avoid on-checked-change listener
        switchView.setOnCheckedChangeListener(null)
        // The listener is removed at this point, so a checked state set from the model never
        // reaches observer.onChecked as if the user had changed it.
        switchView.isChecked = viewModel.isChecked

        // Restore on-checked-change listener
        switchView.setOnCheckedChangeListener(::onSwitchCheckedChange)
    }

    // Views
    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        val toggleTitleTextView = findViewById<TextView>(R.id.task_verification_toggle_title_textview)
        val textSize = TextSize.SP_13
        toggleTitleTextView.applyFont(FontStyles.semiboldStyle(textSize))
        toggleTitleTextView.setTextColor(ThemeColors.primaryTextColor())
        toggleTitleTextView.text = LocalizedStrings.getTasksVerificationTitle()

        val toggleDescriptionTextView = findViewById<TextView>(R.id.task_verification_toggle_description_textview)
        toggleDescriptionTextView.applyFont(FontStyles.regularStyle(textSize))
        toggleDescriptionTextView.setTextColor(ThemeColors.secondaryTextColor())
        toggleDescriptionTextView.text = LocalizedStrings.getTasksPhotoVerificationDescription()

        // Switch
        val toggleSwitch = findViewById<SwitchMaterial>(R.id.task_verification_toggle_switch)
        toggleSwitch.tintSwitch()
        // This listener stays in place until the first accept swaps it for onSwitchCheckedChange.
        // Both pass the same value on to the observer.
        toggleSwitch.setOnCheckedChangeListener(::onSwitchToggled)
        switchView = toggleSwitch
    }

    // Listeners
    private fun onSwitchToggled(button: CompoundButton, isChecked: Boolean) {
        observer?.onChecked(isChecked)
    }

    private fun onSwitchCheckedChange(button: CompoundButton, isChecked: Boolean) {
        observer?.onChecked(isChecked)
    }
}

/** Sets the view's [TaskVerificationToggleView.observer]. */
fun TaskVerificationToggleView.setObserver(observer: TaskVerificationToggleView.Observer?) { this.observer = observer }
